// Stand-in for the class com.taobao.ma.common.usertrack.UTLogger of the MA code scanning SDK (com.taobao.ma): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.ma.common.usertrack;

public class UTLogger {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public UTLogger() {
    }

    public static java.lang.Object userTrack(java.lang.String p0, java.lang.String p1) {
        return null;
    }
}
