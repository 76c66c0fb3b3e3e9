// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.kernel.common.utils.DisplayUtils: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.common.utils;

public class DisplayUtils {
    public static int getTitleAndStatusBarHeight(android.app.Activity p0) { return 0; }
}
