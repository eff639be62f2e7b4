/*
 * Persists one user account in the default shared preferences under three keys: uid, name and
 * extras, with the extras stored as a JSON object string. saveAccount writes them, getAccount
 * rebuilds a TRSUserAccount from them, and clearAccount removes all three in one commit.
 */
package com.calbedor.ta.proguard.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.calbedor.ta.entity.TRSUserAccount;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public final class UserAccountStore {

    public static void saveAccount(Context context, TRSUserAccount account) {
        // Without a uid nothing is written, so an account lacking one never replaces the stored
        // one.
        if (context == null || account == null || TextUtils.isEmpty(account.uid())) {
            return;
        }

        Prefs.putString(context, "com.tasdk.USER_UID", account.uid());
        String name = account.name();
        Prefs.putString(context, "com.tasdk.USER_NAME", name == null ? "" : name);

        Map<String, Object> extras = account.extras();
        if (extras != null && !extras.isEmpty()) {
            try {
                // Storing an empty string when extras are missing or fail to serialize clears any
                // extras left by an earlier account.
                Prefs.putString(context, "com.tasdk.USER_EXTRAS", new JSONObject(extras).toString());
            } catch (Exception e) {
                Logger.logWarnWithException("failed to persist user extras.", e);
                Prefs.putString(context, "com.tasdk.USER_EXTRAS", "");
            }
        } else {
            Prefs.putString(context, "com.tasdk.USER_EXTRAS", "");
        }
    }

    public static TRSUserAccount getAccount(Context context) {
        if (context == null) {
            return null;
        }

        String uid = Prefs.getString(context, "com.tasdk.USER_UID");
        // The uid marks a stored account; with none, null is returned even if name or extras
        // remain.
        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        TRSUserAccount account = new TRSUserAccount(uid);
        String name = Prefs.getString(context, "com.tasdk.USER_NAME");
        if (!TextUtils.isEmpty(name)) {
            account.name(name);
        }

        String extrasRaw = Prefs.getString(context, "com.tasdk.USER_EXTRAS");
        if (!TextUtils.isEmpty(extrasRaw)) {
            try {
                // A corrupt extras string is logged and skipped, so the account is still returned
                // with its uid and name.
                account.extras(parseExtras(extrasRaw));
            } catch (Exception e) {
                Logger.logWarnWithException("failed to parse persisted user extras.", e);
            }
        }

        return account;
    }

    public static void clearAccount(Context context) {
        if (context == null) {
            return;
        }

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp != null) {
            // One editor removes all three keys together, so they are cleared in a single commit.
            sp.edit()
                    .remove("com.tasdk.USER_UID")
                    .remove("com.tasdk.USER_NAME")
                    .remove("com.tasdk.USER_EXTRAS")
                    .commit();
        }
    }

    private static Map<String, Object> parseExtras(String rawJson) throws Exception {
        JSONObject object = new JSONObject(rawJson);
        Map<String, Object> extras = new HashMap<>();
        Iterator<String> iterator = object.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // Values keep their JSON types, so nested objects and arrays come back as JSONObject
            // and JSONArray rather than maps and lists.
            extras.put(key, object.get(key));
        }
        return extras;
    }
}
