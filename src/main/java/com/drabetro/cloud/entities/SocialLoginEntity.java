package com.drabetro.cloud.entities;

/**
 * The server's answer to a sign-in: the member.
 */
public class SocialLoginEntity {
    /**
     * Null when the answer carries no member; check before reading it.
     */
    private AccountEntity info;

    public AccountEntity getInfo() {
        return info;
    }

    public void setInfo(AccountEntity info) {
        this.info = info;
    }
}
