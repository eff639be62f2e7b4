package com.drabetro.cloud.entities;

/**
 * An uploaded file as the server answers: its id, URL and media id.
 */
public class FileEntity {
    private String file_identifier;
    private String url;
    /**
     * The server's names are kept so the JSON maps without annotations.
     */
    private String vid;

    public String getFile_identifier() {
        return file_identifier;
    }

    public void setFile_identifier(String file_identifier) {
        this.file_identifier = file_identifier;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
