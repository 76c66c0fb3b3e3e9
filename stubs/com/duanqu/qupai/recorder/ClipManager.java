// Stand-in for the QuPai recorder SDK class com.duanqu.qupai.recorder.ClipManager: written from the app's call sites; a device/engine part answers "absent".
package com.duanqu.qupai.recorder;

public class ClipManager {
    private boolean mLastClipSelected;
    private int mMaxDuration;
    private int mMinDuration;
    private java.lang.Object mRecordListener;
    public ClipManager() { }
    public void addClipChangeListener(java.lang.Object p0) {  }
    public void addListener(java.lang.Object p0) {  }
    public void clear() {  }
    public java.lang.Object getClip(int p0) { return null; }
    public java.lang.Object getClipArray() { return null; }
    public int getClipCount() { return 0; }
    public boolean getClipList() { return false; }
    public int getDuration() { return 0; }
    public float getMaxDuration() { return 0f; }
    public float getMinDuration() { return 0f; }
    public long getRemainingDuration() { return 0L; }
    public boolean isMinDurationReached() { return false; }
    public void removeLastClip(java.lang.Object p0) {  }
    public void setLastClipSelected(boolean p0) { this.mLastClipSelected = p0; }
    public void setMaxDuration(int p0) { this.mMaxDuration = p0; }
    public void setMinDuration(int p0) { this.mMinDuration = p0; }
    public void setRecordListener(java.lang.Object p0) { this.mRecordListener = p0; }
    public static class Listener {
        public Listener() { }
    }
    public static class OnClipChangeListener {
        public OnClipChangeListener() { }
    }
}
