package com.alibaba.wireless.msg.util;

import com.alibaba.wireless.core.util.Log;

/**
 * Debug logging of the message module (the pipelines log what they did with a message).
 */
public class LogUtil {

    public static void logD(String tag, String msg) {
        Log.d(tag, msg);
    }
}
