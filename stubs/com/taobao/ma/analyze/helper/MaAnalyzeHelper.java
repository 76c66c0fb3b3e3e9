// Stand-in for the class com.taobao.ma.analyze.helper.MaAnalyzeHelper of the MA code scanning SDK (com.taobao.ma): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.ma.analyze.helper;

public class MaAnalyzeHelper {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public MaAnalyzeHelper() {
    }

    public static com.taobao.ma.common.result.MaType getMaType(com.taobao.ma.common.result.MaWapperResult p0) {
        return null;
    }

    public static boolean isBarCode(java.lang.Object p0, java.lang.Object p1) {
        return false;
    }

    public static boolean isMedicineCode(java.lang.String p0) {
        return false;
    }
}
