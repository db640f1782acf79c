/*
 * Reads and writes rows of hz_history through the db handle that BaseDao provides. Each method
 * opens the database, runs one statement and closes it again in finally, so callers need no setup.
 * On error the methods return -1, false or an empty list instead of throwing. Rows are matched by
 * frequency and mode together. selectAllMode joins them into one string, and deleteByHz splits
 * such a string back at the full-width colon.
 */
package com.weltevik.wtv.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.weltevik.wtv.utils.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 频点数据操作
 */

public class HzDao extends BaseDao {

    public HzDao(Context context) {
        super(context);
    }

    /**
     * 写入一条频点信息
     *
     * @return 新行的id，失败时为-1
     */
    public long insert(String prgHz, String wifiMode) {
        // -1 is also what SQLiteDatabase.insert returns on failure, so callers check for a single
        // value.
        long res = -1;
        try {
            open();
            ContentValues initialValues = new ContentValues();
            initialValues.put(DBHelper.PRG_HZ, prgHz);
            initialValues.put(DBHelper.WIFI_MODE, wifiMode);
            // getNowTime comes from BaseDao. Its text is what the select methods sort by.
            initialValues.put(DBHelper.CREATE_TIME, getNowTime());
            res = db.insert(DBHelper.HZ_TABLE, null, initialValues);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            close();
        }
        return res;
    }

    /**
     * 写入一条带符号率和LNB的频点模式信息
     *
     * @return 新行的id，失败时为-1
     */
    public long insert(String prgHz, String symbolRate, String LNB, String wifiMode) {
        // Unlike the two-argument insert, which leaves SYMBOL_RATE and LNB NULL, this one fills
        // both.
        long res = -1;
        try {
            open();
            ContentValues initialValues = new ContentValues();
            initialValues.put(DBHelper.PRG_HZ, prgHz);
            initialValues.put(DBHelper.SYMBOL_RATE, symbolRate);
            initialValues.put(DBHelper.LNB, LNB);
            initialValues.put(DBHelper.WIFI_MODE, wifiMode);
            initialValues.put(DBHelper.CREATE_TIME, getNowTime());
            res = db.insert(DBHelper.HZ_TABLE, null, initialValues);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            close();
        }
        return res;

    }

    /**
     * 删除频点信息，hz 形如“模式：频点”
     *
     * @return 删除的行数，失败时为-1
     */
    public int deleteByHz(String hz) {
        // -1 only after an SQLException. When no row matches, delete returns 0.
        int count = -1;
        Log.e("tag", "=====" + hz + "===" + Arrays.toString(hz.split("：")));
        // For example "C：3840" gives colonIndex 1, text "C：" (the colon is kept) and hzNum "3840".
        // With no full-width colon, text is "" and hzNum is the whole string. A null hz throws
        // here, outside the try.
        int colonIndex = hz.indexOf("：");
        String text = hz.substring(0, colonIndex + 1);
        String hzNum = hz.substring(colonIndex + 1);
        Log.e("tag", text + "===        ==" + hzNum);
        try {
            open();
            String whereClause = DBHelper.PRG_HZ + "= ?  AND " + DBHelper.WIFI_MODE + " = ?";
            // The argument order follows the placeholders: hzNum for PRG_HZ and text for
            // WIFI_MODE.
            count = db.delete(DBHelper.HZ_TABLE, whereClause, new String[]{hzNum, text});
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            close();
        }
        return count;
    }

    /**
     * 判断频点信息是否已存在
     */
    public boolean isAlreadyHad(String hz, String wifiMode) {
        boolean isAlreadyHad = false;
        try {
            open();
            String whereClause = DBHelper.PRG_HZ + "= ?  AND " + DBHelper.WIFI_MODE + " = ?";
            // String.valueOf turns a null hz into the text "null", which is then matched
            // literally.
            Cursor cursor = db.query(DBHelper.HZ_TABLE, null, whereClause, new String[]{String.valueOf(hz), wifiMode}, null, null, null);
            // True when at least one row matches. Duplicate rows also give true.
            isAlreadyHad = cursor.moveToNext();
            cursor.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            close();
        }
        return isAlreadyHad;
    }

    /**
     * 查出指定模式下的所有频点、符号率及LNB
     */
    public List<String[]> selectAll(String wifiMode) {
        // Unlike the other methods, this catches every Exception and returns whatever rows were
        // read before the failure.
        List<String[]> tempList = new ArrayList<>();

        try {
            open();
            String[] columns = {
                    DBHelper.PRG_HZ,
                    DBHelper.SYMBOL_RATE,
                    DBHelper.LNB
            };
            String whereClause = DBHelper.WIFI_MODE + " = ?";
            // Newest rows come first, by comparing the createTime text in descending order.
            String orderByColumn = DBHelper.CREATE_TIME + " desc ";
            Cursor cursor = db.query(DBHelper.HZ_TABLE, columns, whereClause, new String[]{wifiMode}, null, null, orderByColumn);
            while (cursor.moveToNext()) {
                // Indices 0 to 2 follow the order of the columns array: frequency, symbol rate,
                // then LNB.
                String[] temp = new String[]{
                        cursor.getString(0),
                        cursor.getString(1),
                        cursor.getString(2)
                };
                tempList.add(temp);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
        return tempList;
    }

    /**
     * 查询hz_history中指定模式的所有频点（模式+频点）
     */
    public List<String> selectAllMode(String wifiMode) {
        List<String> tempList = new ArrayList<>();

        try {
            open();
            String[] columns = {
                    DBHelper.WIFI_MODE,
                    DBHelper.PRG_HZ
            };
            String orderByColumn = DBHelper.CREATE_TIME + " desc ";
            Cursor cursor = db.query(DBHelper.HZ_TABLE, columns, DBHelper.WIFI_MODE + " = ?", new String[]{wifiMode}, null, null, orderByColumn);
            while (cursor.moveToNext()) {
                // Mode "C：" and frequency "3840" give "C：3840", the same form deleteByHz splits.
                String temp = cursor.getString(0) + cursor.getString(1);
                tempList.add(temp);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
        return tempList;
    }


}
