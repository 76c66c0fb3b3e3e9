// Stand-in for the Taopai short-video SDK class com.taobao.taopai.android.view.ViewSupport: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.android.view;

public class ViewSupport {
    public ViewSupport() { }
    public static void setConstraintDimensionRatio(androidx.constraintlayout.widget.ConstraintLayout.LayoutParams p0, int p1, int p2) {  }
    public static void setConstraintDimensionRatio(java.lang.Object p0, float p1) {  }
}
