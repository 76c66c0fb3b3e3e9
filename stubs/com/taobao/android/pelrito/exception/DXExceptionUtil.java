// Stand-in for the DinamicX template-rendering SDK class DXExceptionUtil: only what the app calls.
package com.taobao.android.pelrito.exception;

public class DXExceptionUtil {
    public static String getStackTrace(Throwable arg0) { return android.util.Log.getStackTraceString(arg0); }
    public static void printStack(Throwable arg0) { }
}
