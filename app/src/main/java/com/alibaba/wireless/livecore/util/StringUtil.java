/*
 * Masks a nickname for display.
 */
package com.alibaba.wireless.livecore.util;

import android.text.TextUtils;

public class StringUtil {


    /**
     * 昵称脱敏：两个字时保留首字，更长时保留首尾字
     */
    public static String hideNick(String nick){

        // Null, empty and one-character names come back unchanged; longer names get exactly three
        // stars, e.g. abcdef gives a***f.
        if (TextUtils.isEmpty(nick) || nick.length() <= 1) {
            return nick;
        }

        if (nick.length() == 2) {
            return nick.charAt(0) + "*";
        } else {
            return nick.charAt(0) + "***" + nick.charAt(nick.length() - 1);
        }
    }

}
