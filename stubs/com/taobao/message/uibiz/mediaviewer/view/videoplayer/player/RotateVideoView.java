// Stand-in for the message SDK class com.taobao.message.uibiz.mediaviewer.view.videoplayer.player.RotateVideoView (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uibiz.mediaviewer.view.videoplayer.player;

public class RotateVideoView {
    private MediaSource mVideoSource;
    private boolean mPlaying;
    public boolean isPlaying() { return mPlaying; }
    public void pause() { }
    public void setVideoSource(MediaSource p0) { this.mVideoSource = p0; }
    public void start() { }
    public void stopPlayback() { }
}
