/*
 * Serializable page of NewItem rows with a next-page flag; LiveListEntity and MenuListEntity reuse
 * it.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * A page of news items.
 */
public class NewsItemEntity implements Serializable {
    /**
     * May be null; MenuListFragment shows its empty view for null as well as for an empty list.
     */
    private List<NewItem> lists;
    private boolean nextpage;

    public List<NewItem> getLists() {
        return lists;
    }

    public void setLists(List<NewItem> lists) {
        this.lists = lists;
    }

    public boolean isNextpage() {
        return nextpage;
    }

    public void setNextpage(boolean nextpage) {
        this.nextpage = nextpage;
    }

    private int position;

    public void setPosition(int position) {
        this.position = position;
    }
}
