// Stand-in for the orange config SDK class OrangeUtils: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.orange.util;

import android.util.Log;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.List;

public class OrangeUtils {
    public static void close(ObjectInputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (java.io.IOException ignored) {
            }
        }
    }

    public static void close(FileInputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (java.io.IOException ignored) {
            }
        }
    }

    public static List<String> getArrayListFromArray(String[] values) {
        return values == null ? new java.util.ArrayList<String>() : new java.util.ArrayList<>(java.util.Arrays.asList(values));
    }

    public static Object getFormatTime(long time) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date(time));
    }
}
