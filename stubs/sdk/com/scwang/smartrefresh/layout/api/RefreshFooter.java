// Stand-in for SmartRefreshLayout 1.0.x's RefreshFooter, which no registry serves: the view shown at
// the bottom of a SmartRefreshLayout while it loads more.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    View getView();
}
