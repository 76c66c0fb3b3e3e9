// Stand-in for the outside class TinyLogUtils (com.alibaba.mobile.tinycanvas.util, not served): the members that the app calls, with plain default answers.
package com.alibaba.mobile.tinycanvas.util;

public class TinyLogUtils {
    public TinyLogUtils() {
    }

    public static void e(Object a0) {
    }

    public static void i(Object a0) {
    }

    public static void w(Object a0, Object a1) {
    }
}
