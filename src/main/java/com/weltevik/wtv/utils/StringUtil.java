/*
 * Static input checks and a width conversion that all tolerate null: the two checks answer false
 * for null, and toDBC returns null.
 */
package com.weltevik.wtv.utils;

import java.util.regex.Pattern;

/**
 * 字符串校验与转换
 */
public class StringUtil {

    // 大陆手机号：1 开头的 11 位数字
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    // 中文姓名（可带间隔号 ·）2-15 字，或英文姓名 2-30 字符
    private static final Pattern REAL_NAME = Pattern.compile("^[\\u4e00-\\u9fa5·•]{2,15}$|^[a-zA-Z][a-zA-Z .]{1,29}$");

    public static boolean isPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean checkRealName(String name) {
        // The name is trimmed first, so leading or trailing spaces alone do not make it fail.
        return name != null && REAL_NAME.matcher(name.trim()).matches();
    }

    /**
     * 全角字符转半角（DBC），全角空格转普通空格，其余字符不变。
     */
    public static String toDBC(String input) {
        if (input == null) {
            return null;
        }
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > '\uff00' && c[i] < '\uff5f') {
                // Full-width forms U+FF01..U+FF5E sit 65248 (0xFEE0) above ASCII 0x21..0x7E, so
                // full-width 'Ａ' (U+FF21) becomes 'A' (U+0041). The exclusive bounds cover exactly
                // that range.
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }
}
