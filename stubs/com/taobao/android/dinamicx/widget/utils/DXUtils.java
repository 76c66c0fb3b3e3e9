// Stand-in for the DinamicX template-rendering SDK class DXUtils: only what the app calls.
package com.taobao.android.dinamicx.widget.utils;

public class DXUtils {
    /** A template's gravity index (0-8) as an android.view.Gravity value, as the in-tree copy of the SDK maps it. */
    public static int transformToNativeGravity(int arg0) { return com.taobao.android.pelrito.widget.utils.DXUtils.transformToNativeGravity(arg0); }
}
