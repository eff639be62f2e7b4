package com.drabetro.cloud.base;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.ctmediacloud.util.AccountUtil;

/**
 * The signed-in member, kept as JSON where the network layer's AccountUtil reads it.
 */
public class AccountUtils {

    /** "" when nobody is signed in. */
    public static String getMemberId(Context context) {
        return AccountUtil.getMemberId(context);
    }

    /** null when nobody is signed in. */
    public static AccountEntity getAccountEntity(Context context) {
        String json = context.getSharedPreferences(AccountUtil.PREFS, Context.MODE_PRIVATE)
                .getString(AccountUtil.KEY_ACCOUNT, null);
        return json == null ? null : JSON.parseObject(json, AccountEntity.class);
    }

    /** Signs the member in; null signs out. */
    public static void setAccountEntity(Context context, AccountEntity account) {
        context.getSharedPreferences(AccountUtil.PREFS, Context.MODE_PRIVATE).edit()
                .putString(AccountUtil.KEY_ACCOUNT, account == null ? null : JSON.toJSONString(account)).apply();
    }
}
