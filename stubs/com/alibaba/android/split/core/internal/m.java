// Stand-in for the outside class m (com.alibaba.android.split.core.internal, not served): the split-install (dynamic feature) SDK; no split is ever installed here: the members that the app calls, with plain default answers.
package com.alibaba.android.split.core.internal;

public class m {
    public m() {
    }

    public static <T> T c(Class a0, String a1) {
        return null;
    }

    public static <T> T f(Class a0, String a1, Class a2, Class a3) {
        return null;
    }
}
