/*
 * Collects a snapshot of network, OS, screen, locale and app facts into a map keyed by short
 * codes, such as nt for network type, ov for the OS version name and bid for the package name.
 * TaContext builds one of these lazily and merges it into every event map passed to
 * addCommonFields.
 */
package com.calbedor.ta.proguard;

import android.content.Context;
import android.os.Build;

import com.calbedor.ta.proguard.util.AndroidVersions;
import com.calbedor.ta.proguard.util.AppInfo;
import com.calbedor.ta.proguard.util.DeviceInfo;
import com.calbedor.ta.proguard.util.NetworkInfo;

import java.util.HashMap;
import java.util.Locale;

public class DeviceAbout extends HashMap<String, Object> implements EventKeys {

    /**
     * 获取设备信息
     * @param context -- context
     * @param isEnableLocation -- 是否收集IP
     */
    DeviceAbout(Context context, boolean isEnableLocation) {
        // With a null context the map stays empty, so callers that merge it add no device fields.
        if (context == null) {
            return;
        }

        String type = NetworkInfo.getNetworkType(context);
        put("nt", type);

        // When the flag is off, the ip key is still present with an empty string, so the set of
        // keys does not depend on the flag.
        String ip = isEnableLocation ? NetworkInfo.getIp(context) : "";
        put("ip", ip);

        String carrier = NetworkInfo.getCarrier(context);
        put("carrier", carrier);

        put("os", "Android");

        String androidVer = AndroidVersions.getInstance().get(Build.VERSION.SDK_INT);
        put("ov", androidVer);

        // sv is a fixed SDK version string and is not read from the package.
        put("sv", "2.2.0");

        int screenWidth = DeviceInfo.getDisplayWidth();
        put("sw", screenWidth);

        int screenHeight = DeviceInfo.getDisplayHeight();
        put("sh", screenHeight);

        Locale locale = DeviceInfo.getCurrentLocale(context);
        // lang and country both come from the single Locale read above.
        put("lang", locale.getLanguage());

        put("country", locale.getCountry());

        String softName = AppInfo.getAppName(context);
        put("an", softName);

        String softVer = AppInfo.getVersionName(context);
        put("av", softVer);

        String softPkg = AppInfo.getAppPackageName(context);
        put("bid", softPkg);

        String timezoneName = AppInfo.getTimeZoneName();
        put("tz", timezoneName);

        boolean isRoot = DeviceInfo.isRooted();
        put("jb", isRoot);

        put("dm", Build.MODEL);
    }
}
