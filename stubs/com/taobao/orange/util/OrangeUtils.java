// Stand-in for the orange config SDK class OrangeUtils: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.orange.util;

import android.util.Log;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.List;

public class OrangeUtils {
    public static void close(ObjectInputStream objectInputStream) {
        Log.d("OrangeUtils", "close: " + String.valueOf(objectInputStream));
    }

    public static void close(FileInputStream fileInputStream) {
        Log.d("OrangeUtils", "close: " + String.valueOf(fileInputStream));
    }

    public static List<String> getArrayListFromArray(String[] strings) {
        return null;
    }

    public static Object getFormatTime(long number) {
        return null;
    }
}
