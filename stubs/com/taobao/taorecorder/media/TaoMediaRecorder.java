// Stand-in for the TaoRecorder SDK class com.taobao.taorecorder.media.TaoMediaRecorder: records the camera to
// numbered MP4 clips in its file directory. There is no recording device here: prepare() fails with "no media
// recorder device", so canStartRecord() stays false and start() records no frames. The settings the app gives are
// kept and read back; the file directory is real (under the app's cache dir).
package com.taobao.taorecorder.media;

public class TaoMediaRecorder {
    private static final String TAG = "TaoMediaRecorder";
    private final java.io.File mFileDir;
    private android.hardware.Camera mCamera;
    private int mAudioEncoder;
    private int mAudioSource;
    private int mCameraPosition;
    private String mOutputFile;
    private int mOutputFormat;
    private int mQuality;
    private int mVideoEncoder;
    private int mVideoSource;
    private int mVideoWidth;
    private int mVideoHeight;
    private boolean mPrepared;
    private boolean mRecording;

    public TaoMediaRecorder(android.content.Context context) {
        mFileDir = new java.io.File(context.getCacheDir(), "taorecorder");
        if (!mFileDir.exists()) mFileDir.mkdirs();
    }

    public String getFileDir() { return mFileDir.getPath(); }

    public void prepareCamera(android.hardware.Camera camera) { this.mCamera = camera; }

    public android.hardware.Camera getCamera() { return mCamera; }

    /** Fails: there is no recorder device to prepare. */
    public void prepare() throws java.io.IOException {
        mPrepared = false;
        throw new java.io.IOException("no media recorder device");
    }

    public boolean canStartRecord() { return mPrepared && !mRecording; }

    public boolean isRecording() { return mRecording; }

    /** Starts a clip only once prepared; with no device nothing is recorded. */
    public void start() {
        if (!mPrepared) {
            android.util.Log.w(TAG, "start without a prepared recorder device: nothing recorded to " + mOutputFile);
            return;
        }
        mRecording = true;
    }

    public void stop() {
        mRecording = false;
    }

    public void setAudioEncoder(int encoder) { this.mAudioEncoder = encoder; }
    public int getAudioEncoder() { return mAudioEncoder; }
    public void setAudioSource(int source) { this.mAudioSource = source; }
    public int getAudioSource() { return mAudioSource; }
    public void setOrientationHintByCameraPostion(int position) { this.mCameraPosition = position; }
    public int getCameraPosition() { return mCameraPosition; }
    /** The clip's file name, inside getFileDir(). */
    public void setOutputFile(String fileName) { this.mOutputFile = fileName; }
    public String getOutputFile() { return mOutputFile; }
    public void setOutputFormat(int format) { this.mOutputFormat = format; }
    public int getOutputFormat() { return mOutputFormat; }
    public void setQuality(int quality) { this.mQuality = quality; }
    public int getQuality() { return mQuality; }
    public void setVideoEncoder(int encoder) { this.mVideoEncoder = encoder; }
    public int getVideoEncoder() { return mVideoEncoder; }
    public void setVideoSize(int width, int height) { this.mVideoWidth = width; this.mVideoHeight = height; }
    public int getVideoWidth() { return mVideoWidth; }
    public int getVideoHeight() { return mVideoHeight; }
    public void setVideoSource(int source) { this.mVideoSource = source; }
    public int getVideoSource() { return mVideoSource; }
}
