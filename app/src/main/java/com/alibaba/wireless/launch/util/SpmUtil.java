/*
 * Cuts an spm string down to its leading parts by dropping everything from the second-to-last dot;
 * inputs with fewer than two dots are logged and returned early.
 */
package com.alibaba.wireless.launch.util;

import android.text.TextUtils;

import com.alibaba.wireless.core.util.Log;

/**
 * @desc Spm 工具类
 **/
public class SpmUtil {

    public static final String TAG = "SpmUtil";

    public static String getSpmAB(String spmc) {

        if (TextUtils.isEmpty(spmc)) {
            Log.i(TAG, "spmc is empty");
            return "";
        }

        int lastDotIndex = spmc.lastIndexOf('.');

        if (lastDotIndex == -1) {
            Log.i(TAG, "no one . occurs in this spmc string");
            return spmc;
        }

        int secondLastDotIndex = spmc.lastIndexOf('.',lastDotIndex -1);

        if (secondLastDotIndex == -1) {
            Log.i(TAG, "no two . occurs in this spmc string");
            return spmc;
        }

        // For example "a.b.c.d" gives "a.b"; "a.b" has only one dot and is returned whole, and a
        // null or empty input gives an empty string.
        return spmc.substring(0, secondLastDotIndex);

    }
}
