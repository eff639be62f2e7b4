/*
 * Keeps the last start config as JSON under a single preference key through XmlUtils, and parses
 * it back with fastjson on each read. All callers share the one instance.
 */
package com.drabetro.cloud.base;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.drabetro.cloud.entities.SplashStartEntity;

/**
 * App-wide data kept between starts.
 */
public class AppData {
    private static final String KEY_SPLASH_START = "splash_start";
    /**
     * Created when the class loads, so getInstance needs no locking and always returns the same
     * object.
     */
    private static final AppData instance = new AppData();

    public static AppData getInstance() {
        return instance;
    }

    /** The start config saved at the last start; null before the first. */
    public SplashStartEntity getSplashStartEntity(Context context) {
        String json = XmlUtils.getInstance(context).getKeyStringValue(KEY_SPLASH_START, null);
        // A missing key gives null without parsing; any stored string is handed to fastjson as a
        // SplashStartEntity.
        return json == null ? null : JSON.parseObject(json, SplashStartEntity.class);
    }

    public void setSplashStartEntity(Context context, SplashStartEntity entity) {
        XmlUtils.getInstance(context).saveKey(KEY_SPLASH_START, JSON.toJSONString(entity));
    }
}
