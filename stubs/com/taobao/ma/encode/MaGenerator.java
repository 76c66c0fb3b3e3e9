// Stand-in for the class com.taobao.ma.encode.MaGenerator of the MA code scanning SDK (com.taobao.ma): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.ma.encode;

public class MaGenerator {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public MaGenerator() {
    }

    public static android.graphics.Bitmap facade(java.lang.Object p0) {
        return null;
    }
}
