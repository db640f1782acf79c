/*
 * Generic reply wrapper with a status code, a message and a typed payload t; its fields are only
 * read.
 */
package com.weltevik.wtv.request.model;

/**
 * 服务器返回的统一结构 {"code":..,"msg":..,"t":..}。code 1 为成功，110 为 token 失效。
 */
public class Result<T> {
    private int code;
    private String msg;
    private T t;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getT() {
        return t;
    }
}
