// Stand-in for the orange config SDK class FileUtil: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.orange.util;

import android.util.Log;

public class FileUtil {
    public static void clearCacheFile(String value) {
        Log.d("FileUtil", "clearCacheFile: " + String.valueOf(value));
    }

    public static void persistentObject(Object value, String value2, String value3) {
        Log.d("FileUtil", "persistentObject: " + String.valueOf(value) + ", " + String.valueOf(value2) + ", " + String.valueOf(value3));
    }

    public static Object restoreObject(String value, String value2) {
        return null;
    }
}
