// Stand-in for SmartRefreshLayout 1.x (com.scwang.smart:refresh-layout), which can't be had here:
// the published names the app calls, with small code of its own.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/** The refresh layout as its listeners see it; {@code SmartRefreshLayout} implements it. */
public interface RefreshLayout {

    RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    /** Ends a running refresh. */
    RefreshLayout finishRefresh();

    /** Ends a running load-more, so the next one can start. */
    RefreshLayout finishLoadMore();

    /** While true, load-more is not started. */
    RefreshLayout setNoMoreData(boolean noMoreData);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setEnableRefresh(boolean enabled);

    /** Whether a pull-up starts a load-more while the content does not fill the layout. */
    RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled);

    /** Same as {@code autoRefresh(0)}. */
    boolean autoRefresh();

    /**
     * Starts a refresh: the refresh listener runs after {@code delayed} ms on the main thread.
     * False (nothing starts) if refresh is off, no refresh listener is set, or a refresh or
     * load-more is already running.
     */
    boolean autoRefresh(int delayed);
}
