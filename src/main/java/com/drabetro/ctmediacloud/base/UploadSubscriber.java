package com.drabetro.ctmediacloud.base;

/**
 * Receives the progress and the result of a file upload.
 */
public abstract class UploadSubscriber<T> {

    public abstract void onSuccess(T entity);

    public abstract void onFailure(Throwable e);

    public abstract void onLoading(long current, long total);
}
