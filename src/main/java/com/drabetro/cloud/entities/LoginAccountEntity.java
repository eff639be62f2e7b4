package com.drabetro.cloud.entities;

import com.drabetro.cloud.listener.LoginType;

/**
 * The event posted when a member has signed in, with the flow that asked for it.
 */
public class LoginAccountEntity {
    /**
     * Public and mutable; subscribers read loginType to tell which flow this sign-in answers.
     */
    public LoginType loginType;
    public boolean isLogin;

    public LoginAccountEntity(LoginType loginType, boolean isLogin) {
        this.loginType = loginType;
        this.isLogin = isLogin;
    }
}
