// Stand-in for the outside class y_2 (com.alibaba.android.split.core.internal, not served): the split-install (dynamic feature) SDK; no split is ever installed here: the members that the app calls, with plain default answers.
package com.alibaba.android.split.core.internal;

import android.os.Message;

public class y_2 {
    public y_2() {
    }

    public static java.lang.String b(Object[] a0) {
        return null;
    }

    public static void c(String a0, Exception a1) {
    }

    public static void c(String a0, Exception a1, String a2, String a3) {
    }

    public static void c(String a0, Throwable a1, String a2) {
    }

    public static void c(String a0, Throwable a1, String a2, Message a3) {
    }

    public static boolean e() {
        return false;
    }

    public static void g(String a0, String a1) {
    }

    public static void g(String a0, String a1, String a2) {
    }

    public static void g(String a0, String a1, String a2, long a3, String a4, String a5, long a6, String a7, String a8) {
    }
}
