/*
 * Checks that launching LauncherActivity makes the app send a new bas_startup event to the test
 * server, and that the app's key id is among the server's deviceKids values.
 */
package com.wondertek.cj_yun;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.drabetro.cloud.base.CmsCloudApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.appkey.AppKeyManager;
import app.network.StandInTest;

public class LauncherTest extends StandInTest {

    @Test
    public void theAppStartsWithAnalyticsAndTheAppKey() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof CmsCloudApplication);
        // Counting first means the wait below needs a new event, not one already there.
        int startups = server.events("bas_startup").size();
        assertNotNull(Robolectric.buildActivity(LauncherActivity.class).setup().get());
        await(() -> server.events("bas_startup").size() > startups);
        String kid = AppKeyManager.getKeyId(5000L);
        assertTrue(server.deviceKids.containsValue(kid));
    }
}
