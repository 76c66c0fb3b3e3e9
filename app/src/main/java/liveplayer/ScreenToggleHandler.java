/*
 * Answers the player controller's full-screen switches by blocking the video view's touch events
 * on entering full screen and unblocking them on return, returning false each time unless the
 * static ISurgeon hook takes the call.
 */
package liveplayer;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.taobaoavsdk.widget.extra.PlayerController;

public final class ScreenToggleHandler implements PlayerController.ToggleScreenListener {
    transient private static ISurgeon $surgeonFlag;
    /**
     * Player whose videoView gets the touch-blocking calls; LiveVideoPlayer passes itself when it
     * builds its controller.
     */
    public final LiveVideoPlayer player;

    @Override
    public final boolean toFullScreen() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean)surgeon.surgeon$dispatch("1", new Object[]{this});
        } else {
            this.player.videoView.blockTouchEvent(true);
            return false;
        }
    }

    @Override
    public final boolean toNormalScreen() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean)surgeon.surgeon$dispatch("2", new Object[]{this});
        } else {
            this.player.videoView.blockTouchEvent(false);
            return false;
        }
    }

    public ScreenToggleHandler(LiveVideoPlayer player) {
        this.player = player;
    }
}
