// Stand-in for the message SDK class com.taobao.message.uibiz.mediaviewer.view.videoplayer.player.VideoView (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
// A view that plays a MediaSource; the stand-in keeps the source and listeners and plays nothing.
package com.taobao.message.uibiz.mediaviewer.view.videoplayer.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.MediaController;

public class VideoView extends View implements MediaController.MediaPlayerControl {
    private MediaSource mVideoSource;
    private MediaPlayer.OnPreparedListener mOnPreparedListener;
    private MediaPlayer.OnErrorListener mOnErrorListener;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;
    private boolean mPlaying;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoSource(MediaSource p0) { this.mVideoSource = p0; }
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener p0) { this.mOnPreparedListener = p0; }
    public void setOnErrorListener(MediaPlayer.OnErrorListener p0) { this.mOnErrorListener = p0; }
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener p0) { this.mOnCompletionListener = p0; }
    public void start() { }
    public void pause() { }
    public boolean isPlaying() { return mPlaying; }
    public void stopPlayback() { }
    // MediaController.MediaPlayerControl: nothing plays, so there is no duration, position or buffer.
    public int getDuration() { return 0; }
    public int getCurrentPosition() { return 0; }
    public void seekTo(int pos) { }
    public int getBufferPercentage() { return 0; }
    public boolean canPause() { return true; }
    public boolean canSeekBackward() { return false; }
    public boolean canSeekForward() { return false; }
    public int getAudioSessionId() { return 0; }
}
