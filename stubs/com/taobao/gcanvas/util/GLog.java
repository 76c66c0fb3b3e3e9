// Stand-in for the outside class GLog (com.taobao.gcanvas.util, not served): the members that the app calls, with plain default answers.
package com.taobao.gcanvas.util;

public class GLog {
    public GLog() {
    }

    public static void d(Object a0, Object a1) {
    }

    public static void e(Object a0, Object a1) {
    }

    public static void e(Object a0, Object a1, Object a2) {
    }

    public static void i(Object a0, Object a1) {
    }

    public static void v(Object a0, Object a1) {
    }

    public static void w(Object a0, Object a1) {
    }
}
