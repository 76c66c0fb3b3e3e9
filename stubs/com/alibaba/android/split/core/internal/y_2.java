// Stand-in for the outside class y_2 (com.alibaba.android.split.core.internal, not served): the members that the app calls, with plain default answers.
package com.alibaba.android.split.core.internal;

import android.os.Message;

public class y_2 {
    public y_2() {
    }

    public static <T> T b(Object[] a0) {
        return null;
    }

    public static void c(Object a0, Object a1) {
    }

    public static void c(Object a0, Object a1, Object a2) {
    }

    public static void c(Object a0, Object a1, Object a2, Message a3) {
    }

    public static void c(Object a0, Object a1, Object a2, Object a3) {
    }

    public static <T> T e() {
        return null;
    }

    public static void g(Object a0, Object a1) {
    }

    public static void g(Object a0, Object a1, Object a2) {
    }

    public static void g(Object a0, Object a1, Object a2, long a3, Object a4, Object a5, long a6, Object a7, Object a8) {
    }
}
