package com.drabetro.cloud.entities;

/**
 * The device's location as the page sees it; state false when there is none.
 */
public class JsSdkLocationEntity {
    /**
     * There are no location fields, so state is all the page receives.
     */
    private boolean state;

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    /** A place; the app has no location source, so none is ever set. */
    public static class JSLocation {
    }
}
