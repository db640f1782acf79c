/*
 * Read-only on-demand category with an id and a display name.
 */
package com.weltevik.wtv.request.model;

/**
 * 点播分类。id 为 "1" 的是推荐分类。
 */
public class VodCategory {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
