package com.drabetro.cloud.politicalofficialaccount.entity;

/**
 * A service of a government account in its detail list.
 */
public class POAServiceEntity {
    private String name;
    /**
     * False unless set.
     */
    private boolean hasNewNotification;
    /**
     * Starts true, so a row draws its bottom line unless a caller switches it off.
     */
    private boolean isBottomVisible = true;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isHasNewNotification() {
        return hasNewNotification;
    }

    public void setHasNewNotification(boolean hasNewNotification) {
        this.hasNewNotification = hasNewNotification;
    }

    /** Whether the row draws its bottom line; true unless set. */
    public boolean isIsBottomVisible() {
        return isBottomVisible;
    }

    public void setIsBottomVisible(boolean isBottomVisible) {
        this.isBottomVisible = isBottomVisible;
    }
}
