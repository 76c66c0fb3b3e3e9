// Stand-in for the IM SDK class RotateVideoView (com.alibaba.mobileim.kit.mediaplayer.RotateVideoView): an IM kit widget over the framework's View; values the app sets are kept (only the members that the app calls).
package com.alibaba.mobileim.kit.mediaplayer;

@SuppressWarnings("unchecked")
public class RotateVideoView extends android.view.View {
    private com.alibaba.mobileim.kit.mediaplayer.MediaSource videoSource;
    private float playbackSpeed;
    private Object playing;

    public RotateVideoView(android.content.Context context) {
        super(context);
    }

    public RotateVideoView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoSource(com.alibaba.mobileim.kit.mediaplayer.MediaSource p0) {
        this.videoSource = p0;
    }

    public void seekTo(int p0) {
    }

    public void setPlaybackSpeed(float p0) {
        this.playbackSpeed = p0;
    }

    public void start() {
    }

    public <T> T isPlaying() {
        return (T) playing;
    }

    public void pause() {
    }

    public void stopPlayback() {
    }

    private Object onPreparedListener;
    private Object onErrorListener;
    private Object onSeekCompleteListener;
    private Object onSeekListener;
    private Object onBufferingUpdateListener;
    private Object onInfoListener;
    private Object onCompletionListener;

    public void setOnPreparedListener(Object p0) {
        this.onPreparedListener = p0;
    }

    public void setOnErrorListener(Object p0) {
        this.onErrorListener = p0;
    }

    public void setOnSeekCompleteListener(Object p0) {
        this.onSeekCompleteListener = p0;
    }

    public void setOnSeekListener(Object p0) {
        this.onSeekListener = p0;
    }

    public void setOnBufferingUpdateListener(Object p0) {
        this.onBufferingUpdateListener = p0;
    }

    public void setOnInfoListener(Object p0) {
        this.onInfoListener = p0;
    }

    public void setOnCompletionListener(Object p0) {
        this.onCompletionListener = p0;
    }
}
