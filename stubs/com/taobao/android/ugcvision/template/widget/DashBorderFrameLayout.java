// Stand-in for the UGC-vision template/effect SDK class com.taobao.android.ugcvision.template.widget.DashBorderFrameLayout:
// the frame of the template preview; it keeps the editable layers and the dash border's width, interval and
// edit-text switch, and redraws when they change.
package com.taobao.android.ugcvision.template.widget;

public class DashBorderFrameLayout extends android.widget.FrameLayout {
    private int mBorderWidth;
    private int mInterval;
    private boolean mShowEditText;
    private java.lang.Object[] mLayerObjects;
    public DashBorderFrameLayout(android.content.Context context) { super(context); }
    public DashBorderFrameLayout(android.content.Context context, android.util.AttributeSet attrs) { super(context, attrs); }
    public void setBorderWidth(int width) { this.mBorderWidth = width; invalidate(); }
    public void setInterval(int interval) { this.mInterval = interval; invalidate(); }
    public void setLayerObjects(java.lang.Object[] layerObjects) { this.mLayerObjects = layerObjects; invalidate(); }
    public void setShowEditText(boolean show) { this.mShowEditText = show; invalidate(); }
}
