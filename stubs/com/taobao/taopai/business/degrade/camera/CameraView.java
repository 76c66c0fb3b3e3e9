// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.degrade.camera.CameraView: the fallback
// camera preview view. There is no camera device here: start() opens the view's session but no camera opens, so
// onCameraOpened and onPictureTaken are never called; focus requests answer "not focused" on the main thread.
// Facing, flash and the bound recorder are kept and read back.
package com.taobao.taopai.business.degrade.camera;

public class CameraView extends android.widget.FrameLayout {
    public static final int FACING_BACK = 0;
    public static final int FACING_FRONT = 1;
    public static final int FLASH_OFF = 0;
    public static final int FLASH_TORCH = 2;
    private static final String TAG = "CameraView";

    private final java.util.List<Callback> mCallbacks = new java.util.ArrayList<>();
    private int mFacing = FACING_BACK;
    private int mFlash = FLASH_OFF;
    private boolean mStarted;
    private android.media.MediaRecorder mRecorder;

    public CameraView(android.content.Context context) { super(context); }

    public CameraView(android.content.Context context, android.util.AttributeSet attrs) { super(context, attrs); }

    public CameraView(android.content.Context context, android.util.AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public void addCallback(Callback callback) {
        if (callback != null && !mCallbacks.contains(callback)) mCallbacks.add(callback);
    }

    public void removeCallback(Callback callback) { mCallbacks.remove(callback); }

    /** Opens the preview session; with no camera device the camera stays closed. */
    public void start() {
        mStarted = true;
        android.util.Log.w(TAG, "no camera device: preview not opened");
    }

    public void stop() {
        mStarted = false;
        mRecorder = null;
    }

    public boolean isStarted() { return mStarted; }

    /** No camera is ever open here. */
    public boolean isCameraOpened() { return false; }

    public int getFacing() { return mFacing; }

    public void setFacing(int facing) { this.mFacing = facing; }

    public int getFlash() { return mFlash; }

    public void setFlash(int flash) { this.mFlash = flash; }

    public void bindRecorder(android.media.MediaRecorder recorder) { this.mRecorder = recorder; }

    public android.media.MediaRecorder getBoundRecorder() { return mRecorder; }

    /** No camera: no picture is taken and no frame is delivered. */
    public void takePicture() {
        android.util.Log.w(TAG, "no camera device: no picture taken");
    }

    /** Focus at (x, y), fractions of the view; answers "not focused" since no camera is open. */
    public void autoFocus(float x, float y, int size, CameraViewImpl.FocusCallback callback) {
        if (callback != null) new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> callback.onAutoFocus(false));
    }

    public abstract static class Callback {
        public void onCameraOpened(CameraView cameraView) { }

        public void onCameraClosed(CameraView cameraView) { }

        public void onPictureTaken(CameraView cameraView, byte[] data) { }
    }
}
