package com.drabetro.cloud.base;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.wondertek.cj_yun.R;

/**
 * The app's look: theme colours.
 */
public class TemplateManager {

    /** The stops of the theme's gradient, start to end. */
    public static int[] getGradientThemeColor(Context context) {
        // Always two stops, start then end, in the form the int[] overloads of ShapeUtils take.
        return new int[]{ContextCompat.getColor(context, R.color.theme_color),
                ContextCompat.getColor(context, R.color.theme_color_end)};
    }

    /** The app's template style number (5 and above: the newer screens). */
    public static int getTemplates(Context context) {
        // Read from resources, so the value is fixed per build and does not change at runtime.
        return context.getResources().getInteger(R.integer.template_style);
    }

    /** The URL of the template's share icon; "" when it has none. */
    public static String getBackiconUrl(Context context) {
        // A resource string, fixed per build.
        return context.getString(R.string.template_backicon_url);
    }

    /** The template's share icon; "" when it has none. */
    public static String getBackIcon(Context context) {
        return context.getString(R.string.template_backicon);
    }

    /** The template's navigation style (5: the app's own share dialog). */
    public static int getNavType(Context context) {
        return context.getResources().getInteger(R.integer.template_nav_type);
    }
}
