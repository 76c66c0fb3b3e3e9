// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.triver.map.util.UIUtils: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md). dp2px turns dp into pixels for the context's density
// (a value that is no number counts as 0).
package com.alibaba.triver.triver.map.util;

public class UIUtils {
    public static int dp2px(android.content.Context p0, Object p1) {
        return p1 instanceof Number ? dp2px(p0, ((Number) p1).doubleValue()) : 0;
    }

    public static int dp2px(android.content.Context p0, double p1) {
        return (int) (p1 * p0.getResources().getDisplayMetrics().density + 0.5);
    }
}
