// Stand-in for the outside class Log (com.taobao.gpuviewx, not served): the members that the app calls, with plain default answers.
package com.taobao.gpuviewx;

public class Log {
    public Log() {
    }

    public static void d(String a0, String a1) {
    }

    public static void d(String a0, String a1, Object a2) {
    }

    public static void e(String a0, String a1) {
    }

    public static void e(String a0, String a1, String a2) {
    }

    public static void i(String a0, String a1) {
    }

    public static void matrix4x4(float[] a0) {
    }

    public static void w(String a0, String a1) {
    }
}
