/*
 * Answers account requests from the page by serializing a JsSdkEntity with FastJsonTools and
 * sending the JSON string as obj of a handler message with what 200, the code every bridge here
 * uses. sendLoginState and sendSignatureInfo build the payload from the account stored by
 * AccountUtils, with state false when there is none. requestLogin replies at once for a logged-in
 * user; otherwise it subscribes afterLogin to EventBus before opening the login screen, and
 * afterLogin replies and unsubscribes when a login event arrives.
 */
package com.drabetro.cloud.jssdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.JsSdkAccountEntity;
import com.drabetro.cloud.entities.JsSdkEntity;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.utils.LogUtils;
import com.cmstopcloud.librarys.utils.FastJsonTools;

import de.greenrobot.event.EventBus;

/**
 * JSSDK 账号桥接
 */
public class AccountBridge {

    private Activity activity;
    private Handler handler;

    public AccountBridge(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * Reports login state under the given method name; when logged in, the data carries avatar,
     * member id, nickname and the gov token from AccountUtils, otherwise only state false.
     */
    public void sendLoginState(String method) {
        JsSdkEntity<JsSdkAccountEntity> jsSdkEntity = new JsSdkEntity<>();
        jsSdkEntity.setMethod(method);
        AccountEntity accountEntity = AccountUtils.getAccountEntity(activity);
        JsSdkAccountEntity jsSdkAccountEntity = new JsSdkAccountEntity();
        if (accountEntity != null) {
            jsSdkAccountEntity.setState(true);
            JsSdkAccountEntity.JSAccount jsAccount = new JsSdkAccountEntity.JSAccount();
            jsAccount.setAvatar(accountEntity.getThumb());
            jsAccount.setId(accountEntity.getMemberid());
            jsAccount.setNickname(accountEntity.getNickname());
            jsAccount.setXjzww_token(AccountUtils.getGovToken(activity));
            jsSdkAccountEntity.setData(jsAccount);
        } else {
            jsSdkAccountEntity.setState(false);
        }
        jsSdkEntity.setData(jsSdkAccountEntity);
        // A serialization failure is only printed, so the page gets no reply for this call.
        try {
            String jsonStr = FastJsonTools.createJsonString(jsSdkEntity);
            Message msg = handler.obtainMessage();
            msg.what = 200;
            msg.obj = jsonStr;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by EventBus for each LoginAccountEntity posted while subscribed; a forced login
     * replies as reLogin and a normal one as userLogin. Any other type, such as the LOGIN event
     * posted by LoginBridge, sends nothing.
     */
    public void afterLogin(LoginAccountEntity entity) {
        if (entity.loginType == LoginType.JSSDK_RELOGIN) {
            sendLoginState("reLogin");
        } else if (entity.loginType == LoginType.JSSDK) {
            sendLoginState("userLogin");
        }
        // Unsubscribing on the first event means one requestLogin yields at most one reply; a
        // later login needs a new requestLogin.
        EventBus.getDefault().unregister(this);
    }

    /**
     * State is false when there is no account or it has no encode info, so the nested getters
     * below are only reached when both exist.
     */
    public void sendSignatureInfo(String method) {
        JsSdkEntity<JsSdkAccountEntity> jsSdkEntity = new JsSdkEntity<>();
        jsSdkEntity.setMethod(method);
        AccountEntity accountEntity = AccountUtils.getAccountEntity(activity);
        JsSdkAccountEntity jsSdkAccountEntity = new JsSdkAccountEntity();
        if (accountEntity == null || accountEntity.getEncodeInfo() == null) {
            jsSdkAccountEntity.setState(false);
        } else {
            jsSdkAccountEntity.setState(true);
            JsSdkAccountEntity.JSAccount jsAccount = new JsSdkAccountEntity.JSAccount();
            jsAccount.setUserid(accountEntity.getMemberid());
            jsAccount.setTimestamp(accountEntity.getEncodeInfo().getTimestamp());
            jsAccount.setNonce(accountEntity.getEncodeInfo().getNonce());
            jsAccount.setSignature(accountEntity.getEncodeInfo().getSign());
            jsSdkAccountEntity.setData(jsAccount);
        }
        jsSdkEntity.setData(jsSdkAccountEntity);
        try {
            String jsonStr = FastJsonTools.createJsonString(jsSdkEntity);
            LogUtils.error("DrabetroJson", method);
            Message msg = handler.obtainMessage();
            msg.what = 200;
            msg.obj = jsonStr;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same payload as sendLoginState, tagged userGetInfo so the page can tell the replies apart.
     */
    public void getUserInfo() {
        sendLoginState("userGetInfo");
    }

    /**
     * isForce opens the login screen even for a logged-in user and marks the flow JSSDK_RELOGIN,
     * so afterLogin answers with reLogin.
     */
    public void requestLogin(boolean isForce) {
        if (AccountUtils.getAccountEntity(activity) == null || isForce) {
            // EventBus throws when the same subscriber registers twice, so repeated calls while a
            // login is pending skip registration.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this, "afterLogin", LoginAccountEntity.class);
            }
            // Subscribing before the login screen starts means the event posted on success cannot
            // be missed.
            ActivityUtils.startLoginActivity(activity, isForce ? LoginType.JSSDK_RELOGIN :
                    LoginType.JSSDK);
        } else {
            // Already logged in and not forced: reply immediately without opening any screen.
            sendLoginState("userLogin");
        }
    }
}
