/*
 * List row that places a swipe menu to the right of its content view and slides both left together
 * to reveal it. Touch events passed to handleTouchEvent drive it: a leftward drag shifts the row
 * through layoutContent. On release, the row opens if it was flung or dragged past half the menu
 * width, and otherwise closes. openMenu and closeMenu start a 350 ms scroller, and computeScroll
 * lays the row out again each frame until that scroller finishes. The state field tells
 * computeScroll which scroller to read, and layout always keeps the offset between zero and the
 * menu width.
 */
package com.drabetro.swipelistview.swipe;

import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import androidx.core.view.GestureDetectorCompat;
import androidx.core.widget.ScrollerCompat;

public class SwipeMenuLayout extends FrameLayout {

    /**
     * Open or closed state. It is set as soon as an animation starts, so it holds the target
     * rather than the current position.
     */
    private static final int STATE_CLOSE = 0;
    private static final int STATE_OPEN = 1;
    private int state = STATE_CLOSE;
    private SwipeMenuView menuView;
    private View contentView;
    private ScrollerCompat closeScroller;
    private ScrollerCompat openScroller;
    /**
     * X of the last ACTION_DOWN; drag offsets are measured from it.
     */
    private int downX;
    /**
     * Minimum leftward fling distance: 15dp converted to pixels, for example 15 px at density 1
     * and 45 px at density 3.
     */
    private int flingThreshold = dpToPx(15);
    /**
     * Negative because leftward fling velocities are negative; a fling must move left faster than
     * 500dp per second.
     */
    private int flingVelocity = -dpToPx(500);
    private GestureDetector.OnGestureListener gestureListener;
    private GestureDetectorCompat gestureDetector;
    private Interpolator closeInterpolator;
    private Interpolator openInterpolator;

    /**
     * Row position set through setPosition and passed on to the menu view.
     */
    private int position;

    public SwipeMenuLayout(View contentView, SwipeMenuView menuView, Interpolator closeInterpolator, Interpolator openInterpolator) {
        super(contentView.getContext());
        this.closeInterpolator = closeInterpolator;
        this.openInterpolator = openInterpolator;
        this.contentView = contentView;
        this.menuView = menuView;
        // The menu receives this layout before initViews adds both views as children.
        this.menuView.setLayout(this);
        initViews();
    }

    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getContext().getResources().getDisplayMetrics());
    }

    private void initViews() {
        setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        gestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                flingOpen = false;
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2,
                                   float velocityX, float velocityY) {
                // A fast enough leftward fling opens the menu
                if (e1.getX() - e2.getX() > flingThreshold && velocityX < flingVelocity) {
                    // Example at density 1: press at x=300, release at x=250 with velocityX −800
                    // px/s. That gives 50 > 15 and −800 < −500, so the release opens the menu even
                    // though 50 is under half of a 200 px menu.
                    flingOpen = true;
                }
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        };
        gestureDetector = new GestureDetectorCompat(getContext(), gestureListener);

        // Each scroller uses the supplied interpolator, or the scroller default when none is
        // given.
        if (closeInterpolator != null) {
            closeScroller = ScrollerCompat
                    .create(getContext(), closeInterpolator);
        } else {
            closeScroller = ScrollerCompat
                    .create(getContext());
        }
        if (openInterpolator != null) {
            openScroller = ScrollerCompat
                    .create(getContext(), openInterpolator);
        } else {
            openScroller = ScrollerCompat
                    .create(getContext());
        }
        LayoutParams contentParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(contentParams);
        // Content ids below 1 are replaced with 1, and the menu always gets id 2.
        if (contentView.getId() < 1) {
            contentView.setId(1);
        }

        menuView.setId(2);
        menuView.setLayoutParams(new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Content is added first and the menu second, so FrameLayout draws the menu above the
        // content.
        addView(contentView);
        addView(menuView);
    }

    /**
     * Places the content at −dx and the menu directly to its right, after clamping dx to [0,
     * menuWidth]. Example: with a 200 px menu and 1080 px content, dx 250 is clamped to 200, so
     * the content spans −200..880 and the menu 880..1080.
     */
    private void layoutContent(int dx) {
        if (dx > menuView.getWidth()) {
            dx = menuView.getWidth();
        }
        if (dx < 0) {
            dx = 0;
        }
        contentView.layout(-dx, contentView.getTop(),
                contentView.getWidth() - dx, getMeasuredHeight());
        menuView.layout(contentView.getWidth() - dx, menuView.getTop(),
                contentView.getWidth() + menuView.getWidth() - dx,
                menuView.getBottom());
    }

    @Override
    public void computeScroll() {
        // When opening, scroller X runs from the current offset to that offset plus the menu
        // width, and layoutContent clamps it at the menu width. When closing, scroller X runs from
        // 0 to closeStartX, so closeStartX − currX shrinks the offset to 0.
        if (state == STATE_OPEN) {
            if (openScroller.computeScrollOffset()) {
                layoutContent(openScroller.getCurrX());
                // Asks for another frame while the scroller is still running; once it finishes, no
                // further relayout is scheduled.
                postInvalidate();
            }
        } else {
            if (closeScroller.computeScrollOffset()) {
                layoutContent(closeStartX - closeScroller.getCurrX());

                postInvalidate();
            }
        }
    }

    /**
     * Closes instantly with no animation: it stops a running close scroll and, if the state is
     * open, lays the row out unshifted. After closeMenu the state is already closed, so only the
     * abort applies.
     */
    public void resetMenu() {
        if (closeScroller.computeScrollOffset()) {
            closeScroller.abortAnimation();
        }
        if (state == STATE_OPEN) {
            state = STATE_CLOSE;
            layoutContent(0);
        }
    }

    /**
     * True whenever the content is shifted, including mid-drag and mid-animation, whereas isOpen
     * reports only the state.
     */
    public boolean isContentOffset() {
        return contentView != null && contentView.getLeft() != 0;
    }

    public View getContentView() {
        return contentView;
    }

    public SwipeMenuView getMenuView() {
        return menuView;
    }

    public int getPosition() {
        return position;
    }

    public boolean isOpen() {
        return state == STATE_OPEN;
    }

    /**
     * Set by onFling during the current gesture and read on ACTION_UP.
     */
    private boolean flingOpen;

    public boolean handleTouchEvent(MotionEvent ev) {
        // The detector sees every event first, so onDown and onFling update flingOpen before
        // ACTION_UP is handled below.
        gestureDetector.onTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                flingOpen = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive offset means a leftward drag. When the row is already open, the drag
                // starts from the full menu width: with a 200 px menu, dragging right by 50 gives
                // −50 + 200 = 150.
                int offset = (int) (downX - ev.getX());
                if (state == STATE_OPEN) {
                    offset += menuView.getWidth();
                }
                layoutContent(offset);
                break;
            case MotionEvent.ACTION_UP:
                // This release test does not add the menu width for an open row. A fling, or a
                // leftward drag of more than half the menu width (over 100 px for a 200 px menu),
                // opens the row. Anything else closes it, including a tap on an open row.
                if (flingOpen || downX - ev.getX() > menuView.getWidth() / 2) {
                    openMenu();
                } else {
                    closeMenu();
                    // Returns false only on a closing release; every other handled event returns
                    // true.
                    return false;
                }
                break;
        }
        return true;
    }

    private int closeStartX;

    public void closeMenu() {
        state = STATE_CLOSE;
        // closeStartX is the current offset, for example 120 when the content's left edge is −120.
        // The scroller then runs 0..120 over 350 ms, and computeScroll lays out 120 − currX.
        closeStartX = -contentView.getLeft();
        closeScroller.startScroll(0, 0,
                closeStartX, 0, 350);
        postInvalidate();
    }

    public void openMenu() {
        state = STATE_OPEN;
        // Starts from the current offset and adds the full menu width, for example 50..250 for a
        // 200 px menu. layoutContent's clamp stops the row at 200, so a half-open row is fully
        // open before the animation ends.
        openScroller.startScroll(
                -contentView.getLeft(), 0,
                menuView.getWidth(), 0, 350);
        postInvalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Resting layout: the content fills the width and the menu sits just past the right edge,
        // hidden, both as tall as the content. Any layout pass here returns the content to offset
        // 0.
        contentView.layout(0, 0, getMeasuredWidth(),
                contentView.getMeasuredHeight());
        menuView.layout(getMeasuredWidth(), 0, getMeasuredWidth() + menuView.getMeasuredWidth(), contentView.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The menu gets its natural width and exactly this row's measured height.
        int widthMeasure = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightMeasure = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        menuView.measure(widthMeasure, heightMeasure);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    /**
     * The height changes only when it differs. Setting the same params object back makes the menu
     * request a new layout.
     */
    public void setMenuHeight(int h) {
        Log.i("SwipeMenu", "pos = " + position + ", height = " + h);
        LayoutParams params = (LayoutParams) menuView.getLayoutParams();
        if (params.height != h) {
            params.height = h;
            menuView.setLayoutParams(menuView.getLayoutParams());
        }
    }

    /**
     * Keeps the menu's position in step with the row's.
     */
    public void setPosition(int position) {
        this.position = position;
        this.menuView.setPosition(position);
    }

}
