/*
 * Runs the JS-SDK methods of CmsWebView the way a page does, through the inherited helpers:
 * openPage opens the page, call invokes a method, reply and sent read what goes back to the page,
 * and the tests assert on that, on started activities and on the server's records read through
 * JssdkRoutes. Covered are device info, request signing, member and government login, token
 * refresh, network and location, map, shake, upload status, native navigation and follows. signOut
 * runs after each test and clears both accounts, so every test starts signed out.
 */
package com.drabetro.cloud.webview;

import static com.drabetro.cloud.Screens.launcherEntry;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.activities.DetailLiveActivity;
import com.drabetro.cloud.activities.DetailPropertyActivity;
import com.drabetro.cloud.activities.FindNewsContainersActivity;
import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.activities.LoginActivity;
import com.drabetro.cloud.activities.NavMapActivity;
import com.drabetro.cloud.activities.NewsDetailActivity;
import com.drabetro.cloud.activities.ServerActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.ThirdLoginMetaEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.ctmediacloud.util.DeviceUtils;
import com.drabetro.ctmediacloud.util.SignUtil;
import com.wondertek.cj_yun.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.HashMap;
import java.util.Map;

import app.appkey.AppKeyManager;
import app.network.StandInTest;
import standin.JssdkRoutes;

/** Pages call the JS-SDK through CmsWebView's interface, as a page would, and read what it is sent. */
public class CmsWebViewTest extends PageTest {
    /** Signs in on the login screen the page opened. */
    private void signIn(String mobile, LoginType expected) {
        // The page must have opened the login screen with the expected login type; it is then
        // built, given the mobile number and submitted.
        Intent login = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(expected, login.getSerializableExtra("loginType"));
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((EditText) screen.findViewById(R.id.login_mobile)).setText(mobile);
        screen.findViewById(R.id.login_button).performClick();
    }

    @After
    public void signOut() {
        // Both the member and the government account are cleared, so no sign-in carries into the
        // next test.
        AccountUtils.setAccountEntity(app, null);
        AccountUtils.setGovAccountEntity(app, null);
    }

    @Test
    public void deviceInfo() throws Exception {
        openPage();
        call("deviceGetInfo", null);
        JSONObject data = reply("deviceGetInfo");
        assertEquals(Build.MODEL, data.getString("name"));
        assertEquals("android", data.getString("os"));
        assertEquals(DeviceUtils.getDeviceId(app), data.getString("sign"));
        // Site id and JS-SDK version are fixed values in the reply.
        assertEquals("10131", data.getString("siteId"));
        assertEquals("1.0.0", data.getString("jssdkVersion"));
    }

    @Test
    public void requestSignCarriesTheAppKeysKidAndBadInputFails() throws Exception {
        openPage();
        // The page's own parameters are passed, and the reply must sign them together with the
        // fields the app adds.
        call("getReqSign", map("page", "2", "keyword", "路灯"));
        JSONObject answer = reply("getReqSign");
        assertEquals(1, answer.getIntValue("state"));
        JSONObject data = answer.getJSONObject("data");
        String kid = data.getString("kid");
        assertEquals(AppKeyManager.currentKeyId(), kid);
        // The key id must be the current one and also one the server has recorded for a device.
        assertTrue(server.deviceKids.containsValue(kid));
        // The page parameters plus site, client, platform, device and kid fields; signing this map
        // with an empty second argument and the returned time must give the returned sign.
        Map<String, Object> signed = map("page", "2", "keyword", "路灯", "siteid", "10131", "clientid", "1",
                "type", "android", "system_name", "android", "device_id", DeviceUtils.getDeviceId(app), "kid", kid);
        assertEquals(SignUtil.getSignStr(signed, "", data.getString("time")), data.getString("sign"));

        ((CmsWebView.JsInterface) shadowOf(webView).getJavascriptInterface(CmsWebView.JS_INTERFACE))
                .call("getReqSign", "[1");
        await(() -> parse(sent()).getJSONObject("data").getIntValue("state") == 0);
    }

    @Test
    public void loginStateLoginAndReLoginFromThePage() throws Exception {
        openPage();
        call("userGetLoginState", null);
        // The account was cleared after the previous test, so the state is false.
        assertFalse(reply("userGetLoginState").getBooleanValue("state"));

        call("userLogin", null);
        // A page-started login opens the login screen with the JSSDK type, and its reply carries
        // the new member id.
        signIn("13900001111", LoginType.JSSDK);
        JSONObject login = reply("userLogin");
        assertTrue(login.getBooleanValue("state"));
        String memberId = AccountUtils.getMemberId(app);
        assertEquals(memberId, login.getJSONObject("data").getString("id"));

        call("userGetSignature", null);
        JSONObject signature = reply("userGetSignature").getJSONObject("data");
        // The signature fields come from the stored account's encode info.
        AccountEntity.EncodeInfo encodeInfo = AccountUtils.getAccountEntity(app).getEncodeInfo();
        assertEquals(memberId, signature.getString("userid"));
        assertEquals(encodeInfo.getSign(), signature.getString("signature"));
        assertEquals(encodeInfo.getNonce(), signature.getString("nonce"));

        // Signed in already: a login answers at once, a forced one opens the login screen again.
        call("userGetInfo", null);
        reply("userGetInfo");
        call("userLogin", null);
        assertEquals(memberId, reply("userLogin").getJSONObject("data").getString("id"));
        assertNull(shadowOf(page).getNextStartedActivity());
        call("reLogin", null);
        // A forced re-login uses another mobile number and must answer with a new member id that
        // is also the stored one.
        signIn("13900001112", LoginType.JSSDK_RELOGIN);
        JSONObject relogin = reply("reLogin").getJSONObject("data");
        assertFalse(memberId.equals(relogin.getString("id")));
        assertEquals(AccountUtils.getMemberId(app), relogin.getString("id"));
    }

    /**
     * Builds government login data: token, refresh token, and expiry as a decimal string of epoch
     * milliseconds; the user id is "gov-" plus the token.
     */
    private static ThirdLoginMetaEntity.Meta govMeta(String token, String refreshToken, long expiresAt) {
        ThirdLoginMetaEntity.Token t = new ThirdLoginMetaEntity.Token();
        t.setToken(token);
        t.setRefresh_token(refreshToken);
        t.setExpired_at(String.valueOf(expiresAt));
        ThirdLoginMetaEntity.User user = new ThirdLoginMetaEntity.User();
        user.setName("张政务");
        user.setId("gov-" + token);
        user.setSex("1");
        ThirdLoginMetaEntity.Meta meta = new ThirdLoginMetaEntity.Meta();
        meta.setToken(t);
        meta.setUser_info(user);
        return meta;
    }

    @Test
    public void governmentLoginAndTheRefreshOfAnExpiringToken() throws Exception {
        openPage();
        long hour = 3600_000L;
        // The login is for platform "xjzww", with a token that expires an hour from now.
        call("thirdLogin", map("platform", "xjzww",
                "meta", govMeta("g-a1", "r-a1", System.currentTimeMillis() + hour)));
        // A successful government login finishes the page.
        await(page::isFinishing);
        AccountEntity member = AccountUtils.getAccountEntity(app);
        assertEquals("张政务", member.getNickname());
        JssdkRoutes routes = JssdkRoutes.of(server);
        assertEquals("g-a1", routes.govToken(member.getMemberid()).getString("token"));
        assertEquals("g-a1", AccountUtils.getGovToken(app));
        // The server records 5 points for the new member, which is polled because the request is
        // asynchronous.
        await(() -> routes.points(member.getMemberid()) == 5);

        // An hour left: a page opening keeps the token.
        openPage();
        ShadowLooper.idleMainLooper();
        assertEquals("g-a1", AccountUtils.getGovToken(app));
        // A wrong refresh token is refused; with five minutes left the right one renews it.
        AccountUtils.setGovAccountEntity(app, govMeta("g-a1", "r-wrong", System.currentTimeMillis() + 5 * 60_000L));
        openPage();
        // Real time is given for the refused refresh to be answered before the main looper runs
        // its callback; the old token must remain.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals("g-a1", AccountUtils.getGovToken(app));
        AccountUtils.setGovAccountEntity(app, govMeta("g-a1", "r-a1", System.currentTimeMillis() + 5 * 60_000L));
        openPage();
        // With the right refresh token and five minutes left, opening a page renews the token to
        // the one the server now holds.
        await(() -> !"g-a1".equals(AccountUtils.getGovToken(app)));
        assertEquals(routes.govToken(member.getMemberid()).getString("token"), AccountUtils.getGovToken(app));
    }

    @Test
    public void aGovernmentLoginWithoutUserInfoOrOfBadJsonIsRefused() throws Exception {
        openPage();
        // Four bad logins in turn: no user info, no arguments, meta given as a plain string, and
        // truncated JSON passed straight to the interface; none may sign in or finish the page.
        ThirdLoginMetaEntity.Meta noUser = govMeta("g-b1", "r-b1", System.currentTimeMillis() + 3600_000L);
        noUser.setUser_info(null);
        call("thirdLogin", map("platform", "xjzww", "meta", noUser));
        call("thirdLogin", null);
        call("thirdLogin", map("platform", "xjzww", "meta", "g-b1"));
        ((CmsWebView.JsInterface) shadowOf(webView).getJavascriptInterface(CmsWebView.JS_INTERFACE))
                .call("thirdLogin", "{\"platform\": \"xjzww\", \"meta\": ");
        ShadowLooper.idleMainLooper();
        assertFalse(page.isFinishing());
        assertNull(AccountUtils.getGovtAccountEntity(app));
        assertNull(AccountUtils.getAccountEntity(app));
    }

    @Test
    public void networkLocationAndMap() throws Exception {
        openPage();
        call("networkGetInfo", null);
        JSONObject online = reply("networkGetInfo");
        assertTrue(online.getBooleanValue("state"));
        assertFalse(online.getString("type").isEmpty());
        // With no active network the next reply must report state false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        call("networkGetInfo", null);
        await(() -> !parse(sent()).getJSONObject("data").getBooleanValue("state"));

        call("locationGetInfo", null);
        // The location request answers with state false in this test.
        assertFalse(reply("locationGetInfo").getBooleanValue("state"));
        // The coordinates and address are passed on to the map screen as extras.
        call("openMap", map("latitude", 46.75, "longitude", 82.98, "address", "塔城市新华路"));
        Intent map = shadowOf(page).getNextStartedActivity();
        assertEquals(NavMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(46.75, map.getDoubleExtra("latitude", 0), 0);
        assertEquals("塔城市新华路", map.getStringExtra("address"));
    }

    /**
     * Builds an accelerometer event with the given x, y and z values.
     */
    private static SensorEvent reading(Sensor sensor, float x, float y, float z) {
        return SensorEventBuilder.newBuilder(sensor, new float[]{x, y, z}).build();
    }

    @Test
    public void shakeStartsAndStopsAndEndsWithThePage() throws Exception {
        openPage();
        SensorManager manager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager sensors = shadowOf(manager);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        // Enabling shake registers exactly one sensor listener.
        call("shakeEnable", null);
        assertEquals(1, sensors.getListeners().size());

        // The first reading sends nothing to the page; the second one, with a larger y value,
        // sends a start status, and later a stop.
        sensors.sendSensorEventToListeners(reading(accelerometer, 3f, 9.8f, 12f));
        ShadowLooper.idleMainLooper();
        assertEquals("", sent());
        sensors.sendSensorEventToListeners(reading(accelerometer, 0f, 19f, 9.8f));
        ShadowLooper.idleMainLooper();
        assertEquals("start", reply("shakeEnable").getString("status"));
        await(() -> "stop".equals(parse(sent()).getJSONObject("data").getString("status")));

        // Tearing the page down must remove the sensor listener.
        controller.pause().stop().destroy();
        assertTrue(sensors.getListeners().isEmpty());
    }

    @Test
    public void uploadStatusOfATranscode() throws Exception {
        openPage();
        // The server reports this upload id as transcoding; an id it doesn't know is answered with
        // no data.
        JssdkRoutes.of(server).setUploadState("v-t1", "transcoding");
        call("transStatusQuery", map("id", "v-t1"));
        JSONObject status = reply("transStatusQuery");
        assertEquals("v-t1", status.getString("id"));
        assertEquals("transcoding", status.getString("status"));
        call("transStatusQuery", map("id", "v-unknown"));
        await(() -> parse(sent()).getJSONObject("data") == null);
    }

    /**
     * Calls the method, checks that the expected screen was started, then builds that screen from
     * the same intent to check it can start with those extras.
     */
    private Intent opened(String method, Map<String, Object> args, Class<? extends Activity> screen) {
        call(method, args);
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(screen, intent).setup();
        return intent;
    }

    @Test
    public void nativePagesTheNavigatorOpens() {
        openPage();
        // Each navigator method must open its native screen, with the menu or news entity carrying
        // the app id or type shown in the assertions.
        MenuEntity app = (MenuEntity) opened("openAppPage", map("type", "办事", "pageSource", "h5"),
                ServerActivity.class).getSerializableExtra("MenuEntity");
        assertEquals(210, app.getAppid());
        assertEquals(10002, ((MenuEntity) opened("openServicePage", map("name", "服务"), ServerActivity.class)
                .getSerializableExtra("MenuEntity")).getAppid());
        MenuEntity stream = (MenuEntity) opened("openStreamPage", map("title", "直播流", "appId", 5),
                ServerActivity.class).getSerializableExtra("MenuEntity");
        assertEquals("stream", stream.getType());
        assertEquals(5, stream.getAppid());
        // The two openLink calls differ in title and URL, and they land on different screens.
        Intent container = opened("openLink", map("title", "两微", "url", "https://page.example/two"),
                FindNewsContainersActivity.class);
        assertEquals(10018, ((MenuEntity) container.getSerializableExtra("MenuEntity")).getAppid());
        assertEquals("https://page.example/a", opened("openLink", map("title", "文章", "url", "https://page.example/a"),
                LinkActivity.class).getStringExtra("url"));
        NewItem live = (NewItem) opened("openLiveDetail", map("contentId", "L9", "title", "两会直播", "siteId", "10131"),
                DetailLiveActivity.class).getSerializableExtra("newItem");
        assertEquals(11, live.getAppid());
        NewItem site = (NewItem) opened("openSiteNewsDetail", map("siteId", "10131", "contentId", "N7"),
                NewsDetailActivity.class).getSerializableExtra("newItem");
        assertEquals(2, site.getAppid());
        assertEquals("N8", ((NewItem) opened("openNewsDetail", map("contentid", "N8", "appid", 1, "title", "新闻"),
                NewsDetailActivity.class).getSerializableExtra("newItem")).getContentid());
        opened("openPropertyDetail", map("propertyid", "p1", "name", "塔城政务"), DetailPropertyActivity.class);
    }

    @Test
    public void followAndUnfollowAPropertyCallBackThePage() throws Exception {
        // A member is stored before the page opens, so following needs no login.
        AccountEntity member = new AccountEntity();
        member.setMemberid("m-follow-1");
        AccountUtils.setAccountEntity(app, member);
        openPage();
        JssdkRoutes routes = JssdkRoutes.of(server);
        // The flag is the current follow state: false follows and the page is called back with
        // setFollowed(), true unfollows and gets setUnattended().
        call("followProperty", map("propertyid", "p-42", "memberFollowProperty", false));
        await(() -> sent().equals("setFollowed()"));
        assertTrue(routes.follows("m-follow-1", "p-42"));
        call("followProperty", map("propertyid", "p-42", "memberFollowProperty", true));
        await(() -> sent().equals("setUnattended()"));
        assertFalse(routes.follows("m-follow-1", "p-42"));

        // Signed out, a follow request opens the login screen.
        AccountUtils.setAccountEntity(app, null);
        call("followProperty", map("propertyid", "p-42", "memberFollowProperty", false));
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
