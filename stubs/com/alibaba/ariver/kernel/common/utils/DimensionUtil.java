// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.kernel.common.utils.DimensionUtil: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.common.utils;

public class DimensionUtil {
    public static int getScreenHeight(android.app.Activity p0) { return 0; }
    public static int getDensity(android.content.Context p0) { return 0; }
    public static int dip2px(android.app.Activity p0, int p1) { return 0; }
}
