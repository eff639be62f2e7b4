package com.drabetro.cloud.entities;

import java.util.List;

/**
 * The app's start config: among it the app ids of the outside platforms.
 */
public class SplashStartEntity {
    private Config config;

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public static class Config {
        /**
         * Null or empty when the config names no platform; a platform is found by matching AppKey
         * names.
         */
        private List<AppKey> appkeyList;

        public List<AppKey> getAppkeyList() {
            return appkeyList;
        }

        public void setAppkeyList(List<AppKey> appkeyList) {
            this.appkeyList = appkeyList;
        }
    }

    /** A platform ("WeixiSession" is WeChat) and the app's id there. */
    public static class AppKey {
        /**
         * Compared as text, so a name must match exactly, including the "WeixiSession" spelling.
         */
        private String name;
        /**
         * A String id, unlike MenuEntity's int appid.
         */
        private String appid;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }
    }
}
