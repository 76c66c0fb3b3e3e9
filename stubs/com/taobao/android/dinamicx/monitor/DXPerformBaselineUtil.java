// Stand-in for the DinamicX template-rendering SDK class DXPerformBaselineUtil: only what the app calls.
package com.taobao.android.dinamicx.monitor;

public class DXPerformBaselineUtil {
    public static void trace(String arg0, long arg1, Object arg2) { }
}
