package com.drabetro.ctmediacloud.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * The signed-in member as the network layer sees it: read from the account that the app keeps,
 * as JSON under "account_entity" in the "account" preferences.
 */
public class AccountUtil {
    public static final String PREFS = "account";
    public static final String KEY_ACCOUNT = "account_entity";

    /**
     * Reads and parses the preferences on every call. A missing account, a missing field or a JSON
     * null all give "". Text that fastjson can't parse as an object throws to the caller.
     */
    private static String field(Context context, String name) {
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_ACCOUNT, null);
        if (json == null) {
            return "";
        }
        JSONObject account = JSON.parseObject(json);
        String value = account == null ? null : account.getString(name);
        return value == null ? "" : value;
    }

    /** "" when nobody is signed in. */
    public static String getMemberId(Context context) {
        return field(context, "memberid");
    }

    /**
     * "" when nobody is signed in or the account has no token.
     */
    public static String getToken(Context context) {
        return field(context, "token");
    }
}
