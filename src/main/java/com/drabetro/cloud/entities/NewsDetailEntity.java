package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * An article: its title and its HTML content.
 */
public class NewsDetailEntity implements Serializable {
    private String title;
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
}
