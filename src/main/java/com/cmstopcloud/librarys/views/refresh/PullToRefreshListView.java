/*
 * Supplies a ListView to the pull-to-refresh base and answers its two edge checks from the list's
 * own ability to scroll. The list's scroll listener reports to onListScrolled when scrolling
 * settles to idle, and on each scroll callback while a scroll is under way, so scroll-load can
 * start once the end of the list is reached. Each time scroll-load is switched, its footer row is
 * added to the list or taken away.
 */
package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Pull-to-refresh over a ListView; scroll-load adds its footer row as a list footer.
 */
public class PullToRefreshListView extends PullToRefreshBases<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        ListView listView = new ListView(context);
        // ListView keeps a single scroll listener, so setting another one on the list would stop
        // these calls to onListScrolled.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int scrollState = SCROLL_STATE_IDLE;

            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                scrollState = state;
                if (state == SCROLL_STATE_IDLE) {
                    onListScrolled();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Also called on layout; only a scroll by the user or a fling counts.
                if (scrollState != SCROLL_STATE_IDLE) {
                    onListScrolled();
                }
            }
        });
        return listView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        // canScrollList(-1) is false once the list can move no further up, that is, when its first
        // row shows from the top; canScrollList(1) below does the same for the bottom.
        return !getRefreshableView().canScrollList(-1);
    }

    @Override
    protected boolean isReadyForPullUp() {
        return !getRefreshableView().canScrollList(1);
    }

    @Override
    public void setScrollLoadEnabled(boolean enabled) {
        // Removing first keeps a second call with true from adding the footer twice; removing a
        // footer that is not there leaves the list as it was.
        getRefreshableView().removeFooterView(getFooterLayout());
        if (enabled) {
            // The null data and the false flag make the footer row one that cannot be selected, so
            // a tap on it is not taken as a tap on a list item.
            getRefreshableView().addFooterView(getFooterLayout(), null, false);
        }
        super.setScrollLoadEnabled(enabled);
    }
}
