/*
 * Submits a tip-off from the launcher's tip-off screen as a signed-in member. An empty submission
 * is refused with a toast. A filled one is posted with its content and the member id, after which
 * the field is cleared and a confirmation toast shows. ScreenRoutes.tips records each posted tip.
 */
package com.drabetro.cloud.activities;

import static com.drabetro.cloud.Screens.launcherEntry;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.AccountEntity;
import com.wondertek.cj_yun.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import app.network.StandInTest;
import standin.ScreenRoutes;

public class BrokeTest extends StandInTest {

    @Test
    public void aTipOffReachesTheServerAndAnEmptyOneIsRefused() throws Exception {
        AccountEntity member = new AccountEntity();
        member.setMemberid("m7002");
        AccountUtils.setAccountEntity(RuntimeEnvironment.getApplication(), member);
        BrokeActivity broke = Robolectric.buildActivity(BrokeActivity.class, launcherEntry("爆料")).setup().get();
        ShadowLooper.idleMainLooper();
        EditText content = broke.findViewById(R.id.broke_content);
        // The tip list is static and may already hold tips from other tests, so the count before
        // submitting is the offset for the checks.
        int sent = ScreenRoutes.tips.size();
        broke.findViewById(R.id.broke_submit).performClick();
        assertEquals("请输入爆料内容", ShadowToast.getTextOfLatestToast());

        content.setText("文化路的路灯坏了");
        broke.findViewById(R.id.broke_submit).performClick();
        // The field empties only after the server has answered, so this wait marks the end of the
        // post.
        await(() -> content.length() == 0);
        assertEquals(sent + 1, ScreenRoutes.tips.size());
        Map<String, String> tip = ScreenRoutes.tips.get(sent);
        assertEquals("文化路的路灯坏了", tip.get("content"));
        assertEquals("m7002", tip.get("memberid"));
        assertEquals("爆料已提交", ShadowToast.getTextOfLatestToast());
        AccountUtils.setAccountEntity(RuntimeEnvironment.getApplication(), null);
    }
}
