/*
 * Null-tolerant string helpers: emptiness, equality, splitting and containment, with splitting
 * delegated to the library StringUtils.
 */
package com.alibaba.wireless.home.utils;

import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;

public class StringUtil {
    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public static boolean equals(String str1, String str2) {
        // Two nulls are equal by reference; exactly one null gives false.
        if (str1 == str2) {
            return true;
        }
        if (str1 == null || str2 == null) {
            return false;
        }
        return str1.equals(str2);
    }

    public static String[] split(String str, String delimiter) {
        return com.alibaba.wireless.library.ioc.mvc.util.StringUtils.split(str, delimiter);
    }

    public static boolean contains(String src,String dst){
        // A null or empty src gives false; a null dst makes String.contains throw.
        if(isEmpty(src)) return false;
        return src.contains(dst);
    }
}
