/*
 * Writes tagged log lines prefixed with "role" and the engine's open type, followed by the message
 * and trailing arguments read as key-value pairs.
 */
package com.alibaba.wireless.imvideo.utils;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.imvideo.core.VideoEngine;

public class Logger {
    private static final String TAG = "IMVideoLogger";
    /**
     * Read once when the class is initialized, so later changes to the engine's open type do not
     * show in the prefix.
     */
    private static final String role = VideoEngine.getInstance().getOpenType();
    private Logger(){}

    public static void i(String message, Object... objects) {
        Log.i(TAG, buildLogMsg(message, objects));
    }

    public static void d(String message, Object... objects) {
        Log.d(TAG, buildLogMsg(message, objects));
    }

    public static void e(String message, Object... objects) {
        Log.e(TAG, buildLogMsg(message, objects));
    }

    private static String buildLogMsg(String message, Object... objects) {
        if (message == null && objects == null) {
            return "";
        }
        final StringBuilder sb = new StringBuilder("role"+role);
        if (message != null) {
            sb.append(" ").append(message);
        }

        if (objects != null) {
            int i;
            // Arguments pair up as key:value, and an odd trailing one is appended alone; with open
            // type ZOOM, ("start", "id", 5, "x") gives "roleZOOM start id:5 x".
            for (i = 0; i+1 < objects.length; i+=2) {
                sb.append(" ").append(formatKv(objects[i], objects[i+1]));
            }
            if (i == objects.length-1) {
                sb.append(" ").append(objects[i]);
            }
        }

        return sb.toString();
    }

    /**
     * A null key or value prints as empty text, so (null, 3) becomes ":3".
     */
    private static String formatKv(Object obj1, Object obj2) {
        return new StringBuilder()
                .append(obj1 == null ? "" : obj1)
                .append(":").append(obj2 == null ? "" : obj2)
                .toString();
    }
}
