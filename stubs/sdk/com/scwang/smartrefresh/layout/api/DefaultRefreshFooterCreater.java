// Stand-in for SmartRefreshLayout 1.0.x's DefaultRefreshFooterCreater, which no registry serves:
// builds the footer of each SmartRefreshLayout made after it is set.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshFooterCreater {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
