// Stand-in for the QuPai recorder SDK class com.duanqu.qupai.widget.HSegmentedBarChartDrawable: written from the app's call sites; a device/engine part answers "absent".
package com.duanqu.qupai.widget;

public class HSegmentedBarChartDrawable extends android.graphics.drawable.Drawable {
    private java.lang.Object mAdapter;
    private int mAlpha;
    private android.graphics.ColorFilter mColorFilter;
    public HSegmentedBarChartDrawable() { }
    public void draw(android.graphics.Canvas p0) {  }
    public int getOpacity() { return 0; }
    public void invalidateSelf() {  }
    public void setAdapter(java.lang.Object p0) { this.mAdapter = p0; }
    public void setAlpha(int p0) { this.mAlpha = p0; }
    public void setColorFilter(android.graphics.ColorFilter p0) { this.mColorFilter = p0; }
}
