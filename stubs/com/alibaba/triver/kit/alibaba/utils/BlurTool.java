// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.kit.alibaba.utils.BlurTool: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.kit.alibaba.utils;

public class BlurTool {
    public static Object asyncBlur(android.graphics.Bitmap p0, int p1, Object p2) { return null; }
    public static class OnBlurCompleteListener {
        public void onBlurComplete(android.graphics.Bitmap p0) {}
    }
}
