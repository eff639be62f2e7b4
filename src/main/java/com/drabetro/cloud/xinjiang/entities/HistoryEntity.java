/*
 * Holds one page of history results: a NewItem list, a total count, a next-page flag and a version
 * string, all with plain accessors.
 */
package com.drabetro.cloud.xinjiang.entities;

import com.drabetro.cloud.entities.NewItem;

import java.util.List;

public class HistoryEntity {
    private int total;
    /**
     * A primitive boolean, so it reads false when never set.
     */
    private boolean nextpage;
    private String version;
    /**
     * Null until setList is called; the getter returns this list itself, not a copy.
     */
    private List<NewItem> list;

    public List<NewItem> getList() {
        return list;
    }

    public void setList(List<NewItem> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public boolean isNextpage() {
        return nextpage;
    }

    public void setNextpage(boolean nextpage) {
        this.nextpage = nextpage;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
