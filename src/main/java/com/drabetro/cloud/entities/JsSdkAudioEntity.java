/*
 * Carries one recording's upload result to the page. On failure only status has meaning, and the
 * other fields keep null and 0.
 */
package com.drabetro.cloud.entities;

/**
 * An uploaded recording for the page: "complete" with its id, URL and length, or "failed".
 */
public class JsSdkAudioEntity {
    private int audioDuration;
    private String audioId;
    private String audioUrl;
    private String status;

    public int getAudioDuration() {
        return audioDuration;
    }

    public void setAudioDuration(int audioDuration) {
        this.audioDuration = audioDuration;
    }

    public String getAudioId() {
        return audioId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
