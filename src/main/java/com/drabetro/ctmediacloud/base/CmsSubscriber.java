package com.drabetro.ctmediacloud.base;

import android.content.Context;

import rx.Subscriber;

/**
 * Receives a CMS answer on the main thread: the parsed entity, or the error's message.
 */
public abstract class CmsSubscriber<T> extends Subscriber<T> {
    protected Context context;

    public CmsSubscriber(Context context) {
        this.context = context;
    }

    public abstract void onSuccess(T entity);

    public abstract void onFailure(String error);

    @Override
    public void onNext(T entity) {
        onSuccess(entity);
    }

    @Override
    public void onError(Throwable e) {
        // Only the message is passed on, and it is null when the throwable carries none.
        onFailure(e.getMessage());
    }

    /**
     * Nothing to do here, because each answer has already gone to onSuccess.
     */
    @Override
    public void onCompleted() {
    }
}
