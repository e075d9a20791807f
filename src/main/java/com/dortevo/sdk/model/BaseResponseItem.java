package com.dortevo.sdk.model;

/**
 * A server answer whose payload sits under "data".
 */
public class BaseResponseItem<T> extends ResponseItem {
    /**
     * Typed by the subclass. Stays null when the answer has no "data".
     */
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
