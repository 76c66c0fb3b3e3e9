// Stand-in for the class com.alibaba.marvel.impl.CPortCallback of the Marvel video editing SDK (com.alibaba.marvel): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.alibaba.marvel.impl;

public class CPortCallback {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public CPortCallback() {
    }

    public static void onFrameAvailable(long p0) {
    }
}
