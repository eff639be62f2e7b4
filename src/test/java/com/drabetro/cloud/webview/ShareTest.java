/*
 * Checks the JS-SDK share method end to end, reading what was shared from each ShareSDK platform's
 * shared list. It covers a signed-in share to an installed client, a share to a client that is not
 * installed, and a type that asks through a dialog. install registers a package with the shadow
 * package manager so the client counts as present. signIn stores an account whose member id the
 * points come back under. Points are read from JssdkRoutes and analytics events from
 * server.events.
 */
package com.drabetro.cloud.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;

import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.AccountEntity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import standin.JssdkRoutes;

/** A page's share: the channel's share, the points, the analytics event and the result toast. */
public class ShareTest extends PageTest {

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private void signIn(String memberId) {
        AccountEntity member = new AccountEntity();
        member.setMemberid(memberId);
        AccountUtils.setAccountEntity(app, member);
    }

    @Test
    public void aWechatShareAwardsPointsSendsTheEventAndToasts() throws Exception {
        // Signing in first gives the share a member id, under which the points below are counted.
        signIn("m-share-1");
        install("com.tencent.mm");
        openPage();
        // Counts the A0022 events already received, so only the one this share adds is checked.
        int events = server.events("A0022").size();
        // Type 22 reaches the Wechat platform. The title carries markup and an entity that the
        // shared title must lose.
        call("share", map("type", 22, "url", "https://page.example/s1", "icon", "https://img.example/s1.png",
                "title", "<b>春耕</b>&nbsp;忙", "desc", "田间地头", "contentId", "c1", "appId", 11));
        await(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        Platform.ShareParams shared = ShareSDK.getPlatform(Wechat.NAME).shared.get(0);
        // The tags are dropped and &nbsp; becomes a plain space.
        assertEquals("春耕 忙", shared.get("title"));
        assertEquals("https://page.example/s1", shared.get("url"));
        assertEquals("https://img.example/s1.png", shared.get("imageUrl"));
        // Points arrive asynchronously; this member ends with 2.
        await(() -> JssdkRoutes.of(server).points("m-share-1") == 2);

        // Going to the background flushes the stored events; the SDK drops a flush that comes
        // while an upload runs, so the page comes back and goes again until the event is sent.
        controller.pause().stop();
        // At most five background cycles, ending early once a new event has arrived.
        for (int i = 0; i < 5 && server.events("A0022").size() <= events; i++) {
            try {
                await(() -> server.events("A0022").size() > events);
            } catch (AssertionError e) {
                // On a timeout the page is brought back and stopped again. After five misses the
                // get below fails with an index error.
                controller.restart().stop();
            }
        }
        JSONObject event = server.events("A0022").get(events);
        // The event text holds the channel name and the content id as "stc1".
        assertTrue(event.toJSONString().contains("微信朋友"));
        assertTrue(event.toJSONString().contains("stc1"));
        // Signs out so the account does not carry into later tests.
        AccountUtils.setAccountEntity(app, null);
    }

    @Test
    public void withoutTheClientTheShareFailsAndAnotherTypeOpensTheDialog() throws Exception {
        openPage();
        // Type 24 goes to QQ, whose package is not installed, so only a toast starting with "QQ"
        // is expected.
        call("share", map("type", 24, "url", "https://page.example/s2", "title", "标题", "desc", "摘要"));
        await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("QQ"));
        assertTrue(ShareSDK.getPlatform(QQ.NAME).shared.isEmpty());
        // Without a member no points are asked for.
        assertEquals(0, JssdkRoutes.of(server).points(""));

        install("com.tencent.mm");
        // Type 0 shows a channel dialog, and item 0 picks Wechat, installed just above.
        call("share", map("type", 0, "url", "https://page.example/s3", "title", "更多", "desc", "摘要"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(0);
        ShadowLooper.idleMainLooper();
        await(() -> !ShareSDK.getPlatform(Wechat.NAME).shared.isEmpty());
        assertEquals("https://page.example/s3", ShareSDK.getPlatform(Wechat.NAME).shared.get(0).get("url"));
        // No icon was passed, so imageUrl is absent.
        assertNull(ShareSDK.getPlatform(Wechat.NAME).shared.get(0).get("imageUrl"));
    }
}
