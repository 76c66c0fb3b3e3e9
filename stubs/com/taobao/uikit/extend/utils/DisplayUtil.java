// Stand-in for the UI kit class DisplayUtil: only what the app calls.
package com.taobao.uikit.extend.utils;

public class DisplayUtil {
    public static int getScreenWidth(android.content.Context arg0) { return 0; }
}
