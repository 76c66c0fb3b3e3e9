// Stand-in for the Tixel media SDK class com.taobao.tixel.android.media.SimpleMediaPlayer: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.android.media;

public class SimpleMediaPlayer {
    private boolean mLoop;
    private boolean mMute;
    private java.lang.Runnable mOnCompletionCallback;
    private java.lang.Runnable mOnErrorCallback;
    private java.lang.Runnable mOnProgressCallback;
    private java.lang.Runnable mOnStateChangedCallback;
    private float mPlaybackRate;
    private int mPriority;
    private java.lang.Object mSource;
    private android.view.Surface mSurface;
    private boolean mTargetPlaying;
    private boolean mTargetRealized;
    private boolean mVideoMode;
    private float mVolume;
    public SimpleMediaPlayer() { }
    public void close() {  }
    public java.lang.Object dispatchCompletion() { return null; }
    public java.lang.Object dispatchError(int p0, int p1) { return null; }
    public void dispatchError(java.lang.Object p0) {  }
    public void dispatchProgress(int p0) {  }
    public void dispatchSeekComplete() {  }
    public java.lang.Object dispatchStateChanged(int p0, int p1) { return null; }
    public int getCurrentPosition() { return 0; }
    public int getDuration() { return 0; }
    public float getPlaybackRate() { return mPlaybackRate; }
    public int getVideoHeight() { return 0; }
    public int getVideoWidth() { return 0; }
    public boolean hasMetadata() { return false; }
    public boolean isCompleted() { return false; }
    public boolean isPlaying() { return false; }
    public boolean isTargetPlaying() { return mTargetPlaying; }
    public boolean seekTo(int p0) { return false; }
    public boolean seekTo(int p0, int p1) { return false; }
    public void setLoop(boolean p0) { this.mLoop = p0; }
    public void setMute(boolean p0) { this.mMute = p0; }
    public void setOnCompletionCallback(java.lang.Runnable p0) { this.mOnCompletionCallback = p0; }
    public void setOnErrorCallback(java.lang.Runnable p0) { this.mOnErrorCallback = p0; }
    public void setOnProgressCallback(java.lang.Runnable p0) { this.mOnProgressCallback = p0; }
    public void setOnStateChangedCallback(java.lang.Runnable p0) { this.mOnStateChangedCallback = p0; }
    public void setPlaybackRate(float p0) { this.mPlaybackRate = p0; }
    public void setPriority(int p0) { this.mPriority = p0; }
    public void setSource(android.content.Context p0, android.net.Uri p1) {  }
    public void setSource(java.lang.Object p0) { this.mSource = p0; }
    public void setSource(java.lang.Object p0, android.content.Context p1, android.net.Uri p2) {  }
    public void setSource(java.lang.Object p0, java.lang.Object p1, android.net.Uri p2) {  }
    public void setSurface(android.view.Surface p0) { this.mSurface = p0; }
    public void setTargetPlaying(boolean p0) { this.mTargetPlaying = p0; }
    public void setTargetRealized(boolean p0) { this.mTargetRealized = p0; }
    public void setVideoMode(boolean p0) { this.mVideoMode = p0; }
    public void setVolume(float p0) { this.mVolume = p0; }
}
