// Stand-in for the class com.taobao.ma.decode.MaDecode of the MA code scanning SDK (com.taobao.ma): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.ma.decode;

public class MaDecode {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public MaDecode() {
    }

    public static com.taobao.ma.ar.ARResult detectGen3Markers(com.taobao.ma.ar.ARInputParam p0) {
        return null;
    }

    public static java.lang.Object releaseStaticMemory() {
        return null;
    }
}
