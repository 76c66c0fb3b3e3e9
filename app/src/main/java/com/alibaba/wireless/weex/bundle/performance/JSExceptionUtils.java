/*
 * Keeps two process-wide strings in static fields, a degrade text and a page-path text, which
 * callers set, read back, and reset to empty together with clear(); PerformanceDispatcher writes
 * its accumulated stage log into the path slot.
 */
package com.alibaba.wireless.weex.bundle.performance;

public class JSExceptionUtils {

    private static String degradeInfo = "";
    private static String lastPagePath = "";

    public static void savePath(String lastPage) {
        lastPagePath = lastPage;
    }

    public static void saveDegrade(String degradeInfo) {
        JSExceptionUtils.degradeInfo = degradeInfo;
    }

    public static void clear() {
        degradeInfo = "";
        lastPagePath = "";
    }

    public static String getLastPagePath() {
        return lastPagePath;
    }

    public static String getDegradeInfo() {
        return degradeInfo;
    }
}
