package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small settings and cached values, kept in the app's shared preferences so they outlive the
 * process.
 */
public class XmlUtils {

    /**
     * Every instance reads and writes this one file; renaming it loses all saved values.
     */
    private static final String PREFS_NAME = "cmstopcloud_settings";

    private final SharedPreferences preferences;

    private XmlUtils(Context context) {
        // Uses the application context, so no activity is held.
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The values of the context's app (the context itself is not kept). */
    public static XmlUtils getInstance(Context context) {
        return new XmlUtils(context);
    }

    public void saveKey(String key, long value) {
        // apply writes to disk in the background, but the value can be read back at once.
        preferences.edit().putLong(key, value).apply();
    }

    public long getKeyLongValue(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public String getKeyStringValue(String key, String defValue) {
        // Reading a key saved under another type throws ClassCastException.
        return preferences.getString(key, defValue);
    }

    public boolean getKeyBooleanValue(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void saveKey(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
