/*
 * Makes local merchant order numbers: a one-letter kind prefix, then the time to the millisecond
 * (17 digits), then a four-digit counter, for example "P" + time + "0042", 22 characters in all.
 */
package com.weltevik.wtv.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 本地生成商户订单号
 */
public class OrderInfoUtil2_0 {

    // 同一毫秒内多次调用时靠序号区分
    private static final AtomicInteger SEQ = new AtomicInteger();

    /**
     * 收费包订单号
     */
    public static String getOutTradeNo() {
        return newTradeNo("P");
    }

    /**
     * 商城订单号
     */
    public static String getShopOutTradeNo() {
        return newTradeNo("S");
    }

    private static String newTradeNo(String prefix) {
        String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
        // Masking the sign bit keeps the value non-negative after the counter wraps past
        // Integer.MAX_VALUE, and % 10000 keeps it to four digits.
        int seq = (SEQ.getAndIncrement() & Integer.MAX_VALUE) % 10000;
        return prefix + time + String.format(Locale.US, "%04d", seq);
    }
}
