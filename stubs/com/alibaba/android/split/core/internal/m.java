// Stand-in for the outside class m (com.alibaba.android.split.core.internal, not served): the members that the app calls, with plain default answers.
package com.alibaba.android.split.core.internal;

import org.objectweb.asm.commons.Method;

public class m {
    public m() {
    }

    public static <T> T c(Object a0, Object a1) {
        return null;
    }

    public static Method f(Object a0, Object a1, Object a2, Object a3) {
        return null;
    }
}
