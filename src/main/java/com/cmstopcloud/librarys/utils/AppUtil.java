package com.cmstopcloud.librarys.utils;

import android.content.Context;

public class AppUtil {

    /** Whether the active network is a connected Wi-Fi network. */
    public static boolean isWifi(Context context) {
        // Compares with the lowercase "wifi" that NetWorkUtil returns; offline gives "" and so
        // false.
        return "wifi".equals(NetWorkUtil.getCurrentNetworkType(context));
    }
}
