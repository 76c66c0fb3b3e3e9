/*
 * Logging helpers: one-argument d and e calls use SHOP_TAG as their tag and pass through the
 * two-argument forms, which hand the tag and message to the core Log class.
 */
package com.alibaba.wireless.shop.utils;

import com.alibaba.wireless.core.util.Log;

public class ShopLogUtils {

    public static final String SHOP_TAG = "1688_shop";

    public static long startTime = 0;

    public static void performaceLog(String key, long startTime) {
    }

    public static void d(String msg) {
        d(SHOP_TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }


    public static void e(String msg) {
        e(SHOP_TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
