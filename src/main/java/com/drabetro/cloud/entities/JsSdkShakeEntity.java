package com.drabetro.cloud.entities;

/**
 * A shake's status for the page: "start" or "stop".
 */
public class JsSdkShakeEntity {
    /**
     * A plain string rather than an enum, so a value other than "start" or "stop" passes
     * unchecked.
     */
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
