/*
 * Generic holder that exposes the t field of a list response.
 */
package com.weltevik.wtv.request.model;

/**
 * 列表数据的外层 {"t":[...]}。
 */
public class Page<T> {
    private T t;

    public T getT() {
        return t;
    }
}
