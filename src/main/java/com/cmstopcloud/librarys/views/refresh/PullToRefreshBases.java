package com.cmstopcloud.librarys.views.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Holds a scrolling view and adds pull-to-refresh above it: pulled down past the header's height
 * at the top of the list and let go, it shows "refreshing" and calls
 * {@link OnRefreshListener#onPullDownToRefresh}, until {@link #onPullDownRefreshComplete()}.
 * At the end of the list it loads more with {@link OnRefreshListener#onPullUpToRefresh}: by
 * scrolling there when scroll-load is on (a footer row shows the state), or by pulling up when
 * pull-load is on, until {@link #onPullUpRefreshComplete()}; never while the list has no more data.
 */
public abstract class PullToRefreshBases<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBases<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBases<V> refreshView);
    }

    /**
     * The content moves half as far as the finger: a 120 px drag moves it 60 px.
     */
    private static final float FRICTION = 2.0f;

    /**
     * Header states. Only REFRESHING blocks new drags and loads, and only RELEASE_TO_REFRESH
     * starts a refresh when let go.
     */
    private static final int HEADER_RESET = 0;
    private static final int HEADER_PULL_TO_REFRESH = 1;
    private static final int HEADER_RELEASE_TO_REFRESH = 2;
    private static final int HEADER_REFRESHING = 3;

    private final T refreshableView;
    private final int headerHeight;
    private final int touchSlop;
    private final ProgressBar headerProgress;
    private final TextView headerText;
    private final TextView lastUpdatedText;
    private final LinearLayout footerLayout;
    private final ProgressBar footerProgress;
    private final TextView footerText;
    /**
     * Runs doPullRefreshing's delayed call on the main thread. Pending calls are dropped when the
     * view is detached.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private OnRefreshListener<T> onRefreshListener;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled;
    private boolean scrollLoadEnabled;
    private boolean hasMoreData = true;
    private int headerState = HEADER_RESET;
    private boolean pullLoading;

    private boolean beingDragged;
    private boolean draggingDown;
    private float lastMotionY;
    private ValueAnimator scrollAnimator;

    public PullToRefreshBases(Context context) {
        this(context, null);
    }

    public PullToRefreshBases(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Also the pull distance needed to refresh, and the scroll needed to load by pulling up.
        headerHeight = dp(60);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER);
        headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        headerProgress.setVisibility(GONE);
        header.addView(headerProgress);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        texts.setPadding(dp(10), 0, 0, 0);
        headerText = newText(context, 14);
        texts.addView(headerText);
        lastUpdatedText = newText(context, 12);
        lastUpdatedText.setVisibility(GONE);
        texts.addView(lastUpdatedText);
        header.addView(texts);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));

        refreshableView = createRefreshableView(context);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        // The header sits above the top edge until the content is pulled down.
        setPadding(0, -headerHeight, 0, 0);

        footerLayout = new LinearLayout(context);
        footerLayout.setGravity(Gravity.CENTER);
        footerLayout.setMinimumHeight(dp(50));
        footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        footerLayout.addView(footerProgress);
        footerText = newText(context, 14);
        footerText.setPadding(dp(10), 0, 0, 0);
        footerLayout.addView(footerText);

        // Sets the texts before the first show, so the header and footer are never blank.
        setHeaderState(HEADER_RESET);
        updateFooter();
    }

    /** Makes the scrolling view; called once, from the constructor. */
    protected abstract T createRefreshableView(Context context);

    /** Whether the scrolling view shows its first row from the top. */
    protected abstract boolean isReadyForPullDown();

    /** Whether the scrolling view shows its last row to the bottom. */
    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.onRefreshListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        this.pullRefreshEnabled = enabled;
    }

    public void setPullLoadEnabled(boolean enabled) {
        this.pullLoadEnabled = enabled;
    }

    /** Subclasses add the footer row to the list, or take it away, on top of this. */
    public void setScrollLoadEnabled(boolean enabled) {
        this.scrollLoadEnabled = enabled;
    }

    /** False stops loading more (the footer says so) until the next pull-down refresh starts. */
    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
        updateFooter();
    }

    /** Shown under the header's text as the time of the last refresh. */
    public void setLastUpdatedLabel(CharSequence label) {
        // Prefixes the time with a fixed label. An empty or null label hides the line.
        lastUpdatedText.setText(TextUtils.isEmpty(label) ? "" : "最后更新：" + label);
        lastUpdatedText.setVisibility(TextUtils.isEmpty(label) ? GONE : VISIBLE);
    }

    /**
     * After the delay, on the main thread, shows the header refreshing (sliding it in when smooth)
     * and calls {@link OnRefreshListener#onPullDownToRefresh}, as a pull by hand would.
     */
    public void doPullRefreshing(final boolean smoothScroll, long delayMillis) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Already refreshing: skipped, so repeated calls reach the listener only once.
                if (headerState != HEADER_REFRESHING) {
                    startRefreshing(smoothScroll);
                }
            }
        }, delayMillis);
    }

    /** Ends a pull-down refresh: the header goes back up. */
    public void onPullDownRefreshComplete() {
        // Does nothing unless refreshing, so an extra call does not snap back a header the user is
        // pulling.
        if (headerState == HEADER_REFRESHING) {
            setHeaderState(HEADER_RESET);
            scrollContentTo(0, true);
        }
    }

    /** Ends a load of more data, so the next one can start. */
    public void onPullUpRefreshComplete() {
        pullLoading = false;
        updateFooter();
    }

    /** The row that scroll-load puts after the list's last row. */
    protected View getFooterLayout() {
        return footerLayout;
    }

    public void setFooterBackgroundColor(int color) {
        footerLayout.setBackgroundColor(color);
    }

    /** Called by subclasses when their list scrolls: at its end, scroll-load loads more. */
    protected void onListScrolled() {
        // Called on every scroll step; startLoading lets only one load run at a time.
        if (scrollLoadEnabled && isReadyForPullUp()) {
            startLoading();
        }
    }

    private void startRefreshing(boolean smoothScroll) {
        setHeaderState(HEADER_REFRESHING);
        // A new first page: paging starts over.
        hasMoreData = true;
        updateFooter();
        // Scroll -headerHeight shows the whole header, which the top padding keeps above the edge
        // at scroll 0.
        scrollContentTo(-headerHeight, smoothScroll);
        if (onRefreshListener != null) {
            onRefreshListener.onPullDownToRefresh(this);
        }
    }

    private void startLoading() {
        // One load at a time. None after the last page, or while a refresh runs.
        if (pullLoading || !hasMoreData || headerState == HEADER_REFRESHING) {
            return;
        }
        pullLoading = true;
        updateFooter();
        if (onRefreshListener != null) {
            onRefreshListener.onPullUpToRefresh(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    startDragIfReady(event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
        }
        // Once true, the gesture is taken from the scrolling view and the rest of it comes to
        // onTouchEvent.
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = event.getY();
                // Keeps the gesture only if some pull is possible, so later moves arrive here.
                return pullRefreshEnabled || pullLoadEnabled;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    startDragIfReady(event.getY());
                } else {
                    // Moves by the change since the last event, not since the touch went down.
                    pullBy((event.getY() - lastMotionY) / FRICTION);
                    lastMotionY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    release();
                    return true;
                }
                break;
        }
        return false;
    }

    /** Takes over the gesture once it has moved past the touch slop toward a pull. */
    private void startDragIfReady(float y) {
        float dy = y - lastMotionY;
        // Moves within the touch slop stay with the list, so taps and small scrolls work. No new
        // pull starts during a refresh or a load.
        if (Math.abs(dy) <= touchSlop || headerState == HEADER_REFRESHING || pullLoading) {
            return;
        }
        if (dy > 0 && pullRefreshEnabled && isReadyForPullDown()) {
            beingDragged = true;
            draggingDown = true;
        } else if (dy < 0 && pullLoadEnabled && hasMoreData && isReadyForPullUp()) {
            beingDragged = true;
            draggingDown = false;
        }
        if (beingDragged) {
            // Starts from here, so the content does not jump by the slop.
            lastMotionY = y;
            // Stops a header still sliding back from fighting the finger.
            if (scrollAnimator != null) {
                scrollAnimator.cancel();
            }
        }
    }

    private void pullBy(float distance) {
        // The scroll is negative while pulled down. Each pull is clamped to its own side of 0: at
        // scroll -30, a 20 px move down gives -50, and an up-drag cannot pass 0 toward the header.
        int y = (int) (getScrollY() - distance);
        y = draggingDown ? Math.min(0, y) : Math.max(0, y);
        scrollTo(0, y);
        if (draggingDown) {
            // At 60 dp or more of pull, letting go refreshes.
            setHeaderState(-y >= headerHeight ? HEADER_RELEASE_TO_REFRESH : HEADER_PULL_TO_REFRESH);
        }
    }

    private void release() {
        if (draggingDown) {
            if (headerState == HEADER_RELEASE_TO_REFRESH) {
                startRefreshing(true);
            } else {
                setHeaderState(HEADER_RESET);
                scrollContentTo(0, true);
            }
        } else {
            // Read before the content goes back. A shorter pull up springs back without loading.
            boolean load = getScrollY() >= headerHeight;
            scrollContentTo(0, true);
            if (load) {
                startLoading();
            }
        }
    }

    private void scrollContentTo(int y, boolean smooth) {
        // Only one animation drives the scroll at a time.
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        if (!smooth) {
            scrollTo(0, y);
            return;
        }
        // Slides from the current scroll to y over 200 ms.
        scrollAnimator = ValueAnimator.ofInt(getScrollY(), y);
        scrollAnimator.setDuration(200);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        scrollAnimator.start();
    }

    private void setHeaderState(int state) {
        headerState = state;
        headerProgress.setVisibility(state == HEADER_REFRESHING ? VISIBLE : GONE);
        switch (state) {
            case HEADER_RELEASE_TO_REFRESH:
                headerText.setText("松开后刷新");
                break;
            case HEADER_REFRESHING:
                headerText.setText("正在刷新...");
                break;
            default:
                headerText.setText("下拉可以刷新");
                break;
        }
    }

    private void updateFooter() {
        footerProgress.setVisibility(pullLoading ? VISIBLE : GONE);
        if (pullLoading) {
            footerText.setText("正在加载...");
        } else if (!hasMoreData) {
            footerText.setText("没有更多数据了");
        } else {
            footerText.setText("上拉加载更多");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a pending doPullRefreshing from running on a detached view.
        handler.removeCallbacksAndMessages(null);
    }

    private TextView newText(Context context, int sizeSp) {
        TextView text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        text.setTextColor(Color.GRAY);
        return text;
    }

    /**
     * Truncates: 60 dp at density 1.5 is 90 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
