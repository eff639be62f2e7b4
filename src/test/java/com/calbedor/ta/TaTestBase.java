package com.calbedor.ta;

import android.app.Activity;
import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.calbedor.ta.proguard.AppLifecycleTracker;
import com.calbedor.ta.proguard.EventStorage;
import com.calbedor.ta.proguard.Services;
import com.calbedor.ta.proguard.TaContext;
import com.calbedor.ta.proguard.UploadThread;
import com.calbedor.ta.proguard.util.DeviceId;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.Supplier;

import standin.StandInServer;

/**
 * Each test starts as a new process would: the SDK's static state cleared, the stand-in server
 * running, and the SDK initialised with it. The plain Application keeps the app's own analytics
 * out, and the state is cleared again for the tests after.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class TaTestBase {
    protected StandInServer server;
    protected Application app;

    @Before
    public void freshProcess() throws Exception {
        clearSdk();
        // Port 0 takes a free port; server.url() carries it into config.
        server = StandInServer.start(0);
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Private statics are cleared by name; renaming any of them makes every test fail with
     * NoSuchFieldException.
     */
    private static void clearSdk() throws Exception {
        set(TaSdk2.class, "service", null);
        set(TaContext.class, "instance", null);
        set(TaContext.class, "initialized", false);
        set(AppLifecycleTracker.class, "hasLaunchedActivity", false);
        set(DeviceId.class, "uploading", false);
        // Left set, these would reuse the previous test's storage and a client aimed at a stopped
        // server.
        for (String f : new String[]{"eventStorage", "uploadScheduler", "httpClient", "taApi"}) {
            set(Services.class, f, null);
        }
    }

    @After
    public void stop() throws Exception {
        server.stop();
        endSdk();
    }

    /**
     * Ends the SDK as the end of the process would: Robolectric keeps static state from test to
     * test but clears the upload thread's queue, which could leave an upload marked as running.
     */
    public static void endSdk() throws Exception {
        Field f = Services.class.getDeclaredField("uploadScheduler");
        f.setAccessible(true);
        // The upload thread is quit before clearing so it stops working on state the next test
        // replaces.
        if (f.get(null) != null) ((UploadThread) f.get(null)).quit();
        clearSdk();
    }

    protected TaConfig config(String appKey, long initTime) {
        return new TaConfig.Builder(server.url(), appKey, initTime).build();
    }

    protected void init() {
        TaSdk2.init(app, config("key-1", 1001L));
    }

    /** Rows waiting in the SDK's database. */
    protected int stored() {
        try {
            // At most 400 rows are read, so larger counts read as 400.
            EventStorage.StoredEvent[] events = Services.getEventStorage().queryEvents(400);
            return events == null ? 0 : events.length;
        } catch (Exception e) {
            // -1 never satisfies the count waits, so a failing query times out instead of passing.
            return -1;
        }
    }

    protected List<JSONObject> awaitUploaded(String key, int count) throws Exception {
        await(() -> server.events(key).size() >= count);
        return server.events(key);
    }

    protected static void await(Supplier<Boolean> condition) throws Exception {
        // Up to 200 rounds of 50 ms, about ten seconds, idling the main looper each round so
        // posted callbacks run.
        for (int i = 0; i < 200 && !condition.get(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // Checked once more because the last round may have met the condition.
        if (!condition.get()) throw new AssertionError("timed out");
    }

    protected static void set(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    public static class Screen extends Activity {
    }
}
