// Stand-in for SmartRefreshLayout 1.0.x's RefreshLayout interface, which no registry serves: the
// calls the app makes on a refresh layout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    void finishRefresh();

    void finishLoadmore();

    void setEnableLoadmore(boolean enable);
}
