// Stand-in for the UGC-vision template/effect SDK class com.taobao.android.ugcvision.template.widget.DashBorderFrameLayout: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.android.ugcvision.template.widget;

public class DashBorderFrameLayout {
    private int mBorderWidth;
    private int mInterval;
    private boolean mShowEditText;
    public DashBorderFrameLayout() { }
    public void setBorderWidth(int p0) { this.mBorderWidth = p0; }
    public void setInterval(int p0) { this.mInterval = p0; }
    public void setLayerObjects(java.lang.Object p0) {  }
    public void setLayerObjects(java.lang.Object[] p0) {  }
    public void setShowEditText(boolean p0) { this.mShowEditText = p0; }
}
