/*
 * Wraps android.util.Log behind one static switch that stays off until setDebugMode(true) is
 * called, so i, d and e print nothing by default.
 */
package com.weltevik.wtv.utils;

/**
 * 该类中含Log输出，一般用Log.x()或log.d()来输出日志 该类可控制日志开关
 */

public class Log {

    private static boolean isDebug = false; // 是否需要打印bug，可以在application的onCreate函数里面初始化

    private static final String TAG = "MlVideo";

    public static void setDebugMode(boolean debug) {
        isDebug = debug;
    }

    public static boolean getDebugMode() {
        return isDebug;
    }

    public static void i(String tag, String msg) { // 信息
        if (isDebug)
            android.util.Log.i(tag, msg);

    }

    public static void d(String tag, String msg) { // 调试信息
        if (isDebug)
            android.util.Log.d(tag, msg);
    }

    public static final int MAX_LENGTH = 4000;

    //重写E，信息太长时分段打印
    public static void e(String tag, String msg) { // 错误信息

        if (isDebug) {

            // Long messages go out in 4000-character pieces tagged tag===index. For example, 9000
            // characters give count 3, with pieces 0–3999, 4000–7999 and 8000–8999, while exactly
            // 8000 gives count 2 and no empty piece. A message of exactly 4000 characters prints
            // whole.
            if (msg.length() > MAX_LENGTH) {
                int count;
                if (msg.length() % MAX_LENGTH == 0) {
                    count = msg.length() / MAX_LENGTH;
                } else {
                    count = msg.length() / MAX_LENGTH + 1;
                }
                for (int i = 0; i < count; i++) {
                    if (i == count - 1) {
                        android.util.Log.e(tag + "===" + i, msg.substring(i * MAX_LENGTH, msg.length()));
                        return;
                    }
                    android.util.Log.e(tag + "===" + i, msg.substring(i * MAX_LENGTH, (i + 1) * MAX_LENGTH));
                }
            } else {
                android.util.Log.e(tag, msg);
            }

        }
    }

    /**
     * The one-argument form always uses the fixed tag MlVideo.
     */
    public static void d(String msg) { // 调试信息
        if (isDebug)
            android.util.Log.d(TAG, msg);
    }
}
