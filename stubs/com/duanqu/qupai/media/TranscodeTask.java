// Stand-in for the QuPai recorder SDK class com.duanqu.qupai.media.TranscodeTask: written from the app's call sites; a device/engine part answers "absent".
package com.duanqu.qupai.media;

public class TranscodeTask {
    private java.lang.Object mCompletionListener;
    private java.lang.Object mEffect;
    private boolean mKeepSource;
    private boolean mPrimaryTrackMute;
    private java.lang.Object mThumbnailListener;
    public TranscodeTask() { }
    public TranscodeTask(android.os.Looper p0, java.lang.Object p1) { }
    public void cancel() {  }
    public void release() {  }
    public void setCompletionListener(java.lang.Object p0) { this.mCompletionListener = p0; }
    public void setEffect(java.lang.Object p0) { this.mEffect = p0; }
    public void setKeepSource(boolean p0) { this.mKeepSource = p0; }
    public void setPrimaryTrackMute(boolean p0) { this.mPrimaryTrackMute = p0; }
    public void setThumbnailListener(java.lang.Object p0) { this.mThumbnailListener = p0; }
    public void start(java.lang.Object p0, java.lang.Object p1, java.lang.Object p2) {  }
}
