/*
 * Holds one feed row as plain fields with no logic. content_type decides the kind of row: the post
 * fields describe a post, and first_recommend carries the accounts of a recommendation card.
 */
package com.drabetro.cloud.officialaccount.entity;

import java.util.List;

/**
 * A row of the official-account feed: a post, or (content type -117) the card of recommended
 * accounts.
 */
public class PlatformItem {
    private String contentId;
    private int content_type;
    private String title;
    private String accountName;
    /**
     * The publish time as a ready-made string; nothing here parses it.
     */
    private String published;
    /**
     * Stored as an int, not a boolean, and its value is kept as it arrives.
     */
    private int isReaded;
    /**
     * Unlike the list in PlatformEntity, it has no empty default, so it is null until set.
     */
    private List<PlatformDetailEntity> first_recommend;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public int getContent_type() {
        return content_type;
    }

    public void setContent_type(int content_type) {
        this.content_type = content_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getPublished() {
        return published;
    }

    public void setPublished(String published) {
        this.published = published;
    }

    public int getIsReaded() {
        return isReaded;
    }

    public void setIsReaded(int isReaded) {
        this.isReaded = isReaded;
    }

    public List<PlatformDetailEntity> getFirst_recommend() {
        return first_recommend;
    }

    public void setFirst_recommend(List<PlatformDetailEntity> first_recommend) {
        this.first_recommend = first_recommend;
    }
}
