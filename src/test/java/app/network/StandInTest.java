package app.network;

import com.calbedor.ta.TaTestBase;
import com.drabetro.ctmediacloud.base.KeyRejectedNotifier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Supplier;

import standin.AndroidKeyStoreProvider;
import standin.StandInServer;

/**
 * Runs against the stand-in server, one for the JVM since the app reads its URLs once, and the
 * AndroidKeyStore stand-in, both set up before the app's Application starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
    /**
     * Static and started once, then shared by every test class in the same sandbox.
     */
    protected static StandInServer server;

    @BeforeClass
    public static void standIn() throws Exception {
        if (server == null) {
            // Port 0 lets the system pick a free port.
            server = StandInServer.start(0);
        }
        // set again for each class: another graphics mode runs in another Robolectric sandbox, with
        // its own copy of this class and server, and the app's classes read the URLs when first used
        System.setProperty("cms.api.base", server.url() + "v2/");
        System.setProperty("cms.appkey.url", server.url() + "v2/appkey");
        System.setProperty("ta.base.url", server.url());
        System.setProperty("legal.api.base", server.url() + "v2/");
        AndroidKeyStoreProvider.install();
    }

    /** Runs the main looper until the condition holds. */
    protected static void await(Supplier<Boolean> condition) throws Exception {
        // Runs at most 200 rounds of 25 ms, about 5 s, and each round runs the main looper's due
        // tasks.
        for (int i = 0; i < 200 && !condition.get(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        // Checked once more because the loop stops at 200 without testing the condition again.
        if (!condition.get()) throw new AssertionError("timed out");
    }

    /**
     * Ends the test as the end of the app's process would, so the next test starts with the
     * analytics SDK's state and the key-rejection notifier's 5 s window fresh.
     */
    @After
    public void endProcess() throws Exception {
        TaTestBase.endSdk();
        // The field is private, and setting it to zero makes the next rejection count as outside
        // the window.
        Field lastRejection = KeyRejectedNotifier.class.getDeclaredField("sLastNotifyTime");
        lastRejection.setAccessible(true);
        ((AtomicLong) lastRejection.get(null)).set(0);
    }
}
