package com.drabetro.swipelistview.swipe;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The menu part of a swipe row: its buttons side by side, told which row and list position it
 * belongs to.
 */
public class SwipeMenuView extends LinearLayout {

    /**
     * Null until setLayout is called, since the constructor leaves it unset.
     */
    private SwipeMenuLayout layout;
    private int position;

    public SwipeMenuView(Context context) {
        super(context);
    }

    public void setLayout(SwipeMenuLayout layout) {
        this.layout = layout;
    }

    /**
     * Stays 0 until the owner sets it.
     */
    public void setPosition(int position) {
        this.position = position;
    }
}
