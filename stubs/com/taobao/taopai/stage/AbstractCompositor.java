// Stand-in for the Taopai short-video SDK class com.taobao.taopai.stage.AbstractCompositor: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.stage;

public class AbstractCompositor {
    private boolean mBeautyEnable;
    private int mCanvasPixelFormat;
    private int mShardMask;
    public AbstractCompositor() { }
    public java.lang.Object addExtension(java.lang.Object p0) { return null; }
    public void addExtension(java.util.function.Consumer p0, java.lang.Object p1, java.lang.Object p2) {  }
    public void close() {  }
    public java.lang.Object getExtension(java.lang.Object p0) { return null; }
    public void notifyContentChanged(java.lang.Object p0, int p1) {  }
    public void onPause() {  }
    public void onResume() {  }
    public void realize() {  }
    public void setBeautyEnable(boolean p0) { this.mBeautyEnable = p0; }
    public void setCanvasPixelFormat(int p0) { this.mCanvasPixelFormat = p0; }
    public void setShardMask(int p0) { this.mShardMask = p0; }
    public void setVideoFrame(int p0, int p1) {  }
    public void unrealize() {  }
}
