package com.drabetro.cloud.entities;

/**
 * A picked or recorded video: its file and length in seconds.
 */
public class VideoEntity {
    private String path;
    /**
     * Whole seconds; 0 both when unset and for a zero-length video.
     */
    private int duration;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
