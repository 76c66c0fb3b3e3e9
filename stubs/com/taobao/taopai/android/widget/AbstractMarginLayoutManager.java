// Stand-in for the Taopai short-video SDK class com.taobao.taopai.android.widget.AbstractMarginLayoutManager: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.android.widget;

public class AbstractMarginLayoutManager {
    public AbstractMarginLayoutManager() { }
    public void onLayout(java.lang.Object p0, boolean p1, int p2, int p3, int p4, int p5) {  }
    public void onMeasure(java.lang.Object p0, int p1, int p2) {  }
}
