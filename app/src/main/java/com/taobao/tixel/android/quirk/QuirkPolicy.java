/*
 * Returns true from isCameraLegacyOnly only when Build.BOARD equals "ailabs_s1"; every other board
 * gives false.
 */
package com.taobao.tixel.android.quirk;

import android.os.Build;

public class QuirkPolicy {
    public static boolean isCameraLegacyOnly() {
        String board = Build.BOARD;
        switch (board) {
        case "ailabs_s1":
            return true;
        }
        return false;
    }
}
