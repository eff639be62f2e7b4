package com.drabetro.cloud.entities;

/**
 * The transcode status of an upload for the page.
 */
public class JsSdkUploadQueryEntity {
    /**
     * Names the upload this status belongs to, so an answer says which upload it is about.
     */
    private String id;
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
