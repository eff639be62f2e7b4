package com.drabetro.ctmediacloud;

import rx.Subscription;

/**
 * Handle of one CMS request; cancelling it drops the callbacks.
 */
public class OpenCmsClient {
    private final Subscription subscription;

    public OpenCmsClient(Subscription subscription) {
        this.subscription = subscription;
    }

    /**
     * A null subscription, or one that has already ended, makes this a no-op, so a second cancel
     * does nothing.
     */
    public void cancelRequest() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
