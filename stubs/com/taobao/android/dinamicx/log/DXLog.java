// Stand-in for the DinamicX template-rendering SDK class DXLog: only what the app calls.
package com.taobao.android.dinamicx.log;

public class DXLog {
    public static void e(String arg0) { }
    public static void print(String arg0) { }
}
