package com.alibaba.wireless.livecore.util;

import com.taobao.taolive.sdk.ui.view.IOnVideoStatusListener;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class TBLiveVideoStatusImpl  implements IOnVideoStatusListener {
    @Override
    public void onVideoClick(int downX, int downY, int upX, int upY, int streamType, String liveId) {

    }

    @Override
    public void onSurfaceCreated() {

    }

    @Override
    public void onPause(IMediaPlayer player) {

    }

    @Override
    public void onStart(IMediaPlayer player) {

    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onCompletion(IMediaPlayer player) {

    }

    @Override
    public void onEnd() {

    }

    /**
     * Returns false without looking at the player or the error codes.
     */
    @Override
    public boolean onError(IMediaPlayer mp, int framework_err, int impl_err) {
        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, long what, long extra, Object obj) {
        return false;
    }

    @Override
    public void onNetworkChange(boolean mobileNetwork, boolean isNetworkRestore) {

    }

    @Override
    public void onAnchorBack() {

    }

    @Override
    public void onAnchorLeave() {

    }
}
