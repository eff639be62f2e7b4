package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * The answer of a list of a type: its page of news items.
 */
public class MenuListEntity implements Serializable {
    /**
     * One page, not a list of pages; MenuListFragment treats a null here the same as an empty
     * list.
     */
    private NewsItemEntity list;

    public NewsItemEntity getList() {
        return list;
    }

    public void setList(NewsItemEntity list) {
        this.list = list;
    }
}
