// Stand-in for the Weex SDK class com.taobao.weex.common.WXImageStrategy. The engine itself is not here.
package com.taobao.weex.common;

public class WXImageStrategy {
    private ImageListener imageListener;
    /** Told when an image of the page finishes loading; null unless set. */
    public ImageListener getImageListener() { return imageListener; }
    public Object isClipping;
    public Object isSharpen;
    public Object placeHolder;
    public static interface ImageListener {
        void onImageFinish(String p0, android.widget.ImageView p1, boolean p2, java.util.Map p3);
}
    public void setImageListener(ImageListener listener) { this.imageListener = listener; }
}
