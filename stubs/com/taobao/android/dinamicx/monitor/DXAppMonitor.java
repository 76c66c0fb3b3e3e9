// Stand-in for the DinamicX template-rendering SDK class DXAppMonitor: only what the app calls.
package com.taobao.android.dinamicx.monitor;

public class DXAppMonitor {
    public static void trackerError(com.taobao.android.dinamicx.DXError arg0) { }
}
