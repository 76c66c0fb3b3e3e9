// Stand-in for the outside class b_2 (com.alibaba.android.split.core.internal, not served): the split-install (dynamic feature) SDK; no split is ever installed here: the members that the app calls, with plain default answers.
package com.alibaba.android.split.core.internal;

public class b_2 {
    public b_2() {
    }

    public static Object a() {
        return null;
    }

    public static String b(Object a0, String a1) {
        return null;
    }

    public static String d(Object a0, String a1) {
        return null;
    }
}
