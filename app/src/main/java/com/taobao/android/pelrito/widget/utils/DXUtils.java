/*
 * Converts a numeric gravity code from 0 to 8 into an Android Gravity flag combination.
 */
package com.taobao.android.pelrito.widget.utils;

import android.view.Gravity;

public class DXUtils {


    public static final int SCREEN_WIDTH = 1125;

    // 转换
    public static int transformToNativeGravity(int gravity) {
        // The codes form a 3x3 grid: code / 3 picks left, centre or right, and code % 3 picks top,
        // centre or bottom. For example, 7 gives 7 / 3 = 2 (right) and 7 % 3 = 1 (centre
        // vertical).
        switch(gravity) {
            case 0:
                return Gravity.LEFT | Gravity.TOP;
            case 1:
                return Gravity.LEFT | Gravity.CENTER_VERTICAL;
            case 2:
                return Gravity.LEFT | Gravity.BOTTOM;
            case 3:
                return Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            case 4:
                return Gravity.CENTER;
            case 5:
                return Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            case 6:
                return Gravity.RIGHT | Gravity.TOP;
            case 7:
                return Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            case 8:
                return Gravity.RIGHT | Gravity.BOTTOM;
        }

        // Any other code, including negatives, falls back to the same result as code 0.
        return Gravity.LEFT | Gravity.TOP;
    }
}
