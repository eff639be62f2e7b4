/*
 * Holds what a government account header shows: name, avatar, blacklist flag, latest content and
 * unread count. It carries no id, so POAView takes the account id as a separate argument.
 */
package com.drabetro.cloud.politicalofficialaccount.entity;

/**
 * A government account with its latest content and unread count.
 */
public class POADetailEntity {
    private String accountName;
    /**
     * Not loaded when isblack is 1; POAView then shows a fixed drawable instead.
     */
    private String avatar;
    private int isblack;
    /**
     * POAView shows a null time as empty text after the title.
     */
    private String contentTime;
    /**
     * When null, POAView hides the latest-content line.
     */
    private String contentTitle;
    private int dotnum;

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

    /** 1 when the account is blacklisted. */
    public int getIsblack() {
        return isblack;
    }

    public void setIsblack(int isblack) {
        this.isblack = isblack;
    }

    public String getContentTime() {
        return contentTime;
    }

    public void setContentTime(String contentTime) {
        this.contentTime = contentTime;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    /** Unread items. */
    public int getDotnum() {
        return dotnum;
    }

    public void setDotnum(int dotnum) {
        this.dotnum = dotnum;
    }
}
