/*
 * Maps a decimal digit string to another digit string by XOR with a fixed long constant, leaving
 * other input such as empty or signed strings unchanged; encoding twice restores the numeric
 * value.
 */
package com.taobao.message.datasdk.ext.relation;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class FriendsUtils {
    private static final String TAG = "FriendsUtils";

    /**
     * 加解密算法 异或0x29db4e75c
     */
    public static String encodeNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return number;
        }
        if (!isNumber(number)) {
            return number;
        }
        // Digits too large for a long make parseLong throw, so the input is returned as given.
        try {
            long num = Long.parseLong(number);
            long xorValue = 0x29db4e75cL;
            number = String.valueOf(num ^ xorValue);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return number;
    }


    /**
     * 判断是否为数字
     */
    public static boolean isNumber(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }
}
