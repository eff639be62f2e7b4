/*
 * Serializable bean for one menu entry and, for mini-program entries, a nested MiniProgramEntity.
 * It only holds data and chooses nothing itself, so callers read type to decide what to open.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * A menu entry that opens a screen: its name, kind ("app", "link", "stream") and app id; of type
 * "miniprogram" it opens the mini program it names.
 */
public class MenuEntity implements Serializable {
    private String name;
    private String type;
    /**
     * An int, so a missing app id reads as 0 rather than null.
     */
    private int appid;
    private String pageSource;
    private String url;
    /**
     * Null unless set; MiniProgramEntity is Serializable too, since serializing this entity with a
     * non-serializable value here would throw NotSerializableException.
     */
    private MiniProgramEntity miniprogram;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getAppid() {
        return appid;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public String getPageSource() {
        return pageSource;
    }

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public MiniProgramEntity getMiniprogram() {
        return miniprogram;
    }

    public void setMiniprogram(MiniProgramEntity miniprogram) {
        this.miniprogram = miniprogram;
    }

    /** app_type "wechat_mini" (originid, path redirect_url) or "ali_mini" (link redirect_url). */
    public static class MiniProgramEntity implements Serializable {
        /**
         * Fields and accessors keep their underscores (getApp_type, getRedirect_url), so the
         * bean-property names are app_type, originid and redirect_url, not camel case.
         */
        private String app_type;
        private String originid;
        private String redirect_url;

        public String getApp_type() {
            return app_type;
        }

        public void setApp_type(String app_type) {
            this.app_type = app_type;
        }

        public String getOriginid() {
            return originid;
        }

        public void setOriginid(String originid) {
            this.originid = originid;
        }

        public String getRedirect_url() {
            return redirect_url;
        }

        public void setRedirect_url(String redirect_url) {
            this.redirect_url = redirect_url;
        }
    }
}
