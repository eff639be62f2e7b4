package com.cmstopcloud.librarys.utils;

import android.os.Build;

public class PhoneInfoUtils {

    /** The device's model name. */
    public static String getModel() {
        return Build.MODEL;
    }

    /** The Android version, as "14". */
    public static String getSystemVersion() {
        // RELEASE is the user-visible string and may also look like "8.1.0".
        return Build.VERSION.RELEASE;
    }
}
