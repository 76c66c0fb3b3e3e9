/*
 * Stores and reads long values by key in one shared-preferences file opened in multi-process
 * private mode; a null context makes either call a no-op.
 */
package com.alibaba.mtl.log.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpSetting {
    
    private static final String AM_STORE = "appmoitor";
    public static long get(Context context, String key) {
        // -1 is returned both for a missing key and for a null context, so a stored -1 cannot be
        // told apart from an absent value.
        long value = -1;
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(AM_STORE, Context.MODE_MULTI_PROCESS
                | Context.MODE_PRIVATE);
            if (sp != null) {
                value = sp.getLong(key, -1);
            }
        }
        return value;
    }
    
    public static void put(Context context, String key, long value) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(AM_STORE, Context.MODE_MULTI_PROCESS
                | Context.MODE_PRIVATE);
            if (sp != null) {
                SharedPreferences.Editor editor = sp.edit();
                if (editor != null) {
                    editor.putLong(key, value);
                    // commit writes synchronously and blocks the calling thread until the file is
                    // saved; its success result is ignored.
                    editor.commit();
                }
            }
        }
    }
}
