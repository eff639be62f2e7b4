/*
 * Holds one page of questions, a flag for further pages, and the account the questions belong to.
 */
package com.drabetro.cloud.politicalofficialaccount.entity;

import java.util.List;

/**
 * A page of questions, with the account they were put to.
 */
public class POADataEntity {
    /**
     * Null until set; there is no empty default.
     */
    private List<POAItemEntity> data;
    private boolean nextpage;
    /**
     * May stay null; POAView.setData returns early on a null account.
     */
    private POADetailEntity account;

    public List<POAItemEntity> getData() {
        return data;
    }

    public void setData(List<POAItemEntity> data) {
        this.data = data;
    }

    public boolean isNextpage() {
        return nextpage;
    }

    public void setNextpage(boolean nextpage) {
        this.nextpage = nextpage;
    }

    public POADetailEntity getAccount() {
        return account;
    }

    public void setAccount(POADetailEntity account) {
        this.account = account;
    }
}
