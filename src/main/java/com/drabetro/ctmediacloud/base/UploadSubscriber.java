package com.drabetro.ctmediacloud.base;

/**
 * Receives an upload's progress (possibly off the main thread) and its result (on the main thread).
 */
public abstract class UploadSubscriber<T> {

    public abstract void onSuccess(T entity);

    /**
     * Gets the throwable itself, unlike CmsSubscriber, which passes on only its message.
     */
    public abstract void onFailure(Throwable e);

    public abstract void onLoading(long current, long total);
}
