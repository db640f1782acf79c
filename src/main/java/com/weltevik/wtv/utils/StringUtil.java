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
        return name != null && REAL_NAME.matcher(name.trim()).matches();
    }

    /**
     * 半角字符转全角，使 TextView 中中英文混排时折行整齐。控制字符（如 \t、\n）保持不变。
     */
    public static String toDBC(String input) {
        if (input == null) {
            return null;
        }
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == ' ') {
                c[i] = '\u3000';
            } else if (c[i] > ' ' && c[i] < '\u007f') {
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }
}
