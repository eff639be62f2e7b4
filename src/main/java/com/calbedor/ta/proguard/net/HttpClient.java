/*
 * Sends one POST per call and returns the status code with the response stream. The body's content
 * is read once up front, so the same string is both logged and written. Request, connection,
 * response and error details all go through NetLogger, and any failure is logged with its elapsed
 * time and rethrown to the caller.
 */
package com.calbedor.ta.proguard.net;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Posts request bodies over HttpURLConnection.
 */
public class HttpClient {
    private static final int TIMEOUT_MS = 15000;

    public Response post(String url, Map<String, String> headers, RequestBody body) throws Exception {
        long start = System.currentTimeMillis();
        String content = body.content();
        NetLogger.logRequest(url, headers, content);
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setDoOutput(true);
            // The caller's headers are set after Content-Type, so a header map entry named
            // Content-Type replaces the body's type.
            conn.setRequestProperty("Content-Type", body.getContentType());
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    conn.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            try (OutputStream out = conn.getOutputStream()) {
                // A null body is sent as zero bytes; text is encoded as UTF-8.
                out.write(content == null ? new byte[0] : content.getBytes(StandardCharsets.UTF_8));
            }
            int code = conn.getResponseCode();
            NetLogger.logConnection(conn, start, System.currentTimeMillis());
            NetLogger.logResponse(url, code, conn.getResponseMessage(), null, System.currentTimeMillis() - start);
            // Status 400 and above take the error stream, because HttpURLConnection.getInputStream
            // throws for those codes.
            return new Response(code, code >= 400 ? conn.getErrorStream() : conn.getInputStream());
        } catch (Exception e) {
            NetLogger.logError(url, e, System.currentTimeMillis() - start);
            throw e;
        }
    }
}
