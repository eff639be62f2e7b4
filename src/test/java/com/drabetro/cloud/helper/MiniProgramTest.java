/*
 * Checks how MiniProgram.INSTANCE.openMiniProgramMenu handles a mini-program menu according to its
 * app type. A wechat_mini entry with no WeChat client installed shows a toast and starts nothing.
 * An ali_mini entry starts a browser chooser for its redirect link, but only once some activity
 * can view that link. Other or missing app types start nothing. AppData is given a splash config
 * with an app key list before any menu is opened.
 */
package com.drabetro.cloud.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.SplashStartEntity;
import com.wondertek.cj_yun.LauncherActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import app.network.StandInTest;

public class MiniProgramTest extends StandInTest {

    /**
     * Builds a menu of type "miniprogram" whose nested entity carries the app type, origin id and
     * redirect URL that openMiniProgramMenu reads.
     */
    private static MenuEntity menu(String appType, String originId, String url) {
        MenuEntity.MiniProgramEntity program = new MenuEntity.MiniProgramEntity();
        program.setApp_type(appType);
        program.setOriginid(originId);
        program.setRedirect_url(url);
        MenuEntity menu = new MenuEntity();
        menu.setType("miniprogram");
        menu.setMiniprogram(program);
        return menu;
    }

    @Test
    public void aWechatMiniProgramNeedsWechatAndAnAlipayOneOpensInABrowser() {
        LauncherActivity screen = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The splash config's app key list holds one entry, with this name and app id.
        SplashStartEntity.AppKey wechat = new SplashStartEntity.AppKey();
        wechat.setName("WeixiSession");
        wechat.setAppid("wx-app-1");
        SplashStartEntity splash = new SplashStartEntity();
        splash.setConfig(new SplashStartEntity.Config());
        splash.getConfig().setAppkeyList(Collections.singletonList(wechat));
        AppData.getInstance().setSplashStartEntity(screen, splash);

        MiniProgram.INSTANCE.openMiniProgramMenu(screen, menu("wechat_mini", "gh_1", "pages/index"));
        // Robolectric has no WeChat client installed, so the WeChat branch is expected to show
        // only this toast.
        assertEquals("您还没有安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        String link = "https://render.alipay.com/p/s/mini?id=3";
        MiniProgram.INSTANCE.openMiniProgramMenu(screen, menu("ali_mini", null, link));
        // With nothing that resolves the link, the Alipay branch starts no activity.
        assertNull("no browser, nothing opens", shadowOf(screen).getNextStartedActivity());
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Browse";
        // Registers an activity for an ACTION_VIEW intent on exactly this link, so the same link
        // now resolves.
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), browser);
        MiniProgram.INSTANCE.openMiniProgramMenu(screen, menu("ali_mini", null, link));
        // The chooser wraps a view intent whose data is the redirect link and carries the given
        // title.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("请选择浏览器", chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals(link, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());

        MiniProgram.INSTANCE.openMiniProgramMenu(screen, menu("other_mini", null, link));
        MiniProgram.INSTANCE.openMiniProgramMenu(screen, menu(null, null, link));
        // A single check after both calls works because getNextStartedActivity would return any
        // intent started by either one.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
