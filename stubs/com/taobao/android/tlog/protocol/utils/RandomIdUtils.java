// Stand-in for the TLog logging SDK class RandomIdUtils: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.android.tlog.protocol.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RandomIdUtils {
    private static final Map<String, Object> STATIC_VALUES = new ConcurrentHashMap<>();

    public static String getRandomId() {
        return java.util.UUID.randomUUID().toString().replace("-", "");
    }
}
