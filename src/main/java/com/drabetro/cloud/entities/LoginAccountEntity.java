package com.drabetro.cloud.entities;

import com.drabetro.cloud.listener.LoginType;

/** Event: a member signed in. */
public class LoginAccountEntity {
    public final LoginType loginType;

    public LoginAccountEntity(LoginType loginType) {
        this.loginType = loginType;
    }
}
