/*
 * Exercises the analytics SDK end to end: init guards, the app lifecycle events bas_startup,
 * bas_resume and bas_suspend, page timing, custom events, account login and logout, batching,
 * keeping rows through failed uploads, and the device id. TaTestBase clears the SDK's static state
 * before each test, and its server records what the SDK posts. Its await helper polls while idling
 * the main looper. The tests move the app between foreground and background through a Screen
 * activity. The suspend event uploads the rows stored up to then, so tests that check uploaded
 * events send the app to the background first.
 */
package com.calbedor.ta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.alibaba.fastjson.JSONObject;
import com.calbedor.ta.entity.TRSAccountEventType;
import com.calbedor.ta.entity.TRSExtrasBuilder;
import com.calbedor.ta.entity.TRSLaunchMode;
import com.calbedor.ta.entity.TRSUserAccount;
import com.calbedor.ta.proguard.TaContext;
import com.calbedor.ta.proguard.util.DeviceId;
import com.calbedor.ta.proguard.util.UserAccountStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

public class TaSdkTest extends TaTestBase {

    /**
     * Holds the controller of the activity currently in front; background() pauses and stops it,
     * so it may only be called after foreground().
     */
    private ActivityController<Screen> screen;

    /** Brings the app to the foreground: bas_startup, which uploads at once. */
    private void foreground(Intent intent) throws Exception {
        screen = Robolectric.buildActivity(Screen.class, intent).setup();
    }

    /** Sends the app to the background once `rows` events are stored: bas_suspend uploads them. */
    private void background(int rows) throws Exception {
        // Waiting for the stored rows first makes sure the events sent just before are in the
        // database when the suspend triggers an upload, so they go up with it.
        await(() -> stored() >= rows);
        screen.pause().stop();
    }

    @Test
    public void initGivesTheServiceAndEmptyBefore() {
        // Before init, getInstance returns EMPTY, and an event sent to it must not throw.
        assertSame(TaSdk.EMPTY, TaSdk2.getInstance());
        TaSdk.EMPTY.onEvent("A0022", Collections.emptyMap());
        init();
        assertNotSame(TaSdk.EMPTY, TaSdk2.getInstance());
    }

    @Test
    public void initChecksKeepTheEarlierService() throws Exception {
        // An empty app key, an init time of 0 and a null config are each refused, and the instance
        // stays EMPTY after each attempt.
        TaSdk2.init(app, config("", 1L));
        assertSame(TaSdk.EMPTY, TaSdk2.getInstance());
        TaSdk2.init(app, config("key", 0L));
        assertSame(TaSdk.EMPTY, TaSdk2.getInstance());
        TaSdk2.init(app, null);
        assertSame(TaSdk.EMPTY, TaSdk2.getInstance());
        init();
        TaSdk first = TaSdk2.getInstance();
        // A second init from another thread after a successful one must leave the first instance
        // in place.
        Thread other = new Thread(() -> TaSdk2.init(app, config("key-2", 2L)));
        other.start();
        other.join();
        assertSame(first, TaSdk2.getInstance());
    }

    @Test
    public void lifecycleGivesStartupResumeAndSuspend() throws Exception {
        init();
        foreground(null);
        JSONObject startup = awaitUploaded("bas_startup", 1).get(0);
        assertEquals(TRSLaunchMode.DEFAULT.ordinal(), startup.getIntValue("se_ost"));
        assertEquals("bas_sdk_event", startup.getString("e_type"));
        assertEquals("key-1", startup.getString("ak"));
        // The init time passed by init(), 1001, is what the events carry as mpId.
        assertEquals(1001L, startup.getLongValue("mpId"));
        background(0);
        assertTrue(awaitUploaded("bas_suspend", 1).get(0).getLongValue("e_dur") >= 0);

        foreground(null);
        // One row is awaited here because the bas_resume event must be stored before the suspend
        // uploads it.
        background(1);
        JSONObject resume = awaitUploaded("bas_resume", 1).get(0);
        assertEquals(TRSLaunchMode.DEFAULT.ordinal(), resume.getIntValue("se_ost"));
        // The part of pv before the first underscore stays the same between the startup and the
        // later resume.
        assertEquals(startup.getString("pv").split("_")[0], resume.getString("pv").split("_")[0]);
        assertEquals(2, awaitUploaded("bas_suspend", 2).size());
    }

    @Test
    public void launchModeExtraOverridesOnStartup() throws Exception {
        init();
        foreground(new Intent().putExtra("TRSLaunchMode", TRSLaunchMode.FROM_BACKGROUND));
        // The launch mode extra on the intent replaces the default se_ost value of the startup
        // event.
        assertEquals(TRSLaunchMode.FROM_BACKGROUND.ordinal(), awaitUploaded("bas_startup", 1).get(0).getIntValue("se_ost"));
    }

    @Test
    public void pageTimingSendsA0010WithReferAndDuration() throws Exception {
        init();
        foreground(null);
        awaitUploaded("bas_startup", 1);
        TaSdk sdk = TaSdk2.getInstance();
        sdk.onPageStart("home");
        sdk.onPageStart("detail");
        // The sleep gives the page at least 20 ms, which the dur check below relies on.
        Thread.sleep(20);
        sdk.onPageEnd("detail", new TRSExtrasBuilder().objectID("42").build());
        // Ending a page that never started sends nothing, so exactly one A0010 is expected.
        sdk.onPageEnd("never-started", null);
        background(1);
        List<JSONObject> pages = awaitUploaded("A0010", 1);
        assertEquals(1, pages.size());
        JSONObject page = pages.get(0);
        assertEquals("home", page.getString("refer"));
        assertEquals("detail", page.getString("se_pt"));
        assertEquals("42", page.getString("se_oid"));
        assertTrue(page.getLongValue("dur") >= 20);
        // The page event's vt and se_vt carry the same value.
        assertEquals(page.getString("vt"), page.getString("se_vt"));
    }

    @Test
    public void customEventsMapKeysAndTakeA0010FromTheCurrentPage() throws Exception {
        init();
        foreground(null);
        awaitUploaded("bas_startup", 1);
        TaSdk sdk = TaSdk2.getInstance();
        Map<String, Object> share = new TRSExtrasBuilder().outerUrl("http://x/1").objectName("title").objectID("7").build();
        // A raw key put into the built map is sent as it stands, next to the keys the builder
        // maps.
        share.put("se_name", "WeChat");
        sdk.onEvent("A0022", share);
        sdk.onPageStart("feed");
        // An A0010 sent through onEvent takes its refer from the page started last, here feed.
        sdk.onEvent("A0010", new TRSExtrasBuilder().eventName("accounts").pageType("accounts").classifyID("3").build());
        sdk.onEvent("", share);
        background(2);
        JSONObject shared = awaitUploaded("A0022", 1).get(0);
        // The builder's objectName and objectID go up as se_osn and se_oid, and no se_objectID key
        // remains.
        assertEquals("title", shared.getString("se_osn"));
        assertEquals("7", shared.getString("se_oid"));
        assertEquals("WeChat", shared.getString("se_name"));
        // An event that is not a timed page carries a dur of 0.
        assertEquals(0L, shared.getLongValue("dur"));
        assertNull(shared.get("se_objectID"));
        JSONObject page = awaitUploaded("A0010", 1).get(0);
        assertEquals("feed", page.getString("refer"));
        assertEquals("accounts", page.getString("se_pt"));
        assertEquals("3", page.getString("se_cid"));
    }

    @Test
    public void loginIsPostedKeptAndCarriedUntilLogout() throws Exception {
        init();
        TaSdk sdk = TaSdk2.getInstance();
        sdk.onEvent(TRSAccountEventType.LOGIN, new TRSUserAccount("u-9").name("Ann")
                .extras(Collections.singletonMap("level", (Object) 3)));
        await(() -> server.accounts.containsKey("u-9"));
        Map<String, String> posted = server.accounts.get("u-9");
        assertEquals("Ann", posted.get("userName"));
        // The account extras are posted as a JSON string, and mpId as the decimal string of the
        // init time.
        assertEquals("{\"level\":3}", posted.get("extraInfo"));
        assertEquals("1001", posted.get("mpId"));
        // The login is also kept on the device, which is how later events can carry the user.
        assertEquals("Ann", UserAccountStore.getAccount(app).name());

        foreground(null);
        JSONObject startup = awaitUploaded("bas_startup", 1).get(0);
        assertEquals("u-9", startup.getString("uid"));
        assertEquals("Ann", startup.getString("se_un"));

        sdk.onEvent(TRSAccountEventType.LOGOUT, null);
        assertNull(UserAccountStore.getAccount(app));
        background(0);
        // After logout the account is gone from the device, and the next suspend carries no uid.
        assertNull(awaitUploaded("bas_suspend", 1).get(0).get("uid"));
    }

    @Test
    public void configChangeKeepsBatchesOfTwenty() throws Exception {
        init();
        TaSdk sdk = TaSdk2.getInstance();
        // Reapplying the same config must keep the batch size: 19 stored events stay unsent even
        // after a 300 ms wait.
        sdk.onConfigureChanged(config("key-1", 1001L));
        for (int i = 0; i < 19; i++) {
            sdk.onEvent("A0030", null);
        }
        await(() -> stored() == 19);
        Thread.sleep(300);
        assertEquals(0, server.events.size());
        sdk.onEvent("A0030", null);
        // The 20th event fills the batch, all 20 go up together, and the database empties.
        assertEquals(20, awaitUploaded("A0030", 20).size());
        await(() -> stored() == 0);
    }

    @Test
    public void rowsStayUntilTheServerSaysOk() throws Exception {
        init();
        // The port is read from the server's url so that a server can be started again at the same
        // address the SDK was configured with.
        int port = Integer.parseInt(server.url().replaceAll(".*:(\\d+)/", "$1"));
        server.stop();
        foreground(null);
        background(1);
        // With the server down, the startup and suspend uploads fail and both rows stay; the 500
        // ms wait shows they are not dropped.
        await(() -> stored() == 2);
        Thread.sleep(500);
        assertEquals(2, stored());

        server = StandInServer.start(port);
        foreground(null);
        // Three rows are awaited: the two kept ones and the new resume. The suspend then uploads
        // all of them, so bas_startup arrives once and bas_suspend twice.
        background(3);
        assertEquals(1, awaitUploaded("bas_resume", 1).size());
        assertEquals(2, awaitUploaded("bas_suspend", 2).size());
        assertEquals(1, server.events("bas_startup").size());
        await(() -> stored() == 0);
    }

    @Test
    public void deviceIdIsKeptAndARegeneratedOneIsPosted() throws Exception {
        String id = DeviceId.getDeviceId(app, false);
        // A device id is 32 uppercase hex digits and is the same on a second call.
        assertTrue(id.matches("[0-9A-F]{32}"));
        assertEquals(id, DeviceId.getDeviceId(app, false));

        init();
        // The old id is placed both in preferences and in the context, the two places the SDK
        // reads it from.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("com.tasdk.UUID", "OLD").commit();
        TaContext.getInstance().setUuid("OLD");
        DeviceId.uploadDeviceId(app);
        await(() -> !server.deviceIds.isEmpty());
        Map<String, String> posted = server.deviceIds.get(0);
        assertEquals("OLD", posted.get("oldWmDeviceId"));
        String fresh = posted.get("wmDeviceId");
        assertNotNull(fresh);
        // The regenerated id is posted with the old one, then becomes the context's uuid and is
        // saved under the same preference key.
        await(() -> fresh.equals(TaContext.getInstance().getUuid()));
        assertEquals(fresh, PreferenceManager.getDefaultSharedPreferences(app).getString("com.tasdk.UUID", null));
    }
}
