package com.youku.laifeng.capture;

/**
 * Receives stream lifecycle events. onError carries the CaptureController codes, such as a failed
 * check in start().
 */
public interface ICaptureListener {
    /**
     *  An error occurred, see the error codes of {@link CaptureController}
     */
    void onError(int error);

    /**
     *  The video encoder output format is ready
     */
    void onVideoFormat();

    /**
     *  The first video frame has been encoded
     */
    void onFirstVideo();

    /**
     *  The audio encoder output format is ready
     */
    void onAudioFormat();

    /**
     *  The first audio frame has been encoded
     */
    void onFirstAudio();

    /**
     *  Start push stream
     */
    void onStart();

    /**
     *  Stop pushing flow
     */
    void onStop();

    /**
     *  Pause the stream
     */
    void onPause();

    /**
     *  Resume stream
     */
    void onResume();
}
