// Stand-in for the UI kit class UIKITLog: only what the app calls.
package com.taobao.uikit.utils;

public class UIKITLog {
    public static void d(String arg0, String arg1) { }
    public static void i(String arg0, String arg1, int arg2, float arg3) { }
    public static void v(String arg0, String arg1) { }
}
