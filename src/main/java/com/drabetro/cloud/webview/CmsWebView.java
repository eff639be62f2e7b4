/*
 * Hosts web pages that call native features. When created in an Activity, it enables JavaScript
 * and DOM storage, builds one helper per feature around a shared main-thread handler, and exposes
 * JsInterface to the page. Each page call is parsed and routed by dispatch on the main thread,
 * except the signature request, which runs on a thread of its own. The handler turns each message
 * whose what is 200 into a call of the page's callback, and most helpers are given this handler.
 * The static pickerHost records which view last opened a picker or recorder.
 */
package com.drabetro.cloud.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.activities.MediaPickActivity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.PropertyEntity;
import com.drabetro.cloud.entities.PropertyFollowEntity;
import com.drabetro.cloud.jssdk.AccountBridge;
import com.drabetro.cloud.jssdk.AudioBridge;
import com.drabetro.cloud.jssdk.DeviceBridge;
import com.drabetro.cloud.jssdk.JsNavigator;
import com.drabetro.cloud.jssdk.LocationBridge;
import com.drabetro.cloud.jssdk.LoginBridge;
import com.drabetro.cloud.jssdk.NetworkBridge;
import com.drabetro.cloud.jssdk.PhotoBridge;
import com.drabetro.cloud.jssdk.ScannerLauncher;
import com.drabetro.cloud.jssdk.ShareHelper;
import com.drabetro.cloud.jssdk.ShakeListener;
import com.drabetro.cloud.jssdk.SignRequester;
import com.drabetro.cloud.jssdk.UploadStatusQuery;
import com.drabetro.cloud.jssdk.VideoSelectHandler;

import java.util.ArrayList;

/**
 * The WebView of the app's pages that use the JS-SDK. A page calls
 * {@code cmsJsSdk.call(method, argsJson)}; the call goes to its bridge on the main thread, and
 * each reply ({@code {method, data}}) comes back to the page's {@code cmsJsSdkCallback(reply)}.
 */
public class CmsWebView extends WebView {
    /** The name the page reaches the interface by. */
    public static final String JS_INTERFACE = "cmsJsSdk";
    /** The page function that receives the replies. */
    public static final String JS_CALLBACK = "cmsJsSdkCallback";

    /**
     * Bound to the main looper, so messages sent from any thread are handled on the UI thread,
     * where the WebView must be used; messages with any other what are dropped.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                // msg.obj is spliced in unquoted, so it must already be JavaScript source such as
                // JSON object text; a bare word would be read as a variable name.
                callJavascript("javascript:" + JS_CALLBACK + "(" + msg.obj + ")");
                // The same reply text also goes to MediaPickActivity after the page call has been
                // issued.
                MediaPickActivity.pageAnswered(String.valueOf(msg.obj));
            }
        }
    };
    private DeviceBridge deviceBridge;
    private SignRequester signRequester;
    private AccountBridge accountBridge;
    private LoginBridge loginBridge;
    private NetworkBridge networkBridge;
    private LocationBridge locationBridge;
    private ShakeListener shakeListener;
    /**
     * Flipped with every toggle so that destroy knows whether one more toggle is needed to turn
     * listening off.
     */
    private boolean shakeListening;
    private UploadStatusQuery uploadStatusQuery;
    private JsNavigator jsNavigator;
    private PhotoBridge photoBridge;
    private VideoSelectHandler videoSelectHandler;
    private AudioBridge audioBridge;
    private ScannerLauncher scannerLauncher;
    private ShareHelper shareHelper;
    /** The page that last opened a picker or recorder, which hands its files back to it. */
    private static CmsWebView pickerHost;

    public CmsWebView(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public CmsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient());
        // Outside an Activity no helper is made and no interface is added, so pages get no JS-SDK
        // and dispatch is never reached.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            deviceBridge = new DeviceBridge(activity, handler);
            signRequester = new SignRequester(activity, handler);
            accountBridge = new AccountBridge(activity, handler);
            // The login bridge, the scanner and the share helper get no handler.
            loginBridge = new LoginBridge(activity);
            networkBridge = new NetworkBridge(activity, handler);
            locationBridge = new LocationBridge(activity, handler);
            shakeListener = new ShakeListener(activity, handler);
            uploadStatusQuery = new UploadStatusQuery(activity, handler);
            jsNavigator = new JsNavigator(activity, handler);
            photoBridge = new PhotoBridge(activity, handler);
            videoSelectHandler = new VideoSelectHandler(activity, handler);
            audioBridge = new AudioBridge(activity, handler);
            scannerLauncher = new ScannerLauncher(activity);
            shareHelper = new ShareHelper(activity);
            // A page may read the government token: renew it first when it is about to expire.
            LoginBridge.refreshExpiringToken(activity);
            // Added last, so every helper exists before a page can call in.
            addJavascriptInterface(new JsInterface(), JS_INTERFACE);
        }
    }

    /** Runs a "javascript:" URL in the page, on the main thread whatever thread calls. */
    public void callJavascript(final String url) {
        // Off the main thread the same call is posted to the handler and runs again there, where
        // this check passes.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callJavascript(url);
                }
            });
            return;
        }
        // Strips the first 11 characters, the "javascript:" prefix, so url must begin with it; the
        // script's result is ignored.
        evaluateJavascript(url.substring("javascript:".length()), null);
    }

    /**
     * Null until some view has received a photo, video or audio request.
     */
    public static CmsWebView pickerHost() {
        return pickerHost;
    }

    public PhotoBridge getPhotoBridge() {
        return photoBridge;
    }

    public VideoSelectHandler getVideoSelectHandler() {
        return videoSelectHandler;
    }

    public AudioBridge getAudioBridge() {
        return audioBridge;
    }

    /** Stops the shake listening the page left on. */
    @Override
    public void destroy() {
        // One toggle is issued only when shakeListening is true, so an even number of page toggles
        // leaves nothing to undo.
        if (shakeListening) {
            shakeListener.toggleShakeListening();
            shakeListening = false;
        }
        super.destroy();
    }

    private void dispatch(String method, String args) {
        JSONObject params;
        try {
            // Null or blank args become an empty object, so the getters return null, or 0 for the
            // number getters; malformed JSON drops the call with no reply.
            params = args == null || args.trim().isEmpty() ? new JSONObject() : JSON.parseObject(args);
        } catch (JSONException e) {
            return;
        }
        // A method name matching no case falls to default and gets no reply.
        switch (method) {
            case "deviceGetInfo":
                deviceBridge.sendDeviceInfo();
                break;
            case "userGetLoginState":
                accountBridge.sendLoginState(method);
                break;
            case "userGetInfo":
                accountBridge.getUserInfo();
                break;
            case "userLogin":
                accountBridge.requestLogin(false);
                break;
            case "reLogin":
                accountBridge.requestLogin(true);
                break;
            case "userGetSignature":
                accountBridge.sendSignatureInfo(method);
                break;
            case "thirdLogin":
                // Gets the raw args text, not the parsed object.
                loginBridge.loginWithThirdParty(args);
                break;
            case "networkGetInfo":
                networkBridge.sendNetworkInfo();
                break;
            case "locationGetInfo":
                locationBridge.sendLocationInfo();
                break;
            case "openMap":
                // Missing coordinates read as 0.0.
                locationBridge.openNavMap(params.getDoubleValue("latitude"), params.getDoubleValue("longitude"),
                        params.getString("address"));
                break;
            case "shakeEnable":
                shakeListener.toggleShakeListening();
                // Mirrors the listener after each toggle: two enables in a row turn listening off
                // again.
                shakeListening = !shakeListening;
                break;
            case "transStatusQuery":
                uploadStatusQuery.queryUploadStatus(params.getString("id"));
                break;
            case "openAppPage":
                jsNavigator.openAppPage(params.getString("type"), params.getString("pageSource"));
                break;
            case "openServicePage":
                jsNavigator.openServicePage(params.getString("name"), params.getString("pageSource"));
                break;
            case "openWeiboServicePage":
                jsNavigator.openWeiboServicePage(params.getString("name"), params.getString("pageSource"));
                break;
            case "openStreamPage":
                jsNavigator.openStreamPage(params.getString("title"), params.getIntValue("appId"),
                        params.getString("pageSource"));
                break;
            case "openLink":
                jsNavigator.openLinkOrContainer(params.getString("title"), params.getString("url"),
                        params.getString("pageSource"));
                break;
            case "openLiveDetail":
                jsNavigator.openLiveDetail(params.getString("contentId"), params.getString("title"),
                        params.getString("siteId"), params.getString("pageSource"));
                break;
            case "openNewsDetail":
                // The whole args object is mapped onto the entity by field name.
                jsNavigator.openNewsDetail(params.toJavaObject(NewItem.class));
                break;
            case "openSiteNewsDetail":
                jsNavigator.openSiteNewsDetail(params.getString("siteId"), params.getString("contentId"),
                        params.getString("pageSource"));
                break;
            case "openPropertyDetail":
                jsNavigator.openPropertyDetail(params.toJavaObject(PropertyEntity.class));
                break;
            case "followProperty":
                jsNavigator.followProperty(this, params.toJavaObject(PropertyFollowEntity.class));
                break;
            case "photoSelect":
                // Set before the picker opens, so the chosen files come back to this view even if
                // another view asked earlier.
                pickerHost = this;
                // Without a max key one item may be chosen; with one, its number is used.
                photoBridge.showSourceDialog(params.containsKey("max") ? params.getIntValue("max") : 1);
                break;
            case "photoPreview":
                // The photo list is copied into an ArrayList for the bridge; index and the screen
                // bounds read 0 when absent.
                photoBridge.openPreview(new ArrayList<>(params.getJSONArray("photos").toJavaList(String.class)),
                        params.getIntValue("index"), params.getIntValue("left"), params.getIntValue("top"),
                        params.getIntValue("width"), params.getIntValue("height"), params.getIntValue("distance"),
                        params.getObject("newItem", NewItem.class));
                break;
            case "videoSelect":
                pickerHost = this;
                videoSelectHandler.selectVideo();
                break;
            case "audioRecord":
                pickerHost = this;
                audioBridge.openAudioRecorder();
                break;
            case "scan":
                scannerLauncher.openScanner();
                break;
            case "share":
                // type and appId read 0 when absent.
                shareHelper.shareByChannel(params.getIntValue("type"), params.getString("url"), params.getString("icon"),
                        params.getString("title"), params.getString("desc"), params.getString("contentId"),
                        params.getIntValue("appId"));
                break;
            default:
                break;
        }
    }

    /** What the page calls; it runs on the WebView's own thread. */
    public class JsInterface {
        @JavascriptInterface
        public void call(final String method, final String args) {
            // A null method is dropped before any thread work.
            if (method == null) {
                return;
            }
            // The only method not run on the main thread; signRequester holds the same handler as
            // the rest.
            if ("getReqSign".equals(method)) {
                // Waiting for the app key's kid can take seconds: off the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        signRequester.getReqSign(args);
                    }
                }).start();
                return;
            }
            // Every other method is queued on the main thread, where the helpers and the WebView
            // may be used; posts run in the order the page made them.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(method, args);
                }
            });
        }
    }
}
