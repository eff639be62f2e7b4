/*
 * Static reads of device facts: current locale, screen size in pixels, IMEI and a root check. Each
 * catches exceptions, logs them through Logger and falls back to a neutral value: the default
 * locale, 0, an empty string or false. getImei screens out the cases where the IMEI cannot be read
 * before handing a TelephonyManager to readImei, which picks the API by platform level.
 */
package com.calbedor.ta.proguard.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.File;
import java.util.Locale;

public class DeviceInfo
{
    public static Locale getCurrentLocale(Context context)
    {
        try
        {
            // From API 24 the configuration holds a locale list; its first entry is the user's
            // primary locale.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                return context.getResources().getConfiguration().getLocales().get(0);
            } else
            {
                return context.getResources().getConfiguration().locale;
            }
        }
        catch (Exception e)
        {
            Logger.logWarnWithException("getCurrentLocale(Context context)", e);
        }
        return Locale.getDefault();
    }

    public static final int getDisplayHeight()
    {
        int height = 0;
        try
        {
            // Resources.getSystem needs no Context, so these methods take none; 0 is returned if
            // the read fails.
            final Resources resources = Resources.getSystem();
            final DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            height = displayMetrics.heightPixels;
        }
        catch (Exception e)
        {
            Logger.logWarnWithException("an exception threw when get display height", e);
        }
        return height;
    }

    public static final int getDisplayWidth()
    {
        int width = 0;
        try
        {
            final Resources resources = Resources.getSystem();
            final DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            width = displayMetrics.widthPixels;
        } catch (Exception e)
        {
            Logger.logWarnWithException("an exception threw when get display width", e);
        }
        return width;
    }
    
    public static String getImei(Context context) {
        String imei = "";
        if (context == null) {
            return imei;
        }
        // Without READ_PHONE_STATE the telephony call would throw a SecurityException, so the
        // method returns empty early.
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return imei;
        }
        // From API 29 the platform denies IMEI access to ordinary apps, so it is not attempted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Logger.logWarn("getImei: IMEI unavailable on Android 10+ for non-system apps.");
            return imei;
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null) {
                return imei;
            }
            String deviceImei = readImei(telephonyManager);
            // getDeviceId on older levels may return null, which leaves imei as the empty default.
            if (deviceImei != null) {
                imei = deviceImei;
            }
        } catch (Exception e) {
            Logger.logWarnWithException("an exception threw when get IMEI", e);
        }
        return imei;
    }

    private static String readImei(TelephonyManager telephonyManager) {
        // From API 26 getImei() is tried first, then slot 0; an empty or failing read falls
        // through, and empty is returned if both fail.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                String deviceImei = telephonyManager.getImei();
                if (!TextUtils.isEmpty(deviceImei)) {
                    return deviceImei;
                }
            } catch (Exception e) {
                Logger.logWarnWithException("getImei() failed, try slot 0", e);
            }
            try {
                String deviceImei = telephonyManager.getImei(0);
                if (!TextUtils.isEmpty(deviceImei)) {
                    return deviceImei;
                }
            } catch (Exception e) {
                Logger.logWarnWithException("getImei(0) failed", e);
            }
            return "";
        } else {
            return telephonyManager.getDeviceId();
        }
    }
    
    public static boolean isRooted() {
        boolean rooted = false;
        try {
            // Rooted is reported only when an su binary exists at either path; other locations are
            // not checked.
            if (!(new File("/system/bin/su")).exists() && !(new File("/system/xbin/su")).exists()) {
                return false;
            }
            rooted = true;
        } catch (Exception e) {
            Logger.logWarnWithException("an exception threw when check device if rooted", e);
        }
        return rooted;
    }
}
