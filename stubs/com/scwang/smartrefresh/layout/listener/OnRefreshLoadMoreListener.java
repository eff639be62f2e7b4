// Stand-in for SmartRefreshLayout 1.x (com.scwang.smart:refresh-layout), which can't be had here:
// the published names the app calls, with small code of its own.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Both callbacks of the refresh layout: pull-down refresh and load-more. */
public interface OnRefreshLoadMoreListener extends OnLoadMoreListener {
    void onRefresh(RefreshLayout refreshLayout);
}
