// Stand-in for the outside class m (com.alibaba.android.split.core.splitinstall, not served): the split-install (dynamic feature) SDK; no split is ever installed here: the members that the app calls, with plain default answers.
package com.alibaba.android.split.core.splitinstall;

public class m {
    public m() {
    }

    public static boolean c;

    public static boolean d;

    public static void a(String a0) {
    }

    public static void c(Object a0, String a1, Object a2) {
    }

    public static void c(Object a0, String a1, String a2) {
    }
}
