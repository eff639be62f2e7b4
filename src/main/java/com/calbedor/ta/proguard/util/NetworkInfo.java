/*
 * Static helpers that read the network type, the device's IPv4 address and the carrier name. Each
 * helper catches its own exceptions and falls back: NONE for the type, and an empty string for the
 * address and the carrier. Only getIp logs the failure.
 */
package com.calbedor.ta.proguard.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network facts sent with each event; never throws.
 */
public class NetworkInfo {

    /**
     * WIFI, MOBILE, the connection's type name, or NONE.
     */
    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // A network that is present but not connected, such as one still connecting, counts as
            // NONE.
            if (info == null || !info.isConnected()) {
                return "NONE";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return "MOBILE";
            }
            // Other connected types, such as Ethernet, report the platform's own type name.
            return info.getTypeName();
        } catch (Exception e) {
            return "NONE";
        }
    }

    /**
     * The first non-loopback IPv4 address, or "".
     */
    public static String getIp(Context context) {
        try {
            // Interfaces and addresses are walked in the order the platform lists them, so with
            // Wi-Fi and cellular both up the result depends on that order; IPv6 addresses are
            // skipped.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Logger.logWarnWithException("getIp()", e);
        }
        return "";
    }

    public static String getCarrier(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String name = tm == null ? null : tm.getNetworkOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
