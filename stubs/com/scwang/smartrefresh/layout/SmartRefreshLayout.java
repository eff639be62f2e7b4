// Stand-in for SmartRefreshLayout 1.x (com.scwang.smart:refresh-layout), which can't be had here:
// the published names the app calls, with small code of its own.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * A layout around one scrollable content view (a RecyclerView, list or scroll view, found among
 * the children). It draws no header or footer: a pull down past {@link #PULL_DISTANCE_DP} while
 * the content is at its top starts a refresh, and scrolling full content to its end (or pulling
 * up past the same distance there) starts a load-more. Each runs its listener once until the
 * matching finish call; a refresh and a load-more never run together.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int PULL_DISTANCE_DP = 64;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final float pullDistance;

    private OnRefreshLoadMoreListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean enableLoadMoreWhenContentNotFull = true;
    private boolean noMoreData;
    private boolean refreshing;
    private boolean loading;

    private View content;
    private float dragStartY;
    private boolean pulled;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        // The attributes go to FrameLayout only, so srl attributes set in layout XML have no
        // effect in this stub, unlike SmartRefreshLayout, which reads its enable flags from them.
        super(context, attrs);
        pullDistance = PULL_DISTANCE_DP * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (content == null) {
            bindContent(findScrollable(child));
        }
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        enableLoadMoreWhenContentNotFull = enabled;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        return autoRefresh(0);
    }

    /** A started refresh also clears "no more data", since the list starts again from its top. */
    @Override
    public boolean autoRefresh(int delayed) {
        if (!enableRefresh || refreshListener == null || refreshing || loading) {
            return false;
        }
        refreshing = true;
        noMoreData = false;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // finishRefresh() before the delay ends cancels the call.
                if (refreshing && refreshListener != null) {
                    refreshListener.onRefresh(SmartRefreshLayout.this);
                }
            }
        }, Math.max(0, delayed));
        return true;
    }

    /** Watches drags on the content without taking them from it. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (content == null) {
            bindContent(findScrollable(this));
        }
        // Without a list or scroll view the first child is the content.
        View target = content != null ? content : getChildAt(0);
        if (target != null) {
            float y = ev.getY();
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    dragStartY = y;
                    pulled = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dy = y - dragStartY;
                    // While the content still scrolls in the drag direction the pull starts anew.
                    if ((dy > 0 && target.canScrollVertically(-1))
                            || (dy < 0 && target.canScrollVertically(1))) {
                        dragStartY = y;
                    } else if (!pulled && dy > pullDistance) {
                        pulled = true;
                        autoRefresh(0);
                    } else if (!pulled && dy < -pullDistance
                            && (target.canScrollVertically(-1) || enableLoadMoreWhenContentNotFull)) {
                        pulled = true;
                        startLoadMore();
                    }
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void bindContent(View target) {
        if (target == null || target == content) {
            return;
        }
        content = target;
        // Lists and scroll views all report scrolling here (RecyclerView and AbsListView included),
        // which leaves their own scroll listeners to the app.
        target.setOnScrollChangeListener(new OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int x, int y, int oldX, int oldY) {
                // Content that fills the layout and is scrolled to its end.
                if (v.canScrollVertically(-1) && !v.canScrollVertically(1)) {
                    startLoadMore();
                }
            }
        });
    }

    private void startLoadMore() {
        if (!enableLoadMore || noMoreData || loading || refreshing || loadMoreListener == null) {
            return;
        }
        loading = true;
        // Posted, so the listener never runs inside the content's scroll or layout pass.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (loading && loadMoreListener != null) {
                    loadMoreListener.onLoadMore(SmartRefreshLayout.this);
                }
            }
        });
    }

    private static View findScrollable(View view) {
        if (view instanceof RecyclerView || view instanceof AbsListView
                || view instanceof ScrollView || view instanceof NestedScrollView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
