/*
 * Supplies a RecyclerViewWithHeaderFooter with a vertical linear layout to the pull-to-refresh
 * base and answers its edge checks with canScrollVertically. The list's own scroll listener calls
 * onListScrolled when scrolling stops and on each downward scroll step, so scroll-load starts as
 * the end comes into view. The footer row joins or leaves the list's footers when scroll-load is
 * switched, and a caller may add one scroll listener of its own beside the built-in one.
 */
package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Pull-to-refresh over a {@link RecyclerViewWithHeaderFooter}, which gets a vertical
 * LinearLayoutManager; scroll-load puts its footer row after the adapter's rows.
 */
public class PullToRefreshRecyclerView extends PullToRefreshBases<RecyclerViewWithHeaderFooter> {

    /**
     * The caller's listener, kept so that the next call can take it off the list again.
     */
    private RecyclerView.OnScrollListener onScrollListener;

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerViewWithHeaderFooter createRefreshableView(Context context) {
        RecyclerViewWithHeaderFooter recyclerView = new RecyclerViewWithHeaderFooter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    onListScrolled();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // A positive dy means the content moved toward its end; scrolling back up makes no
                // attempt to load.
                if (dy > 0) {
                    onListScrolled();
                }
            }
        });
        return recyclerView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        return !getRefreshableView().canScrollVertically(-1);
    }

    @Override
    protected boolean isReadyForPullUp() {
        return !getRefreshableView().canScrollVertically(1);
    }

    @Override
    public void setScrollLoadEnabled(boolean enabled) {
        // Removing first means switching scroll-load on twice still leaves a single footer row;
        // ViewListAdapter.remove does nothing when the view is absent.
        getRefreshableView().removeFooterView(getFooterLayout());
        if (enabled) {
            getRefreshableView().addFooterView(getFooterLayout());
        }
        super.setScrollLoadEnabled(enabled);
    }

    /** Sets the caller's scroll listener, in place of the one set before; the list keeps its own. */
    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        // Only the caller's previous listener is removed; the one added in createRefreshableView
        // stays.
        if (onScrollListener != null) {
            getRefreshableView().removeOnScrollListener(onScrollListener);
        }
        onScrollListener = listener;
        if (listener != null) {
            getRefreshableView().addOnScrollListener(listener);
        }
    }
}
