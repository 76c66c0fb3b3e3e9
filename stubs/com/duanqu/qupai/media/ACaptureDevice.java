// Stand-in for the QuPai recorder SDK class com.duanqu.qupai.media.ACaptureDevice: base of a capture device that
// lives on a looper (the app's AbstractRecorder extends it). The lifecycle hooks are the subclass's to fill: the
// base part has no device of its own, so its hooks succeed and do nothing. Looper and label are kept.
package com.duanqu.qupai.media;

public class ACaptureDevice {
    private final android.os.Looper mLooper;
    private final String mLabel;
    private int mConfigurationChanges;
    private int mProgress;

    public ACaptureDevice(android.os.Looper looper, String label) {
        this.mLooper = looper;
        this.mLabel = label;
    }

    public android.os.Looper getLooper() { return mLooper; }

    public String getLabel() { return mLabel; }

    /** Counts configuration changes; the base has no listener to tell. */
    public void notifyConfigurationChange() { mConfigurationChanges++; }

    public int getConfigurationChangeCount() { return mConfigurationChanges; }

    /** Keeps the last progress (the written sample's timestamp); the base has no listener to tell. */
    public void notifyProgress(int progress) { mProgress = progress; }

    public int getProgress() { return mProgress; }

    protected boolean onCreate() { return true; }

    protected boolean onSetup() { return true; }

    protected boolean onStart() { return true; }

    protected void onStop() { }

    protected void onDestroy() { }
}
