/*
 * Reports whether the device runs Android API level 21 (Lollipop) or newer.
 */
package com.taobao.taopai.util;

public class Utils {

    public static boolean isLollipop() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    }
}
