/*
 * Detects a vendor multi-window mode by searching the current Configuration's string form for
 * either of two marker substrings.
 */
package com.alibaba.wireless.util;

import android.content.Context;

import androidx.annotation.NonNull;

public final class MultiWindowUtils {

    public static boolean isHuaweiMultiWindow(@NonNull Context context){
        final String configString = context.getResources().getConfiguration().toString();
        return configString.contains("hwMultiwindow-magic") || configString.contains("hw-magic-windows");
    }
}
