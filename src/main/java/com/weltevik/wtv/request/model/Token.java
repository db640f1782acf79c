/*
 * Holds the token string from a login or register reply.
 */
package com.weltevik.wtv.request.model;

/**
 * 登录、注册成功后返回的用户 token。
 */
public class Token {
    private String token;

    public String getToken() {
        return token;
    }
}
