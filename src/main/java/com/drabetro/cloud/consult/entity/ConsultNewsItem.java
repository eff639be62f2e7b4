/*
 * A plain bean for one consult row: its title, the department asked, a creation time already held
 * as display text, whether it was replied to, and the URL of its page. Nothing is checked or
 * defaulted beyond Java's null and false.
 */
package com.drabetro.cloud.consult.entity;

/**
 * A consult in a list: its title, the department asked, when, whether it was replied to, its page.
 */
public class ConsultNewsItem {
    private String title;
    private String department;
    /**
     * Held as text rather than a timestamp, so it is shown as given, with no date parsing.
     */
    private String createdStr;
    private boolean replied;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getCreatedStr() {
        return createdStr;
    }

    public void setCreatedStr(String createdStr) {
        this.createdStr = createdStr;
    }

    public boolean isReplied() {
        return replied;
    }

    public void setReplied(boolean replied) {
        this.replied = replied;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
