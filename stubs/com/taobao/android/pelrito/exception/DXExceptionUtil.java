// Stand-in for the DinamicX template-rendering SDK class DXExceptionUtil: only what the app calls.
package com.taobao.android.pelrito.exception;

public class DXExceptionUtil {
    public static Object getStackTrace(Throwable arg0) { return null; }
    public static void printStack(Throwable arg0) { }
}
