/*
 * Wraps one page of the feed in a nested PlatformList, next to the list of recommended accounts.
 */
package com.drabetro.cloud.officialaccount.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the official-account feed, and the accounts recommended to a member who follows none.
 */
public class PlatformEntity {
    /**
     * Has no default, so getList returns null until it is set.
     */
    private PlatformList list;
    /**
     * Starts empty, so readers get an empty list rather than null unless null is set explicitly.
     */
    private List<PlatformDetailEntity> first_recommend = new ArrayList<>();

    public PlatformList getList() {
        return list;
    }

    public void setList(PlatformList list) {
        this.list = list;
    }

    public List<PlatformDetailEntity> getFirst_recommend() {
        return first_recommend;
    }

    public void setFirst_recommend(List<PlatformDetailEntity> first_recommend) {
        this.first_recommend = first_recommend;
    }

    public static class PlatformList {
        private List<PlatformItem> data = new ArrayList<>();
        /**
         * Starts false; only a setter call turns it true.
         */
        private boolean nextpage;

        public List<PlatformItem> getData() {
            return data;
        }

        public void setData(List<PlatformItem> data) {
            this.data = data;
        }

        public boolean isNextpage() {
            return nextpage;
        }

        public void setNextpage(boolean nextpage) {
            this.nextpage = nextpage;
        }
    }
}
