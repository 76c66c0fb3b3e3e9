/*
 * Handles progress ticks: passes the position in whole seconds to the status listener, and adds
 * the wall-clock time since the previous stamp to the session's playTime and watchTime.
 */
package com.alibaba.wireless.video.player;

import com.taobao.taobaoavsdk.widget.extra.PlayerController;

import liveplayer.LiveVideoPlayer;

public final class PlayProgressHandler implements PlayerController.PlayProgressListener {
    public final LiveVideoPlayer session;

    public PlayProgressHandler(LiveVideoPlayer liveVideoPlayer) {
        session = liveVideoPlayer;
    }

    @Override
    public final void onPlayProgress(int ms) {
        if (session.statusListener != null) {
            // Integer division truncates, so 2999 ms becomes 2.
            session.statusListener.onTimeUpdate(ms / 1000);
        }
        // add the time elapsed since the last tick to the accumulated play times
        if (session.resumePosition != 0) {
            session.playTime += (System.currentTimeMillis() - session.resumePosition);
            session.watchTime += (int) (System.currentTimeMillis() - session.resumePosition);
        }
        session.resumePosition = System.currentTimeMillis();
    }
}
