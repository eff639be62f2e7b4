package com.drabetro.cloud.views;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The slide of headline news above a list; it shows nothing until its news are given.
 */
public class BaseSlideNewsView extends FrameLayout {

    /**
     * With only the Context constructor it is built in code; inflating it from a layout needs the
     * AttributeSet one.
     */
    public BaseSlideNewsView(Context context) {
        super(context);
    }
}
