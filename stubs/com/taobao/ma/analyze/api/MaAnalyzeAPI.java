// Stand-in for the class com.taobao.ma.analyze.api.MaAnalyzeAPI of the MA code scanning SDK (com.taobao.ma): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.ma.analyze.api;

public class MaAnalyzeAPI {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public MaAnalyzeAPI() {
    }

    public static <T> T decode(java.lang.String p0) {
        return null;
    }

    public static void registerResultParser(com.taobao.ma.qr.parser.MaQrParSer p0) {
    }

    public static void registerResultParser(java.lang.Object p0) {
    }
}
