// Stand-in for the swipe-menu RecyclerView (com.yanzhenjie:recyclerview-swipe), which can't be had
// here: the published names the app calls, with small code of its own.
package com.yanzhenjie.recyclerview.swipe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A row of {@link SwipeMenuRecyclerView}: the adapter's item view at full width with the right
 * menu laid out past its right edge. A left swipe scrolls the menu in (it stays open past half
 * its width), a right swipe or a tap on the item closes it.
 */
class SwipeMenuRow extends ViewGroup {
    private final View content;
    private final View menu;
    private final int touchSlop;

    private float downX;
    private float downY;
    private int downScrollX;
    private boolean dragging;

    SwipeMenuRow(Context context, View content, View menu) {
        super(context);
        this.content = content;
        this.menu = menu;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The row takes the item's place in the list, with the item's layout params.
        if (content.getLayoutParams() != null) {
            setLayoutParams(content.getLayoutParams());
        }
        content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(content);
        addView(menu);
    }

    void close() {
        // This snaps shut at once in this stub; the library's menu layout animates opening and
        // closing with a scroller.
        scrollTo(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        content.measure(widthMeasureSpec, heightMeasureSpec);
        int height = content.getMeasuredHeight();
        menu.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(content.getMeasuredWidth(), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        content.layout(0, 0, width, b - t);
        menu.layout(width, 0, width + menu.getMeasuredWidth(), b - t);
        if (getScrollX() > menu.getMeasuredWidth()) {
            scrollTo(menu.getMeasuredWidth(), 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            // Touching this row leaves any other open row open in this stub; the library closes
            // the previously opened menu first.
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downScrollX = getScrollX();
                dragging = false;
                // With the menu open, a touch on the item only closes it.
                return getScrollX() > 0 && ev.getX() < getWidth() - getScrollX();
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    startDrag();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downScrollX = getScrollX();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop) {
                    startDrag();
                }
                if (dragging) {
                    int x = (int) (downScrollX - dx);
                    scrollTo(Math.max(0, Math.min(menu.getMeasuredWidth(), x)), 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging && getScrollX() > menu.getMeasuredWidth() / 2) {
                    scrollTo(menu.getMeasuredWidth(), 0);
                } else {
                    close();
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private void startDrag() {
        dragging = true;
        // Keeps the list from taking the gesture as a vertical scroll.
        getParent().requestDisallowInterceptTouchEvent(true);
    }
}
