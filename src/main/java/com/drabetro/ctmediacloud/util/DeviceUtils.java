package com.drabetro.ctmediacloud.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.cmstopcloud.librarys.utils.NetWorkUtil;

import java.util.UUID;

public class DeviceUtils {

    /**
     * ANDROID_ID, or a random id made once and kept in the app's preferences.
     */
    public static String getDeviceId(Context context) {
        // ANDROID_ID may be null or empty, and both cases fall through to the kept id.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences prefs = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        id = prefs.getString("device_id", null);
        // The id is made only once, and later calls and later processes read it back. apply()
        // writes in the background, but the in-memory preferences see the value at once. The id is
        // 32 hex digits: a UUID without its four dashes.
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }

    /** Whether the device is on a network, so that its address means something. */
    public static boolean isDeviceAvailable(Context context) {
        try {
            // An empty network type counts as offline, and any exception from the lookup also
            // gives false.
            return !NetWorkUtil.getCurrentNetworkType(context).isEmpty();
        } catch (Exception e) {
            return false;
        }
    }
}
