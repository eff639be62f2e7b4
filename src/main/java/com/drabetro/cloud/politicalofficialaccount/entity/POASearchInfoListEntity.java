/*
 * Holds one page of government information items and whether more pages follow.
 */
package com.drabetro.cloud.politicalofficialaccount.entity;

import java.util.List;

/**
 * A page of government information.
 */
public class POASearchInfoListEntity {
    /**
     * Null until set, unlike the default empty list of PlatformListEntity.
     */
    private List<POAInfoItemEntity> data;
    private boolean nextpage;

    public List<POAInfoItemEntity> getData() {
        return data;
    }

    public void setData(List<POAInfoItemEntity> data) {
        this.data = data;
    }

    public boolean isNextpage() {
        return nextpage;
    }

    public void setNextpage(boolean nextpage) {
        this.nextpage = nextpage;
    }
}
