// Stand-in for the outside class XposedBridge (com.taobao.android.dexposed, not served): the members that the app calls, with plain default answers.
package com.taobao.android.dexposed;

public class XposedBridge {
    public XposedBridge() {
    }

    public static <T> T findAndHookMethod(Object a0, Object a1, Object a2, Object a3, Object a4, Object a5, Object a6, Object a7, Object a8, Object a9, Object a10, Object a11, Object a12, XC_MethodHook a13) {
        return null;
    }

    public static <T> T findAndHookMethod(Object a0, Object a1, Object a2, Object a3, Object a4, Object a5, Object a6, Object a7, Object a8, Object a9, Object a10, Object a11, XC_MethodHook a12) {
        return null;
    }

    public static <T> T findAndHookMethod(Object a0, Object a1, Object a2, Object a3, Object a4, Object a5, Object a6, XC_MethodHook a7) {
        return null;
    }

    public static <T> T findAndHookMethod(Object a0, Object a1, Object a2, Object a3, Object a4, Object a5, XC_MethodHook a6) {
        return null;
    }

    public static <T> T findAndHookMethod(Object a0, Object a1, Object a2, Object a3, Object a4, XC_MethodHook a5) {
        return null;
    }

    public static <T> T findAndHookMethod(Object a0, Object a1, Object a2, Object a3, XC_MethodHook a4) {
        return null;
    }
}
