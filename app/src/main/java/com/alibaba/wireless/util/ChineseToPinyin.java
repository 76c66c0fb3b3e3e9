/*
 * Converts at most the first three characters of a string to pinyin and joins the results. Null or
 * blank input returns an empty string.
 */
package com.alibaba.wireless.util;

import com.github.promeg.pinyinhelper.Pinyin;

public class ChineseToPinyin {
    public static String getPinyin(String str) {

        if (str == null || "".equals(str.trim())) return "";

        // Only the blank check trims, so leading spaces still count: " ab" converts space, a and
        // b.
        int num = 3;
        if (str.length() < 3) {
            num = str.length();
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < num; i++) {
            sb.append(Pinyin.toPinyin(str.charAt(i)));
        }
        return sb.toString();
    }
}
