package com.drabetro.ctmediacloud.util;

import java.util.Map;
import java.util.TreeMap;

public class SignUtil {

    /**
     * MD5 of the parameters sorted by name as "k=v&...", then the secret and the time.
     */
    public static String getSignStr(Map<String, Object> params, String secret, String time) {
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts the keys in String order, so the result doesn't depend on the map's order.
        // A null key throws here.
        for (Map.Entry<String, Object> e : new TreeMap<>(params).entrySet()) {
            // Null values and an existing "sign" field are left out, so signing a map that already
            // carries its sign gives the same result.
            if (e.getValue() == null || "sign".equals(e.getKey())) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        // There is no separator before the secret or the time. For example, {b=2, a=1} with secret
        // "s" and time "9" gives md5("a=1&b=2s9").
        return MD5.md5(sb.append(secret).append(time).toString());
    }
}
