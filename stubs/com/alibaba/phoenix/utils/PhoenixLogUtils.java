// Stand-in for the outside class PhoenixLogUtils (com.alibaba.phoenix.utils, not served): the members that the app calls, with plain default answers.
package com.alibaba.phoenix.utils;

public class PhoenixLogUtils {
    public PhoenixLogUtils() {
    }

    public static void loge(Object a0, Object a1) {
    }

    public static void loge(Object a0, Object a1, Object a2) {
    }

    public static void logw(Object a0, Object a1) {
    }
}
