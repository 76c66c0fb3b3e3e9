// Stand-in for the Tixel media SDK class com.taobao.tixel.api.android.drawable.DocumentDrawable: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.api.android.drawable;

public class DocumentDrawable extends android.graphics.drawable.Drawable {
    private int mAlpha;
    private android.graphics.ColorFilter mColorFilter;
    private float mCurrentPlayTime;
    private boolean mDrawText;
    private int mShardMask;
    public DocumentDrawable() { }
    public void draw(android.graphics.Canvas p0) {  }
    public int getIntrinsicHeight() { return 0; }
    public int getIntrinsicWidth() { return 0; }
    public int getOpacity() { return 0; }
    public void invalidateSelf() {  }
    public void setAlpha(int p0) { this.mAlpha = p0; }
    public void setBounds(int p0, int p1, int p2, int p3) {  }
    public void setColorFilter(android.graphics.ColorFilter p0) { this.mColorFilter = p0; }
    public void setCurrentPlayTime(float p0) { this.mCurrentPlayTime = p0; }
    public void setDrawText(boolean p0) { this.mDrawText = p0; }
    public void setNode(com.taobao.tixel.dom.Node p0) {  }
    public void setNode(com.taobao.tixel.dom.graphics.Drawing2D p0) {  }
    public void setShardMask(int p0) { this.mShardMask = p0; }
}
