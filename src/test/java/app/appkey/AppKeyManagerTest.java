package app.appkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.ctmediacloud.base.KeyRejectedNotifier;
import com.drabetro.ctmediacloud.util.DeviceUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicBoolean;

import app.network.StandInTest;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Without the app's Application, whose own key fetches would revoke the test's keys. */
@Config(application = Application.class)
public class AppKeyManagerTest extends StandInTest {
    private Application app;

    /** Each test starts as a new process: no manager yet. */
    @Before
    public void newProcess() throws Exception {
        // Clears the private static instance so the next getInstance builds a manager that reads
        // only from storage, as after a restart.
        Field f = AppKeyManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void keyIsFetchedStoredRestoredAndRotated() throws Exception {
        AppKeyManager.getInstance(app).init();
        // Blocks for up to 5 s until the first key id arrives.
        String kid = AppKeyManager.getKeyId(5000L);
        assertNotNull(kid);
        // The DEK the manager holds for this id must equal the one the server issued, and DekStore
        // must have persisted the same id.
        assertEquals(server.deks.get(kid), AppKeyManager.getDek(kid));
        assertEquals(kid, new DekStore(app).getKid());

        // Simulates a restart in the middle of the test, keeping the stored key but dropping the
        // manager.
        newProcess();
        int issued = server.deks.size();
        AppKeyManager.getInstance(app).init();
        await(() -> kid.equals(AppKeyManager.currentKeyId()));
        assertEquals(server.deks.get(kid), AppKeyManager.getDek(null));
        // Since the count of server.deks is unchanged, restoring adopted the stored key without
        // fetching a new one.
        assertEquals(issued, server.deks.size());

        // A different id here shows the restored manager rotated afterwards. Both the old and the
        // new DEK stay retrievable, and storage now holds the rotated id.
        String rotated = AppKeyManager.awaitKeyId(5000L);
        assertNotEquals(kid, rotated);
        assertEquals(server.deks.get(rotated), AppKeyManager.getDek(rotated));
        assertEquals(server.deks.get(kid), AppKeyManager.getDek(kid));
        assertEquals(rotated, new DekStore(app).getKid());
    }

    @Test
    public void aRejectedKeyReachesTheKeyRejectedListener() throws Exception {
        AppKeyManager.getInstance(app).init();
        assertNotNull(AppKeyManager.getKeyId(5000L));
        revokeTheDeviceKey();

        // The key the server has just stopped accepting, remembered so it can be compared after
        // the listener's rotation.
        String revoked = AppKeyManager.currentKeyId();
        AtomicBoolean rejected = new AtomicBoolean();
        // The listener rotates the key, so the later getKeyId should return an id the server
        // issued after the revocation.
        KeyRejectedNotifier.setOnKeyRejectedListener(() -> {
            rejected.set(true);
            AppKeyManager.rotateKey();
        });
        String[] error = new String[1];
        // liveList is used only as a request signed with the revoked key. It is expected to fail
        // with the message "key rejected".
        CTMediaCloudRequest.getInstance().liveList(1, 20, Object.class, new CmsSubscriber<Object>(app) {
            @Override
            public void onSuccess(Object entity) {
            }

            @Override
            public void onFailure(String e) {
                error[0] = e;
            }
        });
        await(rejected::get);
        assertEquals("key rejected", error[0]);
        // The listener is cleared so it cannot fire during later tests.
        KeyRejectedNotifier.setOnKeyRejectedListener(null);
        String fresh = AppKeyManager.getKeyId(5000L);
        assertNotEquals(revoked, fresh);
        // The fresh id must be the one the server now records for this device's id.
        assertEquals(fresh, server.deviceKids.get(DeviceUtils.getDeviceId(app)));
    }

    /** Another key asked for this device makes the server drop the app's. */
    private void revokeTheDeviceKey() throws Exception {
        // A throwaway 2048-bit RSA public key, wrapped as PEM, stands in for another install
        // asking for a key for this device.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
        generator.initialize(2048);
        String pem = "-----BEGIN PUBLIC KEY-----\n"
                + Base64.getEncoder().encodeToString(generator.generateKeyPair().getPublic().getEncoded())
                + "\n-----END PUBLIC KEY-----";
        FormBody form = new FormBody.Builder().add("device_id", DeviceUtils.getDeviceId(app)).add("pubkey", pem)
                .add("ts", "1").add("nonce", "n").build();
        // Growth in server.deks after the post proves a new key was issued for the device.
        int before = server.deks.size();
        new OkHttpClient().newCall(new Request.Builder().url(System.getProperty("cms.appkey.url")).post(form).build())
                .execute().close();
        assertTrue(server.deks.size() > before);
    }
}
