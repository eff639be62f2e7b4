/*
 * Holds the settings a host app passes at init: app id, key and init time, a channel, a session
 * timeout, a package name and flags for debug, crash, location, uuid and session handling. Values
 * are fixed once built, because the only constructor is private and the fields have getters but no
 * setters. Builder gathers the values, and build copies each one onto a new config.
 */
package com.calbedor.ta;

/**
 * Config of TRS TA system.
 */

public class TaConfig {

    private String appId;
    private String appKey;
    private long initTime;
    private String channel;
    private boolean enableCrash;
    private boolean enableLocation;
    private boolean enableUuid;
    private int sessionTimeout;
    private boolean debug;
    private String packageName;
    private boolean enableSession;

    public String getAppKey() {
        return appKey;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getChannel() {
        return channel;
    }

    public boolean isEnableCrash() {
        return enableCrash;
    }

    public boolean isEnableSession() {
        return enableSession;
    }

    public int getSessionTimeout() {
        return sessionTimeout;
    }

    public long getInitTime() {
        return initTime;
    }

    public boolean isEnableLocation() {
        return enableLocation;
    }

    public boolean isEnableUuid() {
        return enableUuid;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Private, so configs come only from Builder; it sets the three required values, and build
     * writes the rest straight into the fields, which the nested class can reach.
     */
    private TaConfig(String appId, String appKey, long initTime) {
        this.appId = appId;
        this.appKey = appKey;
        this.initTime = initTime;
    }

    public static final class Builder {
        /**
         * Defaults to true, while every other builder flag starts false, sessionTimeout starts at
         * zero and the strings start null; build passes those defaults on unless the builder's
         * fields change.
         */
        private boolean debug = true;
        private boolean enableSession;

        private String appId;
        private String appKey;
        private long initTime;
        private String channel;
        private boolean enableCrash;
        private boolean enableLocation;
        private boolean enableUuid;
        private int sessionTimeout;
        private String packageName;

        /**
         * 构造器
         *
         * @param appId   app_id
         * @param appKey  app_key
         * @param initTime    初始化时间
         */
        public Builder(String appId, String appKey, long initTime) {
            this.appId = appId;
            this.appKey = appKey;
            this.initTime = initTime;
        }

        /**
         * 构造配置项
         * @return config of TRS TA
         */
        public TaConfig build() {
            // Makes a new config on each call, so building twice from one builder gives two
            // separate objects with equal values.
            TaConfig config = new TaConfig(appId, appKey, initTime);
            config.channel = channel;
            config.enableCrash = enableCrash;
            config.enableLocation = enableLocation;
            config.enableUuid = enableUuid;
            config.sessionTimeout = sessionTimeout;
            config.packageName = packageName;
            config.debug = debug;
            config.enableSession = enableSession;

            return config;
        }
    }
}
