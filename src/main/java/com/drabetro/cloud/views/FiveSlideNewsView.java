package com.drabetro.cloud.views;

import android.content.Context;

/**
 * The slide of headline news of the government information list.
 */
public class FiveSlideNewsView extends BaseSlideNewsView {

    /**
     * Adds nothing to BaseSlideNewsView; only the type sets it apart.
     */
    public FiveSlideNewsView(Context context) {
        super(context);
    }
}
