// Stand-in for the DinamicX template-rendering SDK class DisplayUtils: only what the app calls.
package com.taobao.android.dinamicx.devtools.floatview.utils;

public class DisplayUtils {
    public static int getActionBarHeight(android.content.Context arg0) { return 0; }
}
