package com.drabetro.cloud.politicalofficialaccount.entity;

/**
 * A government account in a list of accounts.
 */
public class POAAccountEntity {
    private String accountName;
    private String avatar;
    private String desc;
    /**
     * Starts true, so a row draws its bottom line unless a caller switches it off.
     */
    private boolean isBottomVisible = true;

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

    /** Whether the row draws its bottom line; true unless set. */
    public boolean isIsBottomVisible() {
        return isBottomVisible;
    }

    public void setIsBottomVisible(boolean isBottomVisible) {
        this.isBottomVisible = isBottomVisible;
    }
}
