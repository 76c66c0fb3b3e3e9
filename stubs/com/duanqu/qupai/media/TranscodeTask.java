// Stand-in for the QuPai recorder SDK class com.duanqu.qupai.media.TranscodeTask: transcodes the project's clips with
// an effect and a music track into one file, on the given looper. There is no transcoder device here: start()
// writes nothing, and the task stays not running. The settings, listeners and inputs the app gives are kept; the
// listeners are the app's own types, which the stand-in cannot call.
package com.duanqu.qupai.media;

public class TranscodeTask {
    private static final String TAG = "TranscodeTask";
    private final android.os.Looper mLooper;
    private final android.content.Context mContext;
    private Object mCompletionListener;
    private Object mThumbnailListener;
    private Object mEffect;
    private boolean mKeepSource;
    private boolean mPrimaryTrackMute;
    private Object[] mSources;
    private String mAudioPath;
    private Object mOutput;
    private boolean mReleased;

    public TranscodeTask(android.os.Looper looper, android.content.Context context) {
        this.mLooper = looper;
        this.mContext = context;
    }

    public void setCompletionListener(Object listener) { this.mCompletionListener = listener; }
    public Object getCompletionListener() { return mCompletionListener; }
    public void setThumbnailListener(Object listener) { this.mThumbnailListener = listener; }
    public Object getThumbnailListener() { return mThumbnailListener; }
    public void setEffect(Object effect) { this.mEffect = effect; }
    public Object getEffect() { return mEffect; }
    public void setKeepSource(boolean keep) { this.mKeepSource = keep; }
    public boolean isKeepSource() { return mKeepSource; }
    public void setPrimaryTrackMute(boolean mute) { this.mPrimaryTrackMute = mute; }
    public boolean isPrimaryTrackMute() { return mPrimaryTrackMute; }

    /** Keeps the inputs; no transcoder device, so no file is written. */
    public void start(Object[] sources, String audioPath, Object output) {
        if (mReleased) throw new IllegalStateException("released");
        this.mSources = sources;
        this.mAudioPath = audioPath;
        this.mOutput = output;
        android.util.Log.w(TAG, "no transcoder device: " + output + " not written");
    }

    public boolean isRunning() { return false; }

    public void cancel() { }

    public void release() { mReleased = true; }
}
