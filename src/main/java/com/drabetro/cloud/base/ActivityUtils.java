package com.drabetro.cloud.base;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.wondertek.cj_yun.R;

/**
 * Screen-wide helpers.
 */
public class ActivityUtils {

    /** The app's theme colour. */
    public static int getThemeColor(Context context) {
        return ContextCompat.getColor(context, R.color.theme_color);
    }
}
