/*
 * Formats HTTP request, response and error records and hands them to Logger. Every public method
 * first checks the shared static enabled flag and returns silently when it is off.
 */
package com.calbedor.ta.proguard.net;

import com.calbedor.ta.proguard.util.Logger;

import java.net.HttpURLConnection;
import java.util.Map;

public class NetLogger {
    /**
     * Shared by all methods. As a static boolean it starts false, so nothing is logged until it is
     * set.
     */
    private static boolean enabled;

    public static void logRequest(String url, Map<String, String> headers, String body) {
        if (!enabled) return;

        // The verb in this line is fixed text and is not taken from the request.
        Logger.logInfo("[Net] -> POST " + url);
        StringBuilder sb = new StringBuilder();
        // Headers and body go into a second log entry. With no headers and no body, that entry is
        // an empty string.
        if (headers != null && !headers.isEmpty()) {
            sb.append("Headers:\n");
            for (Map.Entry<String, String> e : headers.entrySet()) {
                sb.append("  ").append(e.getKey()).append(": ").append(e.getValue()).append("\n");
            }
        }
        if (body != null && !body.isEmpty()) {
            sb.append("Request Body: ").append(body).append("\n");
        }
        Logger.logInfo(sb.toString());
    }

    public static void logResponse(String url, int code, String message, String body, long costMs) {
        if (!enabled) return;

        StringBuilder sb = new StringBuilder();
        sb.append("[Net]").append(" <- ");
        sb.append(code).append(' ');
        sb.append(url).append(' ');
        sb.append(costMs).append("ms");
        sb.append(" responseMsg:").append(message);
        if (body != null && !body.isEmpty()) {
            // Only the first 200 characters of the body are logged, so a 250-character body shows
            // 200 characters followed by "...".
            sb.append(" responseBody:").append(truncate(body, 200));
        }
        Logger.logInfo(sb.toString());
    }

    public static void logError(String url, Exception e, long costMs) {
        if (!enabled) return;

        Logger.logErrorWithException("[Net] !! " + url + " " + costMs + "ms " +
                e.getClass().getSimpleName() + ": " + e.getMessage(), e);
    }

    public static void logConnection(HttpURLConnection conn, long startTime, long endTime) {
        if (!enabled) return;
    }

    private static String truncate(String body, int maxLen) {
        if (body.length() <= maxLen) return body;
        return body.substring(0, maxLen) + "...";
    }
}
