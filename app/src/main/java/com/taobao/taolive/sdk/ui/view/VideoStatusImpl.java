/*
 * A listener on which every callback does nothing, and onError and onInfo return false. Subclasses
 * such as FloatingVideoView's listener override only the events they need.
 */
package com.taobao.taolive.sdk.ui.view;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoStatusImpl implements IOnVideoStatusListener {
    @Override
    public void onPrepared() {

    }

    @Override
    public void onPause(IMediaPlayer mediaPlayer) {

    }

    @Override
    public void onNetworkChange(boolean available, boolean wifi) {

    }

    @Override
    public void onSurfaceCreated() {

    }

    @Override
    public void onVideoClick(int x, int y, int width, int height, int gravity, String orientation) {

    }

    /**
     * Returns false. FloatingVideoView's listener overrides onInfo to return true but keeps this
     * onError.
     */
    @Override
    public boolean onError(IMediaPlayer mediaPlayer, int what, int extra) {
        return false;
    }

    @Override
    public void onStart(IMediaPlayer mediaPlayer) {

    }

    @Override
    public void onCompletion(IMediaPlayer mp) {

    }

    @Override
    public void onEnd() {

    }

    @Override
    public void onAnchorLeave() {

    }

    @Override
    public void onAnchorBack() {

    }

    @Override
    public boolean onInfo(IMediaPlayer mp, long what, long ext, Object extraObj) {
        return false;
    }
}
