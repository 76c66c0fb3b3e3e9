// Stand-in for the Weex SDK class com.taobao.weex.common.WXImageStrategy. The engine itself is not here.
package com.taobao.weex.common;

public class WXImageStrategy {
    public boolean getImageListener() { return false; }
    public Object isClipping;
    public Object isSharpen;
    public Object placeHolder;
    public static interface ImageListener {
        void onImageFinish(String p0, android.widget.ImageView p1, boolean p2, java.util.Map p3);
}
    public <T> T setImageListener(Object p0) { return null; }
}
