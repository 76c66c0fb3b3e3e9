// Stand-in for the class com.taobao.android.mnncv.MD5 of the MNN CV runtime (com.taobao.android.mnncv): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.android.mnncv;

public class MD5 {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public MD5() {
    }

    public static java.lang.String digest(byte[] p0) {
        return null;
    }
}
