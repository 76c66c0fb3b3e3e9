// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.utils.BlurTool. The engine itself is not here.
package com.taobao.pha.core.utils;

public class BlurTool {
    public static interface OnBlurCompleteListener {
        void onBlurComplete(android.graphics.Bitmap p0);
}
}
