// Stand-in for the UGC-vision lite-effect SDK class com.taobao.ugcvision.liteeffect.media.encoder.MovieEncoder: drives
// a video encoder frame by frame and reports the end of the recording. There is no encoding device here: the frames
// announced are not encoded, and stopping reports the recording as not succeeded, once.
package com.taobao.ugcvision.liteeffect.media.encoder;

public class MovieEncoder {
    private static final String TAG = "MovieEncoder";
    private final VideoEncoderCore mCore;
    private final VideoEncodeListener mListener;
    private boolean mRecording;
    private int mFrames;

    public MovieEncoder(VideoEncoderCore core, VideoEncodeListener listener) {
        this.mCore = core;
        this.mListener = listener;
        this.mRecording = true;
    }

    public boolean isRecording() { return mRecording; }

    /** A frame is about to be drawn to the input surface; with no encoder it is dropped. */
    public void frameAvailableSoon() {
        if (mRecording) mFrames++;
    }

    public int getAnnouncedFrameCount() { return mFrames; }

    public void stopRecording(boolean succeed) {
        if (!mRecording) return;
        mRecording = false;
        android.util.Log.w(TAG, "no encoder device: " + mFrames + " frames not encoded");
        if (mListener != null) mListener.onEncodeFinish(false);
    }

    public interface VideoEncodeListener {
        void onEncodeFinish(boolean succeed);
    }
}
