package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * A news item of a list; also the event that asks lists to reload.
 */
public class NewItem implements Serializable {
    /**
     * Serializable so an item can travel in a Bundle or Intent; every field is a String or
     * primitive, which keeps that working.
     */
    private int appid;
    /**
     * Content ids are strings; a detail request pairs one with an app id, as
     * PlatformNewsDetailActivity does with app 0.
     */
    private String contentid;
    private String title;
    private String thumb;
    /**
     * Defaults to 0 when absent, so code that divides by it must check first.
     */
    private int thumb_ratio;
    /** Whether the item's inline video is on screen. */
    public boolean isVisible;

    public int getAppid() {
        return appid;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public int getThumb_ratio() {
        return thumb_ratio;
    }

    public void setThumb_ratio(int thumb_ratio) {
        this.thumb_ratio = thumb_ratio;
    }

    /** The item's video, played in the list row; null when it has none. */
    private String video;

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    /**
     * Serialized with the item like every other non-transient field.
     */
    private String siteid;
    private String pageSource;

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }
}
