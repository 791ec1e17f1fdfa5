// Stand-in for SmartRefreshLayout 1.0.x's RefreshHeader, which no registry serves: the view shown at
// the top of a SmartRefreshLayout while it is pulled down or refreshing.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();
}
