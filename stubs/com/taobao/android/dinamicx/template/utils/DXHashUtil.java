// Stand-in for the DinamicX template-rendering SDK class DXHashUtil: only what the app calls.
package com.taobao.android.dinamicx.template.utils;

public class DXHashUtil {
    public static long hash(String arg0) { return 0; }
}
