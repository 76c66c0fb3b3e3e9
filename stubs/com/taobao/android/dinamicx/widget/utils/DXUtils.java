// Stand-in for the DinamicX template-rendering SDK class DXUtils: only what the app calls.
package com.taobao.android.dinamicx.widget.utils;

public class DXUtils {
    public static Object transformToNativeGravity(int arg0) { return null; }
}
