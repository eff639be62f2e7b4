/*
 * Base type for HTTP request bodies that pairs a content type with a content() string. create
 * wraps fixed text, while Builder collects URL-encoded form fields and produces a FormBody.
 */
package com.calbedor.ta.proguard.net;

import android.text.TextUtils;

import com.calbedor.ta.proguard.util.Logger;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Http 请求中的 body
 */
public abstract class RequestBody {
    private String contentType;

    public RequestBody(String contentType) {
        this.contentType = contentType;
    }

    public static RequestBody create(String contentType, final String content) {

        // The anonymous subclass captures content, so content() returns the same string on every
        // call.
        return new RequestBody(contentType) {
            @Override
            public String content() {
                return content;
            }
        };
    }

    public static final class Builder {
        private List<String> names = new ArrayList<>();
        private List<String> values = new ArrayList<>();

        public Builder addField(String name, String value) {
            // Null or empty names are dropped, so the field is skipped instead of being sent as
            // "=value".
            if (TextUtils.isEmpty(name))
                return this;

            try {
                // name 不能为 null 或空
                names.add(URLEncoder.encode(name, "UTF-8"));
                // value 可以为空
                values.add(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
            } catch (Exception e) {
                Logger.logWarnWithException("addHeader(String name, String value)", e);
            }
            return this;
        }

        public RequestBody build() {
            FormBody formBody = new FormBody();
            // The builder's own lists are passed without copying, so fields added after build also
            // appear in the built body.
            formBody.setNames(names);
            formBody.setValues(values);
            return formBody;
        }
    }

    public abstract String content();

    public String getContentType() {
        return contentType;
    }
}
