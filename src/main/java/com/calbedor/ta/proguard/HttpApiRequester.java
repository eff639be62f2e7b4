/*
 * Builds the POST requests for device id registration, event upload and login user info against
 * one base URL, using the shared HTTP client from Services. When encoding is enabled, field values
 * and the event body are Base64-encoded, and the header x-ta-sdk-data-type: encrypted marks the
 * request. Otherwise values are sent as given.
 */
package com.calbedor.ta.proguard;

import android.text.TextUtils;
import android.util.Base64;

import com.calbedor.ta.proguard.net.RequestBody;
import com.calbedor.ta.proguard.net.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * 普通的 post 形式的 HTTP 请求.
 *
 */
public class HttpApiRequester implements TaApi {


    private String baseUrl;
    private boolean encryptEnabled;

    public HttpApiRequester(String baseUrl, boolean encryptEnabled) {
        // Adds a slash only when one is missing, so "base" and "base/" both become "base/" before
        // paths such as "openapi/appDeviceId" are appended.
        this.baseUrl = baseUrl + (baseUrl.lastIndexOf("/") == baseUrl.length() - 1 ? "" : "/");
        this.encryptEnabled = encryptEnabled;
    }

    private String encodeIfEnabled(String s) {
        if (!encryptEnabled) {
            return s;
        }
        // Null or empty values pass through unencoded.
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        // getBytes uses the platform default charset, and Base64.DEFAULT breaks long output into
        // lines.
        return Base64.encodeToString(s.getBytes(), Base64.DEFAULT);
    }

    @Override
    public Response postDeviceId(long mpId, String oldWmDeviceId, String osVersion, String sdkVersion, String deviceId, String wmDeviceId, String machineCode) throws Exception {
        String url = this.baseUrl + "openapi/appDeviceId";
        RequestBody.Builder builder = new RequestBody.Builder();
        // mpId is turned into a string before encoding. oldDeviceId is always sent as an empty
        // string and is never encoded.
        builder.addField("mpId", encodeIfEnabled(mpId + ""))
                .addField("oldWmDeviceId", encodeIfEnabled(oldWmDeviceId))
                .addField("deviceId", encodeIfEnabled(deviceId))
                .addField("oldDeviceId", "")
                .addField("osVersion", encodeIfEnabled(osVersion))
                .addField("sdkVersion", encodeIfEnabled(sdkVersion))
                .addField("wmDeviceId", encodeIfEnabled(wmDeviceId))
                .addField("machineCode", encodeIfEnabled(machineCode))
                .addField("deviceIdJSON", encodeIfEnabled("{}"));
        RequestBody body = builder.build();
        Map<String, String> headers = new HashMap<String, String>(2);
        // The form requests carry the current time in milliseconds as a ticket header.
        headers.put("x-ta-sdk-ticket", Long.toString(System.currentTimeMillis()));
        if (encryptEnabled) {
            headers.put("x-ta-sdk-data-type", "encrypted");
        }
        return Services.getHttpClient().post(url, headers, body);
    }

    @Override
    public Response postEvents(String eventsJson) throws Exception {
        Map<String, String> headers = new HashMap<String, String>(1);
        // Event uploads identify the app by its key header instead of the millisecond ticket
        // header used by the form requests.
        headers.put("TAAPPKEY", TaContext.getInstance().getAppKey());
        if (encryptEnabled) {
            headers.put("x-ta-sdk-data-type", "encrypted");
        }
        // The whole JSON string is encoded as one value and sent as text/json.
        return Services.getHttpClient().post(this.baseUrl + "ta",
                headers, RequestBody.create("text/json", encodeIfEnabled(eventsJson)));
    }

    @Override
    public Response postLoginUserInfo(long mpId, String wmDeviceId, String uid, String userName, String extraInfo) throws Exception {
        //登录用户信息上报
        String url = this.baseUrl + "openapi/appLoginUserInfo";
        RequestBody.Builder builder = new RequestBody.Builder();
        builder.addField("mpId", encodeIfEnabled(mpId + ""))
                .addField("wmDeviceId", encodeIfEnabled(wmDeviceId))
                .addField("uidstr", encodeIfEnabled(uid))
                .addField("userName", encodeIfEnabled(userName))
                .addField("extraInfo", encodeIfEnabled(extraInfo));

        RequestBody body = builder.build();
        Map<String, String> headers = new HashMap<String, String>(2);
        headers.put("x-ta-sdk-ticket", Long.toString(System.currentTimeMillis()));
        if (encryptEnabled) {
            headers.put("x-ta-sdk-data-type", "encrypted");
        }
        return Services.getHttpClient().post(url, headers, body);

    }
}
