/*
 * Date helpers that turn a string in yyyy-MM-dd HH:mm:ss form into relative or formatted text.
 * Each method builds a fresh SimpleDateFormat, so no formatter is shared between calls or threads,
 * and parsing uses the device's default time zone and locale. When parsing fails, the stack trace
 * is printed and the method returns an empty string, or null for screenMD, instead of throwing.
 */
package com.weltevik.wtv.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间操作类
 */
public class DateUtil {

    /**
     * 动态显示时间
     */
    public static String showTime(String time) {

        Date ctime = null;
        try {
            ctime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String r = "";

        if (ctime == null) {
            return r;
        }

        long nowtimelong = System.currentTimeMillis();
        long ctimelong = ctime.getTime();

        // The absolute value makes a future time read as past as well, so a time 90 s ahead still
        // gives 1分钟前. Integer division truncates: 3,599,999 ms is 59 minutes, and 86,400,000 ms is
        // exactly 1 day.
        long result = Math.abs(nowtimelong - ctimelong);

        // 判断之间差
        if (result < 60000) {
            // 一分钟内的就要存之间差的秒
            long seconds = result / 1000;
            r = seconds + "秒钟前";
        } else if (result >= 60000 && result < 3600000) {
            // 一小时内要存之间差的分钟
            long minutes = result / 60000;
            r = minutes + "分钟前";
        } else if (result >= 3600000 && result < 86400000) {
            // 一天内要存之间差的小时
            long hours = result / 3600000;
            r = hours + "小时前";
        } else if (result >= 86400000) {
            // 1天以上
            long days = result / 86400000;
            r = days + "天前";
        }

        return r;
    }

    /**
     * 动态显示剩余时间
     */
    public static String showTimeEnd(String time) {

        Date ctime = null;
        try {
            ctime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String r = "";

        if (ctime == null) {
            return r;
        }

        long nowtimelong = System.currentTimeMillis();
        long ctimelong = ctime.getTime();

        // There is no absolute value here, so any past time is negative and shows 0天, while 2.5
        // days ahead, 216,000,000 ms, shows 2天.
        long result = ctimelong - nowtimelong;

        // 判断之间差
        if (result < 0) {
            // 已过期
            r = "0天";
        } else if (result < 60000) {
            // 一分钟内的就要存之间差的秒
            long seconds = result / 1000;
            r = seconds + "秒钟";
        } else if (result >= 60000 && result < 3600000) {
            // 一小时内要存之间差的分钟
            long minutes = result / 60000;
            r = minutes + "分钟";
        } else if (result >= 3600000 && result < 86400000) {
            // 一天内要存之间差的小时
            long hours = result / 3600000;
            r = hours + "小时";
        } else if (result >= 86400000) {
            long days = result / 86400000;
            r = days + "天";
        }

        return r;
    }

    /**
     * 获得当前时间
     */
    public static String getTime() {
        return new SimpleDateFormat("HH:mm")
                .format(Calendar.getInstance().getTime());
    }

    /**
     * 播放器时间的格式化
     */
    public static String screenTime(String time) {
        Date ctime = null;
        try {
            ctime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (ctime == null) {
            return "";
        }

        // Single M and H drop leading zeros while dd keeps two digits, so day 5 of month 3 at
        // 09:07 becomes 3月05日 9:07.
        return new SimpleDateFormat("M月dd日 H:mm").format(ctime);
    }

    public static SpannableString screenMD(String time) {
        Date ctime = null;
        try {
            ctime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SpannableString mSpannableString = null;
        if (ctime == null) {
            return mSpannableString;
        }
        // The day comes first and dd always pads it to two digits, so characters 0 to 2 are always
        // the day. Day 5 of month 3 gives 053月, with 05 drawn at 25, and the true flag makes that
        // size density-independent pixels.
        String month = new SimpleDateFormat("ddM月").format(ctime);

        int flags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;//setSpan的Flag，用于描述插入的字符串与插入点两边文字的关系

        mSpannableString = new SpannableString(month);
        // 日期的两位数字放大显示
        mSpannableString.setSpan(new AbsoluteSizeSpan(25, true), 0, 2, flags);
        return mSpannableString;
    }

    public static String getDate() {
        // Uses the same pattern the parsers read, so its output can be passed back into them.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
        return df.format(new Date());
    }
}
