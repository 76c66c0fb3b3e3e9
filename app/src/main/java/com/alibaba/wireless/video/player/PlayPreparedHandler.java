/*
 * When the player finishes preparing, notifies the status listener and stamps resumePosition with
 * the current time, which gives PlayProgressHandler a starting point for its elapsed-time sums.
 */
package com.alibaba.wireless.video.player;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import liveplayer.LiveVideoPlayer;

public final class PlayPreparedHandler implements IMediaPlayer.OnPreparedListener {
    public final LiveVideoPlayer session;

    public PlayPreparedHandler(LiveVideoPlayer liveVideoPlayer) {
        session = liveVideoPlayer;
    }

    @Override
    public final void onPrepared(IMediaPlayer iMediaPlayer) {
        if (session.statusListener != null) {
            session.statusListener.onPrepared();
        }
        // This step runs even when no listener is set, unlike the callback above.
        session.resumePosition = System.currentTimeMillis();
    }
}
