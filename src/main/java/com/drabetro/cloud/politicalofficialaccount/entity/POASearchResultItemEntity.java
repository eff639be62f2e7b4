package com.drabetro.cloud.politicalofficialaccount.entity;

/**
 * A row of search results: an item of information, or the title of a group of them.
 */
public class POASearchResultItemEntity extends POAInfoItemEntity {
    /**
     * An unset type reads 0, so a row is an info row by default.
     */
    public static final int TYPE_INFO = 0;
    public static final int TYPE_TITLE = 1;

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
