// Stand-in for the TaoRecorder SDK class com.taobao.taorecorder.view.CircularProgressDrawable: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taorecorder.view;

public class CircularProgressDrawable extends android.graphics.drawable.Drawable {
    private int mAlpha;
    private android.graphics.ColorFilter mColorFilter;
    public CircularProgressDrawable() { }
    public CircularProgressDrawable(int p0, int p1) { }
    public void draw(android.graphics.Canvas p0) {  }
    public int getOpacity() { return 0; }
    public void setAlpha(int p0) { this.mAlpha = p0; }
    public void setColorFilter(android.graphics.ColorFilter p0) { this.mColorFilter = p0; }
    public void start() {  }
    public void stop() {  }
}
