/*
 * Holds one official account together with the current member's view of it: follow state,
 * blacklist state, fan count and content count. It is Serializable and has only String, int and
 * boolean fields, so default serialization can pass it whole through a Bundle or intent extra. It
 * carries no logic; each field is read and written through its own getter and setter.
 */
package com.drabetro.cloud.officialaccount.entity;

import java.io.Serializable;

/**
 * An official account as the lists show it, with the member's follow state.
 */
public class PlatformDetailEntity implements Serializable {
    /**
     * PublicPlatformDetailActivity treats a null id as a failed load and does not show the card.
     */
    private String accountId;
    private String accountName;
    private String avatar;
    private String desc;
    /** 1 when the member follows the account. */
    private int issubscribed;
    /** 1 when the account is blacklisted. */
    private int isblack;
    /** 0 hides the fan count. */
    private int issubscribeNum;
    /**
     * The fan count; whether it is shown depends on issubscribeNum.
     */
    private int subscribeNum;
    /**
     * The account's content count. It is 0 when the response leaves it out, as is every int field
     * here.
     */
    private int content_num;
    /** Set once the account's follow event has been handled. */
    private boolean first;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getIssubscribed() {
        return issubscribed;
    }

    public void setIssubscribed(int issubscribed) {
        this.issubscribed = issubscribed;
    }

    public int getIsblack() {
        return isblack;
    }

    public void setIsblack(int isblack) {
        this.isblack = isblack;
    }

    public int getIssubscribeNum() {
        return issubscribeNum;
    }

    public void setIssubscribeNum(int issubscribeNum) {
        this.issubscribeNum = issubscribeNum;
    }

    public int getSubscribeNum() {
        return subscribeNum;
    }

    public void setSubscribeNum(int subscribeNum) {
        this.subscribeNum = subscribeNum;
    }

    public int getContent_num() {
        return content_num;
    }

    public void setContent_num(int content_num) {
        this.content_num = content_num;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }
}
