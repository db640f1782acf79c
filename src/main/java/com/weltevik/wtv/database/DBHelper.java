/*
 * Defines the SQLite store for three history tables. It holds the file name, the schema version,
 * the table and column names used by the DAOs, and the CREATE statements. onCreate runs when the
 * database file is first made and creates all three tables. onUpgrade runs when DATABASE_VERSION
 * is higher than the stored version. It drops all three tables and recreates them, so every stored
 * row is lost on an upgrade.
 */
package com.weltevik.wtv.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.weltevik.wtv.utils.Log;

/**
 * 数据库初始化
 */

public class DBHelper extends SQLiteOpenHelper {

    private static final String TAG = "db";

    // database variables
    private static final String DATABASE_NAME = "mlv.db";
    /**
     * Raising this number makes existing installs run onUpgrade, which deletes all history rows.
     */
    private static final int DATABASE_VERSION = 5;

    // database tables
    public static final String HZ_TABLE = "hz_history";
    /**
     * The table name strings are built into SQL directly, so changing one creates a new empty
     * table.
     */
    public static final String SEARCH_HISTORY_TABLE = "search_history";
    public static final String PRG_HISTORY_TABLE = "prg_history";

    // common variables
    public static final String AUTO_ID = "autoId";
    /**
     * AUTO_ID and CREATE_TIME are columns in all three tables. CREATE_TIME is TEXT, so sorting by
     * it compares strings.
     */
    public static final String CREATE_TIME = "createTime";

    // hz_history
    public static final String PRG_HZ = "prgHz";
    /**
     * Declared INTEGER, but HzDao stores text mode labels here. SQLite integer affinity keeps text
     * that is not numeric as text, so these values still match in queries.
     */
    public static final String WIFI_MODE = "wifiMode";
    /**
     * The stored column name is "symbolRte". Changing this value needs a version bump, because
     * existing tables keep the old name.
     */
    public static final String SYMBOL_RATE = "symbolRte";
    /**
     * LNB is declared INTEGER in hz_history, the only table that has this column.
     */
    public static final String LNB = "LNB";

    // search_history
    public static final String PRG_INDEX = "prgIndex";
    /**
     * PRG_HZ also appears in search_history, but as TEXT there, while it is INTEGER in hz_history.
     */
    public static final String PRG_NAME = "prgName";
    public static final String CSA_INDENTIFIER = "CsaIndentifier";
    public static final String PAY_ID = "payID";

    // prg_history
    public static final String PRG_H_TYPE = "type";
    /**
     * The prg_history column names from here down appear only in CREATE_PRG_HISTORY_TABLE in this
     * class.
     */
    public static final String PRG_H_MEMID = "memId";
    public static final String PRG_H_FREQ = "freq";
    public static final String PRG_H_CHANNEL_NAME = "channelName";
    public static final String PRG_H_VOD_CATALOG = "vodCatalog";
    public static final String PRG_H_VODID = "vodId";
    public static final String PRG_H_VOD_NAME = "vodName";
    public static final String PRG_H_VOD_URL = "vodUrl";
    public static final String PRG_H_PROVINCE = "province";
    public static final String PRG_H_CITY = "city";
    public static final String PRG_H_ADDR = "addr";
    public static final String PRG_H_APP_TYPE = "appType";
    public static final String PRG_H_VERSION = "version";
    public static final String PRG_H_IMSI = "imsi";
    public static final String PRG_H_DEVICE = "device";
    public static final String PRG_H_DEVICE_ID = "deviceId";
    public static final String PRG_H_PLAY_TIME = "playTime";
    public static final String PRG_H_END_TIME = "endTime";
    public static final String PRG_H_PLAYLEN = "playLen";


    // table create statement
    // hz_history类型
    private static final String CREATE_HZ_TABLE =
            "CREATE TABLE " + HZ_TABLE + " ( " +
                    AUTO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    PRG_HZ + " INTEGER, " +
                    SYMBOL_RATE + " INTEGER, " +
                    LNB + " INTEGER, " +
                    WIFI_MODE + " INTEGER, " +
                    CREATE_TIME + " TEXT " +
                    " ) ";

    // search_history类型
    private static final String CREATE_SEARCH_HISTORY_TABLE =
            "CREATE TABLE " + SEARCH_HISTORY_TABLE + " ( " +
                    AUTO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    PRG_INDEX + " INTEGER, " +
                    PRG_HZ + " TEXT, " +
                    PRG_NAME + " TEXT, " +
                    CREATE_TIME + " TEXT, " +
                    CSA_INDENTIFIER + " INTEGER, " +
                    PAY_ID + " INTEGER " +
                    " ) ";

    // prg_history类型
    private static final String CREATE_PRG_HISTORY_TABLE =
            "CREATE TABLE " + PRG_HISTORY_TABLE + " ( " +
                    AUTO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    PRG_H_TYPE + " TEXT, " +
                    PRG_H_MEMID + " TEXT, " +
                    PRG_H_FREQ + " TEXT, " +
                    PRG_H_CHANNEL_NAME + " TEXT, " +
                    PRG_H_VOD_CATALOG + " TEXT, " +
                    PRG_H_VODID + " INTEGER, " +
                    PRG_H_VOD_NAME + " TEXT, " +
                    PRG_H_VOD_URL + " TEXT, " +
                    PRG_H_PROVINCE + " TEXT, " +
                    PRG_H_CITY + " TEXT, " +
                    PRG_H_ADDR + " TEXT, " +
                    PRG_H_APP_TYPE + " TEXT, " +
                    PRG_H_VERSION + " TEXT, " +
                    PRG_H_IMSI + " TEXT, " +
                    PRG_H_DEVICE + " TEXT, " +
                    PRG_H_DEVICE_ID + " TEXT, " +
                    PRG_H_PLAY_TIME + " TEXT, " +
                    PRG_H_END_TIME + " TEXT, " +
                    PRG_H_PLAYLEN + " INTEGER " +
                    " ) ";

    public DBHelper(Context context) {
        // Passing null as the factory means the default cursor class is used.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The three statements run in order. If one fails, the rest are skipped and the error is
        // only logged, so later tables may be missing.
        try {
            db.execSQL(CREATE_HZ_TABLE);
            db.execSQL(CREATE_SEARCH_HISTORY_TABLE);
            db.execSQL(CREATE_PRG_HISTORY_TABLE);
            Log.d(TAG, "create db table success !");
        } catch (SQLException e) {
            e.printStackTrace();
            Log.d(TAG, "create db table error !");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(TAG, "db upgrade ! old_version=" + oldVersion + "   new_version=" + newVersion);
        // All three tables are dropped whatever the old and new versions are. onCreate then
        // recreates them empty.
        db.execSQL("DROP TABLE IF EXISTS " + HZ_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + SEARCH_HISTORY_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + PRG_HISTORY_TABLE);
        onCreate(db);
    }
}
