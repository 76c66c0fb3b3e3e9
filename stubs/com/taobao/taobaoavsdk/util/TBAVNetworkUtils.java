// Stand-in for the class com.taobao.taobaoavsdk.util.TBAVNetworkUtils of the AV SDK player (com.taobao.taobaoavsdk): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taobaoavsdk.util;

public class TBAVNetworkUtils {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public TBAVNetworkUtils() {
    }

    public static java.lang.String getNetworkType(java.lang.Object p0, java.lang.Object p1) {
        return null;
    }
}
