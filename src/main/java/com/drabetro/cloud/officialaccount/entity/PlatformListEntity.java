/*
 * Holds one page of official accounts and whether more pages follow.
 */
package com.drabetro.cloud.officialaccount.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of official accounts.
 */
public class PlatformListEntity {
    /**
     * Starts empty. The setter takes an ArrayList, while the getter hands it out as a List.
     */
    private ArrayList<PlatformDetailEntity> data = new ArrayList<>();
    private boolean nextpage;

    public List<PlatformDetailEntity> getData() {
        return data;
    }

    public void setData(ArrayList<PlatformDetailEntity> data) {
        this.data = data;
    }

    public boolean isNextpage() {
        return nextpage;
    }

    public void setNextpage(boolean nextpage) {
        this.nextpage = nextpage;
    }
}
