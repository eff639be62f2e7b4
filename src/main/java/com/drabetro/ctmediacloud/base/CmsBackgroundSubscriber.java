package com.drabetro.ctmediacloud.base;

import android.content.Context;

/**
 * A CmsSubscriber for requests that no screen waits on.
 */
public abstract class CmsBackgroundSubscriber<T> extends CmsSubscriber<T> {

    /**
     * Adds no behaviour, so answers still reach onSuccess and onFailure as in CmsSubscriber.
     */
    public CmsBackgroundSubscriber(Context context) {
        super(context);
    }
}
