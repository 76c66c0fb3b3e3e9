// Stand-in for the Taopai short-video SDK class com.taobao.taopai.utils.TPViewUtil: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.utils;

public class TPViewUtil {
    public TPViewUtil() { }
    public static float dip2px(android.content.Context p0, int p1) { return 0f; }
    public static int dip2px(androidx.fragment.app.FragmentActivity p0, int p1) { return 0; }
    public static android.graphics.Bitmap getAssetsImage(android.content.Context p0, java.lang.Object p1) { return null; }
    public static float getPortraitScreenHeight(java.lang.Object p0) { return 0f; }
    public static int getResId(android.content.Context p0, java.lang.Object p1) { return 0; }
    public static int getScreenWidth(android.content.Context p0) { return 0; }
    public static int getScreenWidth(java.lang.Object p0) { return 0; }
    public static java.lang.Object getStatusBarHeight(java.lang.Object p0) { return null; }
    public java.lang.Object getTextViewWidth(android.widget.TextView p0) { return null; }
    public static void setConstraintRatio(android.view.SurfaceView p0, int p1, int p2) {  }
    public static void setConstraintRatio(android.widget.FrameLayout p0, int p1, int p2) {  }
    public static void setConstraintRatio(androidx.constraintlayout.widget.ConstraintLayout.LayoutParams p0, int p1, int p2) {  }
}
