// Stand-in for the outside class Log (com.taobao.gpuviewx, not served): the members that the app calls, with plain default answers.
package com.taobao.gpuviewx;

import android.annotation.Size;

public class Log {
    public Log() {
    }

    public static void d(Object a0, Object a1) {
    }

    public static void d(Object a0, Object a1, Object a2) {
    }

    public static void d(Object a0, Object a1, Size a2) {
    }

    public static void e(Object a0, Object a1) {
    }

    public static void e(Object a0, Object a1, Object a2) {
    }

    public static void i(Object a0, Object a1) {
    }

    public static void matrix4x4(float[] a0) {
    }

    public static void w(Object a0, Object a1) {
    }
}
