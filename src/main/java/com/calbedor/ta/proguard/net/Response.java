/*
 * Holds an HTTP status code and a lazily read body stream. ResponseBody.string reads the whole
 * stream once, closes it and caches the text, and isSuccessful accepts only status 200.
 */
package com.calbedor.ta.proguard.net;

import android.text.TextUtils;

import com.calbedor.ta.proguard.util.Logger;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

public class Response {
    private ResponseBody body;

    public ResponseBody getBody() {
        return body;
    }

    Response(int code, InputStream inputStream) {
        this.code = code;
        this.body = new ResponseBody(inputStream);
    }

    public static class ResponseBody {
        private InputStream stream;
        private String cachedString;

        public ResponseBody(InputStream inputStream) {
            this.stream = inputStream;
        }

        public String string() {
            if (stream == null) {
                return "";
            }
            // The cache lets later calls, such as toString after the body was already read, return
            // the text without rereading the consumed stream.
            if (!TextUtils.isEmpty(cachedString)) {
                return cachedString;
            }
            try {

                StringBuffer buffer = new StringBuffer();
                // Uses the platform default charset, and readLine drops line terminators, so
                // "ok\n" yields "ok" and "a\nb" yields "ab".
                BufferedReader br = new BufferedReader(new InputStreamReader(stream));
                String line;
                while (null != (line = br.readLine())) {
                    buffer.append(line);
                }

                stream.close();
                cachedString = buffer.toString();
                return cachedString;
            } catch (Exception e) {
                // A read failure is logged and yields "", and the stream is closed.
                Logger.logWarnWithException("Body.string()", e);
                try {
                    stream.close();
                } catch (Exception ignored) {
                }
            }
            // Reached only after a read failure, so callers see the same empty string as for a
            // missing stream.
            return "";
        }

    }

    private int code;

    public int getCode() {
        return code;
    }

    public boolean isSuccessful() {
        return this.code == 200;
    }

    @Override
    public String toString() {
        // Calling this reads and closes the body stream if it has not been read yet.
        return String.format(Locale.getDefault(), "{code: %d, body:%s}", code, body.string());
    }
}
