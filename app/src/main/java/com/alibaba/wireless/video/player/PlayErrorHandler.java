/*
 * Forwards player errors for a LiveVideoPlayer session to the session's status listener.
 */
package com.alibaba.wireless.video.player;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import liveplayer.LiveVideoPlayer;

public final class PlayErrorHandler implements IMediaPlayer.OnErrorListener {
    public final LiveVideoPlayer session;

    public PlayErrorHandler(LiveVideoPlayer liveVideoPlayer) {
        session = liveVideoPlayer;
    }

    @Override
    public final boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        // Only the extra code reaches the listener, and what is dropped. Returning false marks the
        // error as not consumed here.
        if (session.statusListener != null) {
            session.statusListener.onError(extra);
        }
        return false;
    }
}
