// Stand-in for the class com.taobao.mrt.MRT of the MRT on-device model runtime (com.taobao.mrt): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.mrt;

public class MRT {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public MRT() {
    }

    public static boolean isAvailable() {
        Object v = S_VALUES.get("Available");
        return v instanceof Boolean ? (Boolean) v : false;
    }
}
