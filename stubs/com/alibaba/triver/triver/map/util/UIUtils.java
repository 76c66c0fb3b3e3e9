// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.triver.map.util.UIUtils: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.triver.map.util;

public class UIUtils {
    public static int dp2px(android.app.Activity p0, Object p1) { return 0; }
    public static int dp2px(android.app.Activity p0, double p1) { return 0; }
}
