/*
 * On start, notifies the status listener, clears closeReported, reports the start through
 * LiveVideoPlayer.reportStart and stamps resumePosition so progress ticks measure from here.
 */
package com.alibaba.wireless.video.player;

import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import liveplayer.LiveVideoPlayer;

public final class PlayStartHandler implements TaoLiveVideoView.OnStartListener {
    public final LiveVideoPlayer session;

    public PlayStartHandler(LiveVideoPlayer liveVideoPlayer) {
        session = liveVideoPlayer;
    }

    @Override
    public final void onStart(IMediaPlayer iMediaPlayer) {
        // All four steps need a listener to be set. With none, the start is not reported and
        // resumePosition keeps its earlier value.
        if (session.statusListener != null) {
            session.statusListener.onStart();
            session.closeReported = false;
            LiveVideoPlayer.reportStart(session);
            session.resumePosition = System.currentTimeMillis();
        }
    }
}
