/*
 * Holds one information item as plain strings. POASearchResultItemEntity extends it to add a row
 * type, so search rows carry the same fields.
 */
package com.drabetro.cloud.politicalofficialaccount.entity;

/**
 * An item of government information: title, source, time, an optional picture and its page.
 */
public class POAInfoItemEntity {
    private String title;
    private String source;
    /**
     * The publish time as text.
     */
    private String published;
    /**
     * A picture address that may be absent; nothing here checks it.
     */
    private String thumb;
    /**
     * The page the item links to, kept as given.
     */
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPublished() {
        return published;
    }

    public void setPublished(String published) {
        this.published = published;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
