// Stand-in for the class com.taobao.android.mnncv.Base64Generator of the MNN CV runtime (com.taobao.android.mnncv): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.android.mnncv;

public class Base64Generator {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public Base64Generator() {
    }

    public static java.lang.String encode(byte[] p0) {
        return p0 == null ? null : android.util.Base64.encodeToString(p0, android.util.Base64.NO_WRAP);
    }
}
