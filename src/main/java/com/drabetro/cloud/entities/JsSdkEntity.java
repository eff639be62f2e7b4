package com.drabetro.cloud.entities;

/**
 * A reply for the page: the page-side method it answers and its data.
 */
public class JsSdkEntity<T> {
    /**
     * Names the page-side method this reply answers. data is serialized with it.
     */
    private String method;
    private T data;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
