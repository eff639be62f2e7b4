/*
 * Serializable article bean; besides title and HTML content it carries the share URL, summary,
 * image and app id that NewsHelper's share dialog passes on.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * An article: its title and its HTML content.
 */
public class NewsDetailEntity implements Serializable {
    private String title;
    /**
     * PlatformNewsDetailActivity treats a null value here as a failed load, and otherwise hands it
     * to its web view as HTML.
     */
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    private String share_url;
    private String summary;
    private String share_image;
    /** The app the article belongs to. */
    public int appId;

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getShare_image() {
        return share_image;
    }

    public void setShare_image(String share_image) {
        this.share_image = share_image;
    }
}
