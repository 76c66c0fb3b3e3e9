// Stand-in for the QuPai recorder SDK class com.duanqu.qupai.media.Recorder9: records the camera preview (cropped)
// to a file, reporting to its record listener. There is no camera or encoder device here: startRecord() answers
// false and the state stays IDLE, no frame is recorded and the listener is never told of a start. The listener,
// surface, camera control, crop and output file the app gives are kept and read back.
package com.duanqu.qupai.media;

public class Recorder9 {
    public enum State { IDLE, RECORDING }

    private static final String TAG = "Recorder9";
    private Object mListener;
    private android.view.SurfaceHolder mSurface;
    private Object mCameraControl;
    private final android.graphics.Rect mPreviewCrop = new android.graphics.Rect();
    private java.io.File mOutputFile;
    private State mState = State.IDLE;
    private boolean mResumed;

    public Recorder9() { }

    public void setListener(Object listener) { this.mListener = listener; }
    public Object getListener() { return mListener; }

    public void setPreviewCrop(int left, int top, int right, int bottom) { mPreviewCrop.set(left, top, right, bottom); }
    public android.graphics.Rect getPreviewCrop() { return new android.graphics.Rect(mPreviewCrop); }

    public void setSurface(android.view.SurfaceHolder holder) { this.mSurface = holder; }
    public android.view.SurfaceHolder getSurface() { return mSurface; }

    public void setCameraControl(Object control) { this.mCameraControl = control; }

    /** The camera control the app set (its own CameraControl9), or null. */
    @SuppressWarnings("unchecked")
    public <T> T getCameraControl() { return (T) mCameraControl; }

    /** No camera device opens here. */
    public boolean isCameraReady() { return false; }

    public void switchCamera() {
        android.util.Log.w(TAG, "no camera device to switch");
    }

    public void setOutputFile(java.io.File file) { this.mOutputFile = file; }
    public java.io.File getOutputFile() { return mOutputFile; }

    public int getVideoRotation() { return 0; }
    public boolean getVideoMirrored() { return false; }

    public State getState() { return mState; }

    /** No device: nothing is recorded. */
    public boolean startRecord() {
        android.util.Log.w(TAG, "no camera/encoder device: not recording to " + mOutputFile);
        return false;
    }

    public void stopRecord() { mState = State.IDLE; }

    public void onResume() { mResumed = true; }
    public void onPause() { mResumed = false; stopRecord(); }
    public void onDestroy() { onPause(); mListener = null; }
    public boolean isResumed() { return mResumed; }
}
