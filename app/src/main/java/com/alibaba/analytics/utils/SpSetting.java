/*
 * Static helpers store string settings in the "ut_setting" preferences file, opened in
 * multi-process mode, and long values in the private "UTCommon" file, keyed per process by
 * prefixing the current process name. A null context makes each method do nothing or return null
 * or -1.
 */
package com.alibaba.analytics.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpSetting {

    public static String get(Context context, String key) {
        if (context == null) {
            return null;
        }

        SharedPreferences sp = context.getSharedPreferences("ut_setting", Context.MODE_MULTI_PROCESS);
        String str = null;
        if (sp != null) {
            // Null means the key is absent.
            str = sp.getString(key, null);
        }
        return str;
    }

    public static void put(Context context, String key, String value) {
        if (context == null) {
            return;
        }

        SharedPreferences sp = context.getSharedPreferences("ut_setting", Context.MODE_MULTI_PROCESS);
        if (sp != null) {
            SharedPreferences.Editor _editor = sp.edit();
            if (_editor != null) {
                _editor.putString(key, value);
                // apply persists asynchronously, so put returns before the write reaches disk.
                _editor.apply();
            }
        }
    }


    public static long getCurrentProcessValue(Context context, String key) {
        if (context == null) {
            return -1;
        }

        String processName = SystemUtils.getCurProcessName(context);
        SharedPreferences sp = context.getSharedPreferences("UTCommon", Context.MODE_PRIVATE);
        long l = -1;
        if (sp != null) {
            // The stored key is process name plus key, so process "app:push" with key "t" reads
            // "app:pusht"; -1 means absent.
            l = sp.getLong(processName + key, -1);
        }
        return l;
    }

    public static void putCurrentProcessValue(Context context, String key, long value) {
        if (context == null) {
            return;
        }

        String processName = SystemUtils.getCurProcessName(context);
        SharedPreferences sp = context.getSharedPreferences("UTCommon", Context.MODE_PRIVATE);
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            if (editor != null) {
                editor.putLong(processName + key, value);
                // commit blocks until the value is written, unlike apply in put.
                editor.commit();
            }
        }
    }
}
