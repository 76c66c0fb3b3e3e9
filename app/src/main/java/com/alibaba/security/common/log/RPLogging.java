/*
 * Static front end over android.util.Log that writes every message under one shared tag. The
 * sub-tag overloads prefix the message with the sub-tag and '#'. Each method returns without
 * output while the enable flag is off.
 */
package com.alibaba.security.common.log;

import android.util.Log;

import com.alibaba.wireless.belrevia.Dog;

public class RPLogging {

    static {
        Dog.watch(162, "com.alibaba.security.realidentity:rpsdk");
    }

    /**
     * Because this is static and set through setTAG, a change applies to every later call from any
     * caller.
     */
    private static String TAG = "RPVerify";

    public static boolean enable = true;

    public static void setTAG(String name) {
        TAG = name;
    }

    public static void setEnable(boolean e) {
        enable = e;
    }

    public static boolean isEnable() {
        return enable;
    }

    public static void d(String subTag, String message) {
        if (!enable) {
            return;
        }
        // 超过4K无法输出，分段打印
        if (message.length() > 4000) {
            // For example, a 9000-character message prints as three pieces: [0,4000), [4000,8000)
            // and [8000,9000). A message of exactly 4000 characters takes the single-line branch.
            for (int i = 0; i < message.length(); i += 4000) {
                if (i + 4000 < message.length()) {
                    Log.d(TAG, subTag + "#" + message.substring(i, i + 4000));
                } else {
                    Log.d(TAG, subTag + "#" + message.substring(i, message.length()));
                }
            }
        } else {
            Log.d(TAG, subTag + "#" + message);
        }
    }

    public static void i(String subTag, String message) {
        if (!enable) {
            return;
        }
        Log.i(TAG, subTag + "#" + message);
    }

    public static void i(String subTag, String format, Object... args) {
        if (!enable) {
            return;
        }
        // String.format runs only after the enable check, so disabled logging skips the formatting
        // work. A malformed format string throws here.
        Log.i(TAG, subTag + "#" + String.format(format, args));
    }

    public static void e(String subTag, String message, Throwable t) {
        if (!enable) {
            return;
        }
        Log.e(TAG, subTag + "#" + message, t);
    }

    /**
     * Unlike the other overloads, this one writes the message with no sub-tag or '#' prefix.
     */
    public static void e(String message, Throwable t) {
        if (!enable) {
            return;
        }
        Log.e(TAG, message, t);
    }

    public static void e(String subTag, String message) {
        if (!enable) {
            return;
        }
        Log.e(TAG, subTag + "#" + message);
    }

    public static void w(String subTag, String message) {
        if (!enable) {
            return;
        }
        Log.w(TAG, subTag + "#" + message);
    }

    public static void v(String subTag, String message) {
        if (!enable) {
            return;
        }
        Log.v(TAG, subTag + "#" + message);
    }

}
