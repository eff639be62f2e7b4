package com.drabetro.cloud.utils;

import android.graphics.Color;
import android.text.TextUtils;

public class ColorUtils {

    /**
     * Replaces the alpha channel and keeps the RGB of color.
     */
    public static int argb(int alpha, int color) {
        int[] rgb = splitRgb(color);
        return Color.argb(alpha, rgb[0], rgb[1], rgb[2]);
    }

    public static String toHexColor(int color) {
        // For example 0xFF336699 gives "#336699"; the hex string is padded to eight digits, so any
        // alpha keeps the RGB.
        String hexColor = String.format("%08x", color);
        return !TextUtils.isEmpty(hexColor) && (hexColor.length() == 8) ? "#" + hexColor.substring(2) : "#";
    }

    public static int[] splitRgb(int colorValue) {
        // Masking before the shift avoids sign extension from the alpha byte.
        int r = (colorValue & 0xff0000) >> 16;
        int g = (colorValue & 0xff00) >> 8;
        int b = (colorValue & 0xff);
        return new int[]{r, g, b};
    }
}
