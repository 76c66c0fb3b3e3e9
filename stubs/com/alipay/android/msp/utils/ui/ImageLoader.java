package com.alipay.android.msp.utils.ui;

// Stand-in for the payment SDK class com.alipay.android.msp.utils.ui.ImageLoader (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class ImageLoader {
    public static java.lang.Object loadImage(android.widget.ImageView p0, java.lang.String p1, boolean p2, java.lang.Object p3, android.content.Context p4, com.alipay.android.msp.core.callback.ImageLoadCallback p5) { return null; }
    /** What to do with a loaded picture. */
    public enum LoadAction { Image }
    /** Loads the picture at the URL into the view; no picture can be fetched here, so the callback hears of the failure. */
    public void loadImage(android.widget.ImageView p0, java.lang.String p1, LoadAction p2, ClipsInfo p3, android.content.Context p4, com.alipay.android.msp.core.callback.ImageLoadCallback p5) {
        if (p5 != null) { p5.onLoadFailure(0, 0, null); }
    }
    public static synchronized com.alipay.android.msp.utils.ui.ImageLoader getInstance() { if (sInstance == null) { sInstance = new ImageLoader(); } return sInstance; }
    private static com.alipay.android.msp.utils.ui.ImageLoader sInstance;
    public void loadDefaultLocalImage(android.widget.ImageView p0) { }

    public static class ClipsInfo {
        public void setWh(int[] p0) { }
    }
}
