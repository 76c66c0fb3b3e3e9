// Stand-in for the outside class PhoenixLogUtils (com.alibaba.phoenix.utils, not served): the members that the app calls, with plain default answers.
package com.alibaba.phoenix.utils;

public class PhoenixLogUtils {
    public PhoenixLogUtils() {
    }

    public static void loge(String a0, String a1) {
        android.util.Log.d("PhoenixLogUtils", "loge " + java.util.Arrays.deepToString(new Object[] {a0, a1}));
    }

    public static void loge(String a0, String a1, Exception exception) {
        android.util.Log.d("PhoenixLogUtils", "loge " + java.util.Arrays.deepToString(new Object[] {a0, a1, exception}));
    }

    public static void loge(String a0, String a1, Throwable throwable) {
        android.util.Log.d("PhoenixLogUtils", "loge " + java.util.Arrays.deepToString(new Object[] {a0, a1, throwable}));
    }

    public static void logw(String a0, String a1) {
        android.util.Log.d("PhoenixLogUtils", "logw " + java.util.Arrays.deepToString(new Object[] {a0, a1}));
    }
}
