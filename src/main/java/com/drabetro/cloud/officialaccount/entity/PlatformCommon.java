package com.drabetro.cloud.officialaccount.entity;

/**
 * The answer of an action: data 1 when it was done.
 */
public class PlatformCommon {
    /**
     * Any value but 1 means the action was not done, including the default 0.
     */
    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
