/*
 * Base for data access classes; it wraps a DBHelper so that subclasses call open(), use db, then
 * call close().
 */
package com.weltevik.wtv.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * DAO 基类：每个操作先 open() 取得可写数据库，结束时 close()。
 */
public class BaseDao {

    private DBHelper dbHelper;
    protected SQLiteDatabase db;

    public BaseDao(Context context) {
        dbHelper = new DBHelper(context);
    }

    public void open() throws SQLException {
        // Call before each use of db; close() shuts the helper, so db is only usable between the
        // two calls.
        db = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * createTime 用的时间，按文本排序即按时间排序
     */
    public String getNowTime() {
        // Fixed-width, zero-padded fields run from year down to second, so string order matches
        // time order; Locale.US keeps the digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
