package com.drabetro.cloud.service.drabetro;

import android.app.Activity;

import com.calbedor.ta.TaSdk2;
import com.calbedor.ta.entity.TRSAccountEventType;
import com.calbedor.ta.entity.TRSUserAccount;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.AccountEntity;

/**
 * What follows a sign-in: the member is reported to the analytics as logged in.
 */
public class DrabetroLoginService {

    public static void afterLogin(Activity activity) {
        AccountEntity account = AccountUtils.getAccountEntity(activity);
        // With no stored account nothing is reported.
        if (account != null) {
            TaSdk2.getInstance().onEvent(TRSAccountEventType.LOGIN,
                    new TRSUserAccount(account.getMemberid()).name(account.getNickname()));
        }
    }
}
