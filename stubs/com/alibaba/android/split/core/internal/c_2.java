// Stand-in for the outside class c_2 (com.alibaba.android.split.core.internal, not served): the split-install (dynamic feature) SDK; no split is ever installed here: the members that the app calls, with plain default answers.
package com.alibaba.android.split.core.internal;

public class c_2 {
    public c_2() {
    }

    public static Object d_3;

    public static void b(Object a0, Object a1, o a2) {
    }
}
