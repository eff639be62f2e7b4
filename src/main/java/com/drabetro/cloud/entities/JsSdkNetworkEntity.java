package com.drabetro.cloud.entities;

/**
 * The network as the page sees it: state false when offline, else its kind.
 */
public class JsSdkNetworkEntity {
    private boolean state;
    /**
     * Meaningful only when state is true.
     */
    private String type;

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
