// Stand-in for SmartRefreshLayout 1.x (com.scwang.smart:refresh-layout), which can't be had here:
// the published names the app calls, with small code of its own.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Called when the user reaches the end of the content and more should be loaded. */
public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
