package com.drabetro.cloud.base;

import cn.sharesdk.framework.ShareSDK;
import android.app.Application;

import com.calbedor.ta.TaConfig;
import com.calbedor.ta.TaSdk2;
import com.drabetro.cloud.aid.FlutterEngineCaches;
import com.drabetro.ctmediacloud.base.KeyRejectedNotifier;
import com.drabetro.ctmediacloud.base.SessionExpiredNotifier;
import com.drabetro.ctmediacloud.util.AccountUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import app.appkey.AppKeyManager;

/**
 * The app's Application: sets going the image loader, analytics, the app key, and what answers
 * a rejected key or an expired session.
 */
public class CmsCloudApplication extends Application {

    /** Turns on LogUtils' output. */
    public static boolean DEBUG_LOG = false;

    /** Analytics base URL; the system property "ta.base.url" points it elsewhere. */
    private static final String TA_BASE_URL = System.getProperty("ta.base.url", "https://api.example/");
    private static final String TA_APP_KEY = "cj_yun";
    private static final long TA_MP_ID = 10131L;

    @Override
    public void onCreate() {
        super.onCreate();
        // When the loader is already set up, init is skipped and the existing configuration is
        // kept.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
        TaSdk2.init(this, new TaConfig.Builder(TA_BASE_URL, TA_APP_KEY, TA_MP_ID).build());
        AppKeyManager.getInstance(this).init();
        // When the server rejects the app key, the manager moves to a new one.
        KeyRejectedNotifier.setOnKeyRejectedListener(new KeyRejectedNotifier.OnKeyRejectedListener() {
            @Override
            public void onKeyRejected() {
                AppKeyManager.rotateKey();
            }
        });
        SessionExpiredNotifier.setOnSessionExpiredListener(new SessionExpiredNotifier.OnSessionExpiredListener() {
            @Override
            public void onSessionExpired(String requestToken) {
                // The member whose token expired is signed out.
                String token = AccountUtil.getToken(CmsCloudApplication.this);
                // A null requestToken signs out whoever is stored. Otherwise only a matching token
                // signs out, so a late reply from an earlier session leaves a newer member signed
                // in.
                if (requestToken == null || requestToken.equals(token)) {
                    // apply writes in the background, so a read straight after may still see the
                    // account.
                    getSharedPreferences(AccountUtil.PREFS, MODE_PRIVATE).edit().remove(AccountUtil.KEY_ACCOUNT).apply();
                }
            }
        });
        FlutterEngineCaches.init(this);
        ShareSDK.initSDK(this);
    }
}
