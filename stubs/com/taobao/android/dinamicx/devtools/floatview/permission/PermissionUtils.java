// Stand-in for the DinamicX template-rendering SDK class PermissionUtils: only what the app calls.
package com.taobao.android.dinamicx.devtools.floatview.permission;

public class PermissionUtils {
    public static boolean checkPermission(android.content.Context arg0) { return false; }
    public static void requestPermission(android.app.Activity arg0, Object arg1) { }
}
