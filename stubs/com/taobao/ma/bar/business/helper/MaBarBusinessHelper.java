// Stand-in for the class com.taobao.ma.bar.business.helper.MaBarBusinessHelper of the MA code scanning SDK (com.taobao.ma): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.ma.bar.business.helper;

public class MaBarBusinessHelper {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public MaBarBusinessHelper() {
    }

    public static java.lang.String buildUrl(java.lang.String p0, java.util.Map p1) {
        return null;
    }
}
