// Stand-in for the outside class UmiLog (com.taobao.umipublish.util, not served): the members that the app calls, with plain default answers.
package com.taobao.umipublish.util;

public class UmiLog {
    public UmiLog() {
    }

    public static <T> T buildMessage(Object a0, Object[] a1) {
        return null;
    }

    public static void d(Object a0, Object a1) {
    }

    public static void e(Object a0, Object a1, Object a2) {
    }

    public static void e(Object a0, Object[] a1) {
    }

    public static void i(Object a0, Object a1, Object a2) {
    }

    public static void w(Object a0, Object a1, Object a2) {
    }
}
