/*
 * Reports whether the running device is on Android Lollipop or a newer API level.
 */
package com.taobao.taopai.business.image.preview.util;

import android.os.Build;

public class Compat {
    public static boolean isAndroidLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
