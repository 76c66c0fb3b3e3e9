/*
 * Links the player to its video surface: creation performs a one-time automatic start, and
 * destruction logs, re-arms start reporting and files a close report, unless the static ISurgeon
 * hook takes the call.
 */
package liveplayer;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;

import logging.AppLog;

public final class SurfaceStateListener implements TaoLiveVideoView.SurfaceListener {
    transient private static ISurgeon $surgeonFlag;
    public final LiveVideoPlayer player;

    @Override
    public final void onSurfaceCreated() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
        } else {
            LiveVideoPlayer target = this.player;
            // Both flags are needed: autoStart comes from stop(), and clearing startPending keeps
            // a re-created surface from starting playback again.
            if (target.autoStart && target.startPending) {
                target.videoView.start();
                target.startPending = false;
            }

        }
    }

    @Override
    public final void onSurfaceDestroyed() {
        LiveVideoPlayer target;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
        } else {
            AppLog.logDebug("AliVideoView", "onSurfaceDestroyed");
            target = this.player;
            // Clearing reported lets reportStart send a new start event later; the close report is
            // still dropped if an end report was already sent.
            target.reported = false;
            LiveVideoPlayer.reportClose(target);
            target.resumePosition = 0L;
        }
    }

    public SurfaceStateListener(LiveVideoPlayer player) {
        this.player = player;
    }
}
