// Stand-in for the class com.taobao.android.mnncv.MNNCV of the MNN CV runtime (com.taobao.android.mnncv): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.android.mnncv;

public class MNNCV {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public MNNCV() {
    }

    public static void init(android.app.Application p0) {
    }

    public static boolean isAvailable() {
        Object v = S_VALUES.get("Available");
        return v instanceof Boolean ? (Boolean) v : false;
    }
}
