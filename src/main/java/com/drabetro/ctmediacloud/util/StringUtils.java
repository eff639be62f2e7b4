/*
 * Appends a map of parameters to a URL as an encoded query, in the map's iteration order, and
 * returns the URL unchanged when the map is null or empty.
 */
package com.drabetro.ctmediacloud.util;

import android.net.Uri;

import java.util.Map;

public class StringUtils {

    /** The URL with the parameters appended as an encoded query. */
    public static String getUrlWithQueryString(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Each key and value is encoded, and a key already present in the URL is added again
            // rather than replaced.
            builder.appendQueryParameter(e.getKey(), e.getValue());
        }
        return builder.build().toString();
    }
}
