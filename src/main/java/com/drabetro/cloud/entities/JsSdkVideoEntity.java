/*
 * Bean for a video upload result sent to the page; every field is set separately, so a "failed"
 * entity simply leaves the others at null or 0.
 */
package com.drabetro.cloud.entities;

/**
 * An uploaded video for the page: "complete" with its id, URL, length and thumbnail, or "failed".
 */
public class JsSdkVideoEntity {
    /**
     * A plain int, 0 until set; its unit is not fixed by this class.
     */
    private int videoDuration;
    private String videoId;
    private String videoUrl;
    private String status;
    private String thumb;

    public int getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
