// Stand-in for the DinamicX template-rendering SDK class LogUtils: only what the app calls.
package com.taobao.android.pelrito.devtools.utils;

public class LogUtils {
    public static void v(String arg0) { }
}
