// Stand-in for the TaoRecorder SDK class com.taobao.taorecorder.media.TaoMediaRecorder: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taorecorder.media;

public class TaoMediaRecorder {
    private int mAudioEncoder;
    private int mAudioSource;
    private int mOrientationHintByCameraPostion;
    private java.lang.Object mOutputFile;
    private int mOutputFormat;
    private int mQuality;
    private int mVideoEncoder;
    private int mVideoSource;
    public TaoMediaRecorder() { }
    public TaoMediaRecorder(java.lang.Object p0) { }
    public boolean canStartRecord() { return false; }
    public java.lang.Object getFileDir() { return null; }
    public boolean isRecording() { return false; }
    public void prepare() {  }
    public void prepareCamera(android.hardware.Camera p0) {  }
    public void setAudioEncoder(int p0) { this.mAudioEncoder = p0; }
    public void setAudioSource(int p0) { this.mAudioSource = p0; }
    public void setOrientationHintByCameraPostion(int p0) { this.mOrientationHintByCameraPostion = p0; }
    public void setOutputFile(java.lang.Object p0) { this.mOutputFile = p0; }
    public void setOutputFormat(int p0) { this.mOutputFormat = p0; }
    public void setQuality(int p0) { this.mQuality = p0; }
    public void setVideoEncoder(int p0) { this.mVideoEncoder = p0; }
    public void setVideoSize(int p0, int p1) {  }
    public void setVideoSource(int p0) { this.mVideoSource = p0; }
    public void start() {  }
    public void stop() {  }
}
