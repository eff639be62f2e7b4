package com.drabetro.cloud.entities;

/**
 * The server's transcode state of an upload.
 */
public class UploadQueryEntity {
    /**
     * Named state, whereas the page-facing JsSdkUploadQueryEntity calls its field status.
     */
    private String state;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
