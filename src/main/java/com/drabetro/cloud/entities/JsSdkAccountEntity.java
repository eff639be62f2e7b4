/*
 * Describes the member to a page: state says whether anyone is signed in, and data carries the
 * avatar, ids, nickname, xjzww_token, timestamp, nonce and signature. The getters and setters let
 * a JSON serializer write each field under its own name. JSAccount is static, so it can be built
 * without an outer instance. With state false, data may stay null.
 */
package com.drabetro.cloud.entities;

/**
 * The member as the page sees it: whether one is signed in, and who.
 */
public class JsSdkAccountEntity {
    private boolean state;
    private JSAccount data;

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public JSAccount getData() {
        return data;
    }

    public void setData(JSAccount data) {
        this.data = data;
    }

    /**
     * The field names become the JSON keys the page reads, so renaming one changes what the page
     * sees.
     */
    public static class JSAccount {
        private String avatar;
        private String id;
        private String nickname;
        private String xjzww_token;
        private String userid;
        /**
         * timestamp, nonce and signature are strings passed through as given; nothing here
         * computes or checks them.
         */
        private String timestamp;
        private String nonce;
        private String signature;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getXjzww_token() {
            return xjzww_token;
        }

        public void setXjzww_token(String xjzww_token) {
            this.xjzww_token = xjzww_token;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getNonce() {
            return nonce;
        }

        public void setNonce(String nonce) {
            this.nonce = nonce;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }
    }
}
