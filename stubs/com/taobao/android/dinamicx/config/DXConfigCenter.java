// Stand-in for the DinamicX template-rendering SDK class DXConfigCenter: only what the app calls.
package com.taobao.android.dinamicx.config;

public class DXConfigCenter {
    public static boolean isEnableRenderViewChildEmptyMonitor(String arg0) { return false; }
    public static boolean isFixSimplePipelineViewRef() { return false; }
    public static boolean isNeedThrowException() { return false; }
    public static boolean isOpenFixTmallTempScroll() { return false; }
    public static boolean isOpenRecyclerLayoutPrefetch() { return false; }
}
