/*
 * Posts the logged-in user's account to the server as a Runnable. It reads uuid and init time from
 * TaContext, serializes the account extras to JSON and sends them with uid and name. It records
 * itself in failedInstance when the call fails.
 */
package com.calbedor.ta.proguard.task;

import com.calbedor.ta.entity.TRSUserAccount;
import com.calbedor.ta.proguard.Services;
import com.calbedor.ta.proguard.TaApi;
import com.calbedor.ta.proguard.TaContext;
import com.calbedor.ta.proguard.net.Response;
import com.calbedor.ta.proguard.util.CommonUtils;
import com.calbedor.ta.proguard.util.Logger;

import java.util.Map;

import org.json.JSONObject;

public class UserAccountSender implements Runnable {
    TRSUserAccount account;
    /**
     * Package-visible. It is cleared at the start of each run that has an account and set to this
     * sender on any failure, so a null account leaves it unchanged.
     */
    static volatile UserAccountSender failedInstance;

    public UserAccountSender(TRSUserAccount account) {
        this.account = account;
    }

    @Override
    public void run() {
        if (account == null) {
            return;
        }
        try {
            failedInstance = null;

            TaContext context = TaContext.getInstance();
            String uuid = context.getUuid();
            long mpId = context.getInitTime();
            String uId = account.uid();
            String accountName = account.name();
            Map<String, Object> extras = account.extras();
            String extraString = null;
            // An empty or null extras map is sent as null, not as "{}".
            if (extras != null && !extras.isEmpty()) {
                extraString = new JSONObject(extras).toString();
            }

            logAccountChange(mpId, uId, accountName, extraString);
            TaApi api = Services.getApi();
            Response response = api.postLoginUserInfo(mpId, uuid, uId, accountName, extraString);
            logAccountResponse(response.toString());

            // A non-200 status is raised as an exception so it shares the catch block with network
            // and JSON errors.
            if (!response.isSuccessful()) {
                throw new Exception("response code:" + response.getCode());
            }
        } catch (Exception e) {
            failedInstance = this;
            Logger.logWarnWithException("catch exception when sent user account.", e);
        }
    }

    private void logAccountChange(long mpId, String uId, String accountName, String extras) {
        Logger.logInfoIfEnabled(CommonUtils.format("UserAccountChanged:{mpId:%d, uid:%s, name:%s, extras:%s}"
                , mpId, uId, accountName, extras));
    }

    private void logAccountResponse(String value) {
        Logger.logInfoIfEnabled(CommonUtils.format("UserAccountChanged:%s", value));
    }
}
