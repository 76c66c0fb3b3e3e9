// Stand-in for the outside class XposedBridge (com.taobao.android.dexposed, not served): the members that the app calls, with plain default answers.
package com.taobao.android.dexposed;

public class XposedBridge {
    public XposedBridge() {
    }

    public static com.taobao.android.dexposed.XC_MethodHook.Unhook findAndHookMethod(Class a0, String a1, Class a2, Class a3, Class a4, Class a5, Class a6, Class a7, Class a8, Class a9, Class a10, Class a11, Class a12, XC_MethodHook a13) {
        return null;
    }

    public static com.taobao.android.dexposed.XC_MethodHook.Unhook findAndHookMethod(Class a0, String a1, Class a2, Class a3, Class a4, Class a5, Class a6, Class a7, Class a8, Class a9, Class a10, Class a11, XC_MethodHook a12) {
        return null;
    }

    public static com.taobao.android.dexposed.XC_MethodHook.Unhook findAndHookMethod(Class a0, String a1, Class a2, Class a3, Class a4, Class a5, Class a6, XC_MethodHook a7) {
        return null;
    }

    public static com.taobao.android.dexposed.XC_MethodHook.Unhook findAndHookMethod(Class a0, String a1, Class a2, Class a3, Class a4, Class a5, XC_MethodHook a6) {
        return null;
    }

    public static com.taobao.android.dexposed.XC_MethodHook.Unhook findAndHookMethod(Class a0, String a1, Class a2, Class a3, Class a4, XC_MethodHook a5) {
        return null;
    }

    public static com.taobao.android.dexposed.XC_MethodHook.Unhook findAndHookMethod(Class a0, String a1, Class a2, Class a3, XC_MethodHook a4) {
        return null;
    }
}
