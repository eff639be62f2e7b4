/*
 * Nested bean for a third-party login handed over by a page: the platform string plus a Meta that
 * holds a Token and a User. Every level is mutable and starts null, so a reader must null-check
 * each one; for example, getMeta().getToken().getToken() throws NullPointerException when meta is
 * missing.
 */
package com.drabetro.cloud.entities;

/**
 * A government (third-party) login passed by the page: the platform and its token and user.
 */
public class ThirdLoginMetaEntity {
    private String platform;
    private Meta meta;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    /**
     * Static nested classes, so Meta, Token and User can be created on their own without an outer
     * ThirdLoginMetaEntity instance.
     */
    public static class Meta {
        private Token token;
        /**
         * Named user_info, so its accessors are getUser_info and setUser_info.
         */
        private User user_info;

        public Token getToken() {
            return token;
        }

        public void setToken(Token token) {
            this.token = token;
        }

        public User getUser_info() {
            return user_info;
        }

        public void setUser_info(User user_info) {
            this.user_info = user_info;
        }
    }

    public static class Token {
        private String token;
        private String refresh_token;
        /**
         * Kept as the raw string given; no date parsing happens here.
         */
        private String expired_at;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getRefresh_token() {
            return refresh_token;
        }

        public void setRefresh_token(String refresh_token) {
            this.refresh_token = refresh_token;
        }

        public String getExpired_at() {
            return expired_at;
        }

        public void setExpired_at(String expired_at) {
            this.expired_at = expired_at;
        }
    }

    /**
     * Sex is a String too, stored as given with no mapping to fixed values.
     */
    public static class User {
        private String name;
        private String id;
        private String sex;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }
    }
}
