// Stand-in for SmartRefreshLayout 1.0.x's OnRefreshLoadmoreListener, which no registry serves: told
// when the user pulls the list to refresh and when the list reaches its end to load more.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadmoreListener {
    void onRefresh(RefreshLayout refreshlayout);

    void onLoadmore(RefreshLayout refreshlayout);
}
