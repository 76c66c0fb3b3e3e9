// Stand-in for the class com.taobao.avplayer.ExceptionReporter of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer;

public class ExceptionReporter {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public ExceptionReporter() {
    }

    public static void report(java.lang.Exception p0) {
    }
}
