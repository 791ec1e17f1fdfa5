// Stand-in for SmartRefreshLayout 1.0.x's DefaultRefreshHeaderCreater, which no registry serves:
// builds the header of each SmartRefreshLayout made after it is set.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshHeaderCreater {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
