/*
 * Base for the web page tests. openPage launches LinkActivity from the launcher entry and keeps
 * its controller, activity and CmsWebView. call invokes the JavaScript interface the WebView
 * registered, as page script would, and drains the main looper. reply then waits until the last
 * evaluated script is a JS_CALLBACK for that method and returns its data. openPage must run before
 * call, sent or reply, because they use page and webView.
 */
package com.drabetro.cloud.webview;

import static com.drabetro.cloud.Screens.launcherEntry;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.activities.LinkActivity;
import com.wondertek.cj_yun.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import app.network.StandInTest;

/** A page of the launcher's web screen calling the JS-SDK as a page would, and what it is sent. */
public abstract class PageTest extends StandInTest {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected ActivityController<LinkActivity> controller;
    protected LinkActivity page;
    protected CmsWebView webView;

    protected void openPage() {
        controller = Robolectric.buildActivity(LinkActivity.class, launcherEntry("网页")).setup();
        page = controller.get();
        webView = page.findViewById(R.id.link_webview);
    }

    /** Calls the interface the page reaches as "cmsJsSdk". */
    protected void call(String method, Object args) {
        ((CmsWebView.JsInterface) shadowOf(webView).getJavascriptInterface(CmsWebView.JS_INTERFACE))
                .call(method, args == null ? null : JSON.toJSONString(args));
        // Runs what the interface posted to the main thread, so dialogs and started screens can be
        // read as soon as call returns.
        ShadowLooper.idleMainLooper();
    }

    protected String sent() {
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        // Empty instead of null, so reply's startsWith check works before any script has run.
        return script == null ? "" : script;
    }

    /** The page's last reply ({method, data}), once it answers the method. */
    protected JSONObject reply(String method) throws Exception {
        String prefix = CmsWebView.JS_CALLBACK + "(";
        // Only the latest evaluated script is checked, so a newer reply to another method hides
        // this one; read a reply before making the next call.
        await(() -> sent().startsWith(prefix) && method.equals(parse(sent()).getString("method")));
        return parse(sent()).getJSONObject("data");
    }

    protected static JSONObject parse(String script) {
        // Strips the callback name and its parentheses: for "cb({...})" it keeps the text between
        // "cb(" and the final ")".
        return JSON.parseObject(script.substring(CmsWebView.JS_CALLBACK.length() + 1, script.length() - 1));
    }

    protected static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        // Arguments alternate key and value. An odd count throws ArrayIndexOutOfBoundsException, a
        // non-String key throws ClassCastException, and a repeated key keeps its last value.
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

}
