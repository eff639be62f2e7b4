package com.drabetro.cloud.base;

import com.drabetro.cloud.entities.ThirdLoginMetaEntity;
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
        // The JSON is parsed afresh on each call, so changes to the result are not kept until
        // setAccountEntity is called.
        return json == null ? null : JSON.parseObject(json, AccountEntity.class);
    }

    /** Signs the member in; null signs out. */
    public static void setAccountEntity(Context context, AccountEntity account) {
        context.getSharedPreferences(AccountUtil.PREFS, Context.MODE_PRIVATE).edit()
                .putString(AccountUtil.KEY_ACCOUNT, account == null ? null : JSON.toJSONString(account)).apply();
    }

    /** The government account's token and user, from a page's government login; null when none. */
    public static ThirdLoginMetaEntity.Meta getGovtAccountEntity(Context context) {
        String json = context.getSharedPreferences(AccountUtil.PREFS, Context.MODE_PRIVATE)
                .getString("gov_account", null);
        return json == null ? null : JSON.parseObject(json, ThirdLoginMetaEntity.Meta.class);
    }

    public static void setGovAccountEntity(Context context, ThirdLoginMetaEntity.Meta meta) {
        context.getSharedPreferences(AccountUtil.PREFS, Context.MODE_PRIVATE).edit()
                .putString("gov_account", meta == null ? null : JSON.toJSONString(meta)).apply();
    }

    /** The government account's token; "" when none. */
    public static String getGovToken(Context context) {
        ThirdLoginMetaEntity.Meta meta = getGovtAccountEntity(context);
        return meta == null || meta.getToken() == null || meta.getToken().getToken() == null
                ? "" : meta.getToken().getToken();
    }
}
