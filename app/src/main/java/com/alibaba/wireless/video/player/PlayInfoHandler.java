/*
 * Turns player info events into status-listener calls for a LiveVideoPlayer session, mapping three
 * codes to the first-frame, stalled and buffer-end callbacks.
 */
package com.alibaba.wireless.video.player;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import liveplayer.LiveVideoPlayer;

public final class PlayInfoHandler implements IMediaPlayer.OnInfoListener {
    public final LiveVideoPlayer session;

    public PlayInfoHandler(LiveVideoPlayer liveVideoPlayer) {
        session = liveVideoPlayer;
    }

    @Override
    public final boolean onInfo(IMediaPlayer iMediaPlayer, long what, long extra, long ext2, Object obj) {
        // The long code is narrowed to int before matching. Codes other than the three below
        // trigger nothing, and they still get true back, because the method returns true for every
        // code, handled or not.
        switch ((int) what) {
            // first video frame rendered
            case 3:
                if (session.statusListener != null) {
                    session.statusListener.onFirstFrameRendered();
                }
                break;
            // buffering started
            case 701:
                if (session.statusListener != null) {
                    session.statusListener.onStalled();
                }
                break;
            // buffering ended
            case 702:
                if (session.statusListener != null) {
                    session.statusListener.onBufferEnd();
                }
                break;
        }
        return true;
    }
}
