/*
 * Handles the end of playback for a LiveVideoPlayer session. It notifies the status listener,
 * counts and reports the completion, then clears the session's report flags and restamps its
 * progress timestamp.
 */
package com.alibaba.wireless.video.player;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import liveplayer.LiveVideoPlayer;

public final class PlayCompletionHandler implements IMediaPlayer.OnCompletionListener {
    public final LiveVideoPlayer session;

    public PlayCompletionHandler(LiveVideoPlayer liveVideoPlayer) {
        session = liveVideoPlayer;
    }

    @Override
    public final void onCompletion(IMediaPlayer iMediaPlayer) {
        if (session.statusListener != null) {
            session.statusListener.onComplete();
        }
        session.completed += 1;
        LiveVideoPlayer.reportComplete(session);
        // The flags are cleared only after reportComplete has run. resumePosition is restamped so
        // that the next PlayProgressHandler tick counts time from this moment.
        session.reported = false;
        session.closeReported = false;
        session.resumePosition = System.currentTimeMillis();
    }
}
