// Stand-in for the Tixel media SDK class com.taobao.tixel.api.media.CompositionExporter: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.api.media;

public class CompositionExporter {
    private java.lang.Runnable mOnCompletionCallback;
    private java.lang.Runnable mOnErrorCallback;
    private java.lang.Runnable mOnProgressCallback;
    private java.lang.Object mOutputPath;
    private int mShardMask;
    public CompositionExporter() { }
    public void cancel() {  }
    public float getDuration() { return 0f; }
    public void setOnCompletionCallback(java.lang.Runnable p0) { this.mOnCompletionCallback = p0; }
    public void setOnCompletionCallback(java.util.function.BiConsumer p0, java.lang.Object p1) {  }
    public void setOnErrorCallback(java.lang.Runnable p0) { this.mOnErrorCallback = p0; }
    public void setOnErrorCallback(java.util.function.BiConsumer p0, java.lang.Object p1) {  }
    public void setOnProgressCallback(java.lang.Object p0, java.lang.Object p1, java.lang.Object p2) {  }
    public void setOnProgressCallback(java.lang.Runnable p0) { this.mOnProgressCallback = p0; }
    public void setOutputPath(java.lang.Object p0) { this.mOutputPath = p0; }
    public void setShardMask(int p0) { this.mShardMask = p0; }
    public void start() {  }
}
