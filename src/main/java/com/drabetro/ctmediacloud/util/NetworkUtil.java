/*
 * Finds the device's first non-loopback IPv4 address by walking each network interface, and each
 * address on it, in the order the system lists them.
 */
package com.drabetro.ctmediacloud.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class NetworkUtil {

    /** The first non-loopback IPv4 address, or "". */
    public static String getLocalIP() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // Reached both when no interface has a matching address and when listing them throws, so
        // callers cannot tell these two cases apart.
        return "";
    }
}
