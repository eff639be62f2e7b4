/*
 * Tests cover the legal-aid entry, which fetches a token and initialises a Flutter module. The
 * entry then pushes a fresh token on logout, login and account-cancel events while the page lives.
 * The helpers read the MethodCalls that the default cached engine's DartExecutor recorded on the
 * FlutterPluginJumpToAct channel, and pick the latest call or count the calls by method name.
 * Expected tokens come from LegalAidRoutes.lastToken for a member id, and the stored token is read
 * with XmlUtils under LegalAidUtils.LEGAL_TOKEN. The last test checks the intents and the init
 * style built by openPage and openLegalAid.
 */
package com.drabetro.cloud.aid;

import static com.drabetro.cloud.Screens.launcherEntry;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cmstopcloud.librarys.utils.XmlUtils;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.CancelAccountEntity;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.entities.LoginOutEntity;
import com.drabetro.cloud.listener.LoginType;
import com.wondertek.cj_yun.LauncherActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import app.network.StandInTest;
import de.greenrobot.event.EventBus;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodCall;
import standin.LegalAidRoutes;

public class LegalAidTest extends StandInTest {

    /** What the default engine's module has been sent. */
    private static List<MethodCall> sent() {
        return FlutterEngineCache.getInstance().get(FlutterEngineCaches.DEFAULT_ENGINE_ID).getDartExecutor()
                .sent(FlutterPluginJumpToAct.CHANNEL);
    }

    /**
     * Walks every recorded call and keeps the last one whose method matches, or returns null when
     * none does. The await conditions rely on that null.
     */
    private static MethodCall last(String method) {
        MethodCall found = null;
        for (MethodCall call : sent()) {
            if (call.method.equals(method)) {
                found = call;
            }
        }
        return found;
    }

    private static int count(String method) {
        int n = 0;
        for (MethodCall call : sent()) {
            n += call.method.equals(method) ? 1 : 0;
        }
        return n;
    }

    /**
     * Arguments are cast unchecked to a String map. A value of another type would fail only when
     * read as a String.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, String> args(MethodCall call) {
        return (Map<String, String>) call.arguments;
    }

    /**
     * Stores an account with this member id and mobile through AccountUtils. The page reads these
     * fields into the init and token arguments.
     */
    private static void signIn(String member, String mobile) {
        AccountEntity account = new AccountEntity();
        account.setMemberid(member);
        account.setMobile(mobile);
        AccountUtils.setAccountEntity(RuntimeEnvironment.getApplication(), account);
    }

    private static String storedToken() {
        // Returns an empty string when no token has been stored.
        return XmlUtils.getInstance(RuntimeEnvironment.getApplication()).getKeyStringValue(LegalAidUtils.LEGAL_TOKEN, "");
    }

    @Test
    public void thePageFetchesATokenInitsTheModuleAndFollowsTheAccount() throws Exception {
        signIn("aid-1", "13800000001");
        ActivityController<LauncherActivity> page = Robolectric.buildActivity(LauncherActivity.class,
                launcherEntry("法律援助")).setup();
        // Token fetch and module init are asynchronous, so the test waits until an init call
        // appears.
        await(() -> last("init") != null);
        String token = LegalAidRoutes.lastToken("aid-1");
        assertEquals(token, storedToken());
        Map<String, String> init = args(last("init"));
        assertEquals("0", init.get("homePageTopStyle"));
        assertEquals("法律援助", init.get("homePageTopTitle"));
        assertEquals("13800000001", init.get("phone"));
        assertEquals("aid-1", init.get("member_id"));
        assertEquals(token, init.get("token"));
        // The domain is the local test server's host, and enableSSL is sent as the string "false".
        assertEquals("127.0.0.1", init.get("domain"));
        assertEquals("10131", init.get("siteId"));
        assertEquals("false", init.get("enableSSL"));
        assertEquals("#e32416", init.get("themeColor"));

        // A pause followed by a resume must send exactly one refresh call, with an empty argument
        // map.
        page.pause().resume();
        assertEquals(1, count("circleFlutterModuleRefresh"));
        assertTrue(args(last("circleFlutterModuleRefresh")).isEmpty());

        // Logout, login as another member, account cancelled: each sends the module a new token.
        AccountUtils.setAccountEntity(RuntimeEnvironment.getApplication(), null);
        // The account is cleared before the event is posted. The token sent is therefore the one
        // issued for an empty member id, with phone and member_id both null.
        EventBus.getDefault().post(new LoginOutEntity());
        await(() -> count("circleFlutterModuleToken") == 1);
        Map<String, String> out = args(last("circleFlutterModuleToken"));
        assertNull(out.get("phone"));
        assertNull(out.get("member_id"));
        assertEquals(LegalAidRoutes.lastToken(""), out.get("token"));

        signIn("aid-2", "13800000002");
        EventBus.getDefault().post(new LoginAccountEntity(LoginType.LOGIN, true));
        await(() -> count("circleFlutterModuleToken") == 2);
        Map<String, String> in = args(last("circleFlutterModuleToken"));
        assertEquals("13800000002", in.get("phone"));
        assertEquals("aid-2", in.get("member_id"));
        assertEquals(LegalAidRoutes.lastToken("aid-2"), in.get("token"));
        // On login, the new member's token is both sent to the module and written to storage.
        assertEquals(in.get("token"), storedToken());

        EventBus.getDefault().post(new CancelAccountEntity());
        await(() -> count("circleFlutterModuleToken") == 3);
        assertNull(args(last("circleFlutterModuleToken")).get("member_id"));
        // Once the page is destroyed, a further logout must send nothing: the count stays at 3
        // after the main looper drains.
        page.pause().stop().destroy();
        EventBus.getDefault().post(new LoginOutEntity());
        ShadowLooper.idleMainLooper();
        assertEquals(3, count("circleFlutterModuleToken"));
    }

    @Test
    public void aStoredTokenIsSentAfterAMomentWithoutAMember() throws Exception {
        XmlUtils.getInstance(RuntimeEnvironment.getApplication()).saveKey(LegalAidUtils.LEGAL_TOKEN, "stored-token");
        ActivityController<LauncherActivity> page = Robolectric.buildActivity(LauncherActivity.class,
                launcherEntry("法律援助")).setup();
        // The stored token is not used at once: init appears only after 100 ms on the main looper.
        // The init then carries no phone or member_id keys at all, unlike the logout case, where
        // those values are null.
        assertNull(last("init"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Map<String, String> init = args(last("init"));
        assertEquals("stored-token", init.get("token"));
        assertFalse(init.containsKey("phone"));
        assertFalse(init.containsKey("member_id"));
        page.pause().stop().destroy();
    }

    @Test
    public void theLegalAidScreenOpensOnTheRouteWithTheTopStyle() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The detail route plus "7" must become the route "/circle-detail?id=7", used both as the
        // route and as the first route path. Style TWO must reach the screen's own engine as
        // homePageTopStyle "2".
        LegalAidUtils.INSTANCE.openPage(launcher, LegalAidUtils.LEGAL_DETAIL_ROUTER + "7", LegalAidUtils.HOME_TOP_STYLE_TWO);
        Intent detail = shadowOf(launcher).getNextStartedActivity();
        assertEquals(LegalAidActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("/circle-detail?id=7", detail.getStringExtra("route"));
        assertEquals("/circle-detail?id=7", detail.getStringExtra("firstRoutePath"));
        LegalAidActivity screen = Robolectric.buildActivity(LegalAidActivity.class, detail).setup().get();
        List<MethodCall> calls = screen.getFlutterEngine().getDartExecutor().sent(FlutterPluginJumpToAct.CHANNEL);
        assertEquals("init", calls.get(0).method);
        assertEquals("2", args(calls.get(0)).get("homePageTopStyle"));

        // The home entry uses the route "/" and passes style ONE as the topStyle extra "1".
        LegalAidUtils.INSTANCE.openLegalAid(launcher, LegalAidUtils.HOME_TOP_STYLE_ONE);
        Intent home = shadowOf(launcher).getNextStartedActivity();
        assertEquals(LegalAidActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("/", home.getStringExtra("route"));
        assertEquals("1", home.getStringExtra("topStyle"));
    }
}
