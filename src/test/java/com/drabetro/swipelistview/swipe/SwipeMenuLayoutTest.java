/*
 * Drives SwipeMenuLayout's touch handling with MotionEvents on a 480 by 100 row whose menu is 200
 * px wide. touch advances a shared clock, so each event's time sets the drag speed. settle lets
 * the scroll run past its end and then applies the last step. The tests cover a slow drag past
 * half the menu, a tap on the open row, a short slow drag, a short fast drag and resetMenu.
 */
package com.drabetro.swipelistview.swipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.network.StandInTest;

public class SwipeMenuLayoutTest extends StandInTest {
    /**
     * Event time in ms. JUnit creates a new instance for each test, so each test starts at 0 and
     * its events move forward.
     */
    private long time;

    /** A 480 x 100 row whose menu is one 200 px wide button. */
    private SwipeMenuLayout row() {
        View content = new View(RuntimeEnvironment.getApplication());
        SwipeMenuView menu = new SwipeMenuView(RuntimeEnvironment.getApplication());
        menu.addView(new View(menu.getContext()), new LinearLayout.LayoutParams(200, ViewGroup.LayoutParams.MATCH_PARENT));
        SwipeMenuLayout row = new SwipeMenuLayout(content, menu, new DecelerateInterpolator(), null);
        row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        // After layout the menu sits to the right of the content, at left 480.
        row.layout(0, 0, 480, 100);
        return row;
    }

    private boolean touch(SwipeMenuLayout row, int action, float x, long after) {
        time += after;
        // downTime is 0 and y is fixed at 50, mid-row; only x and the time change.
        MotionEvent event = MotionEvent.obtain(0, time, action, x, 50, 0);
        return row.handleTouchEvent(event);
    }

    /** Plays the 350 ms open or close scroll to its end. */
    private static void settle(SwipeMenuLayout row) {
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        // One computeScroll applies the scroller's end position once the clock has passed it.
        row.computeScroll();
    }

    @Test
    public void aDragPastHalfTheMenuOpensItAndATapClosesIt() {
        SwipeMenuLayout row = row();
        assertEquals(480, row.getMenuView().getLeft());
        touch(row, MotionEvent.ACTION_DOWN, 400, 0);
        touch(row, MotionEvent.ACTION_MOVE, 250, 500);
        // Dragging from 400 to 250 moves the content 150 px left, to -150, and the menu with it,
        // to 480 - 150 = 330.
        assertEquals(-150, row.getContentView().getLeft());
        assertEquals(330, row.getMenuView().getLeft());
        // 150 px is past half of the 200 px menu. up returns true here and after the fling below,
        // and false when the row ends closed.
        assertTrue(touch(row, MotionEvent.ACTION_UP, 250, 500));
        settle(row);
        assertTrue(row.isOpen());
        assertEquals(-200, row.getContentView().getLeft());
        // Open means the content at -200 and the menu at 480 - 200 = 280.
        assertEquals(280, row.getMenuView().getLeft());

        touch(row, MotionEvent.ACTION_DOWN, 100, 500);
        // A tap at x 100 on the open row, with no move, closes it.
        assertFalse(touch(row, MotionEvent.ACTION_UP, 100, 100));
        settle(row);
        assertFalse(row.isOpen());
        assertFalse(row.isContentOffset());
    }

    @Test
    public void aShortDragOpensOnlyWhenFlungAndAResetSnapsShut() {
        SwipeMenuLayout row = row();
        touch(row, MotionEvent.ACTION_DOWN, 400, 0);
        // 60 px over 500 ms is under half the menu and slow, so the row springs back.
        touch(row, MotionEvent.ACTION_MOVE, 340, 500);
        assertFalse(touch(row, MotionEvent.ACTION_UP, 340, 500));
        settle(row);
        assertFalse(row.isContentOffset());

        touch(row, MotionEvent.ACTION_DOWN, 400, 500);
        // The same 60 px in two 10 ms steps counts as a fling, so the row opens although it moved
        // less than half the menu.
        touch(row, MotionEvent.ACTION_MOVE, 370, 10);
        touch(row, MotionEvent.ACTION_MOVE, 340, 10);
        assertTrue(touch(row, MotionEvent.ACTION_UP, 340, 5));
        settle(row);
        assertTrue(row.isOpen());
        assertEquals(-200, row.getContentView().getLeft());

        // resetMenu shuts at once, with no settle.
        row.resetMenu();
        assertFalse(row.isOpen());
        assertEquals(0, row.getContentView().getLeft());
    }
}
