// Stand-in for the DinamicX template-rendering SDK class DXTraceUtil: only what the app calls.
package com.taobao.android.dinamicx.monitor;

public class DXTraceUtil {
    public static void endSection() { }
}
