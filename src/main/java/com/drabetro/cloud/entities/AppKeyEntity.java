/*
 * Mirrors the app-key endpoint's JSON: a state flag, an error text, and data.common holding kid,
 * wrapped_dek and expire_time. The snake_case fields and accessors match the JSON keys, so a
 * bean-based parser fills them without extra mapping. Data and Common are static nested classes,
 * so a parser can create them without an outer instance.
 */
package com.drabetro.cloud.entities;

/**
 * Answer of the app-key endpoint.
 */
public class AppKeyEntity {
    private boolean state;
    private String error;
    private Data data;

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private Common common;

        public Common getCommon() {
            return common;
        }

        public void setCommon(Common common) {
            this.common = common;
        }
    }

    public static class Common {
        private String kid;
        private String wrapped_dek;
        /**
         * Held as a long; this class does not set its unit.
         */
        private long expire_time;

        public String getKid() {
            return kid;
        }

        public void setKid(String kid) {
            this.kid = kid;
        }

        public String getWrapped_dek() {
            return wrapped_dek;
        }

        public void setWrapped_dek(String wrapped_dek) {
            this.wrapped_dek = wrapped_dek;
        }

        public long getExpire_time() {
            return expire_time;
        }

        public void setExpire_time(long expire_time) {
            this.expire_time = expire_time;
        }
    }
}
