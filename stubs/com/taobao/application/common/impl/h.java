// Stand-in for the APM SDK class h: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
// b is the shared instance (the app's APM values); b(key, value) keeps a long value under its key.
package com.taobao.application.common.impl;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class h {
    public static h b = new h();

    private final Map<String, Long> longValues = new ConcurrentHashMap<>();

    public void c(int number, String value) {
        Log.d("h", "c: " + String.valueOf(number) + ", " + String.valueOf(value));
    }

    public void b(String key, long value) {
        longValues.put(key, value);
    }
}
