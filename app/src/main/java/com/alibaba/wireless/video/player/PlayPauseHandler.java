/*
 * On a pause event, notifies the status listener and reports the accumulated playTime, as a string
 * under the key "playTime", through the session's reportPlayback with false.
 */
package com.alibaba.wireless.video.player;

import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;

import java.util.HashMap;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import liveplayer.LiveVideoPlayer;

public final class PlayPauseHandler implements TaoLiveVideoView.OnPauseListener {
    public final LiveVideoPlayer session;

    public PlayPauseHandler(LiveVideoPlayer liveVideoPlayer) {
        session = liveVideoPlayer;
    }

    @Override
    public final void onPause(IMediaPlayer iMediaPlayer) {
        // The callback and the report both run only when a listener is set, so with none, a pause
        // is neither signalled nor reported.
        if (session.statusListener != null) {
            session.statusListener.onPause();
            HashMap hashMap = new HashMap();
            hashMap.put("playTime", session.playTime + "");
            session.reportPlayback(hashMap, false);
            return;
        }

    }
}
