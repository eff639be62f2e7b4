package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * A menu entry; of type "miniprogram" it opens the mini program it names.
 */
public class MenuEntity implements Serializable {
    private String type;
    private MiniProgramEntity miniprogram;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public MiniProgramEntity getMiniprogram() {
        return miniprogram;
    }

    public void setMiniprogram(MiniProgramEntity miniprogram) {
        this.miniprogram = miniprogram;
    }

    /** app_type "wechat_mini" (originid, path redirect_url) or "ali_mini" (link redirect_url). */
    public static class MiniProgramEntity implements Serializable {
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
