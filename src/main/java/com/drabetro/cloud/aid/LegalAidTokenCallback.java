/*
 * Reads the token out of the token service's JSON answer, saves it to local storage, and then
 * passes it to an optional listener. An answer with no token is routed to onFailure, which only
 * logs it.
 */
package com.drabetro.cloud.aid;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.drabetro.cloud.utils.LogUtils;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

/**
 * The answer of the legal-aid token service ({"state": true, "data": {"token": ...}}): the token
 * is stored under LegalAidUtils.LEGAL_TOKEN and handed on.
 */
public class LegalAidTokenCallback extends CmsSubscriber<String> {
    private final LegalAidUtils.TokenInterface tokenInterface;

    public LegalAidTokenCallback(Context context, LegalAidUtils.TokenInterface tokenInterface) {
        super(context);
        this.tokenInterface = tokenInterface;
    }

    @Override
    public void onSuccess(String body) {
        JSONObject answer = body == null ? null : JSON.parseObject(body);
        JSONObject data = answer == null ? null : answer.getJSONObject("data");
        // A missing body, "data" object or "token" key gives null here.
        String token = data == null ? null : data.getString("token");
        if (token == null || token.isEmpty()) {
            onFailure("no token in " + body);
            return;
        }
        // The token is saved before the listener runs, so a listener that reads the store already
        // finds the new token.
        XmlUtils.getInstance(context).saveKey(LegalAidUtils.LEGAL_TOKEN, token);
        // With no listener, the token is only stored.
        if (tokenInterface != null) {
            tokenInterface.refreshToken(token);
        }
    }

    @Override
    public void onFailure(String error) {
        LogUtils.debug("LegalAidTokenCallback", "no legal-aid token: " + error);
    }
}
