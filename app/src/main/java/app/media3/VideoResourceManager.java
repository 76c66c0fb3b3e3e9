/*
 * Process-wide holder for one video player and one container view, so that a player stored in one
 * place can be fetched or released elsewhere. getInstance creates the single instance lazily. The
 * setters store references, and release tears the player down and clears both. Each method first
 * defers to the $surgeonFlag hook when InstrumentAPI supports its key.
 */
package app.media3;

import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.image.phenix.view.PhenixImageView;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;

public final class VideoResourceManager {
    private static transient ISurgeon $surgeonFlag;
    public static VideoResourceManager instance;
    public View view;
    public TaoLiveVideoView videoView;

    public VideoResourceManager() {
    }

    public static VideoResourceManager getInstance() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (VideoResourceManager) $surgeonFlag.surgeon$dispatch("1", new Object[0]);
        }
        // Double-checked creation: the outer test skips locking once an instance exists, and the
        // inner test stops two threads that both passed the outer one from each creating an
        // instance.
        if (instance == null) {
            synchronized (VideoResourceManager.class) {
                if (instance == null) {
                    instance = new VideoResourceManager();
                }
            }
        }
        return instance;
    }

    public final void release() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // Reads the field into a local so that the null check and release() act on the same
        // reference.
        TaoLiveVideoView taoLiveVideoView = this.videoView;
        if (taoLiveVideoView != null) {
            taoLiveVideoView.release();
        }
        // Both fields are cleared even when no player was set, so the getters return null until
        // new references are stored.
        this.videoView = null;
        this.view = null;
    }

    public final View getView() {
        return InstrumentAPI.support($surgeonFlag, "7") ? (View) $surgeonFlag.surgeon$dispatch("7", new Object[]{this}) : this.view;
    }

    public final TaoLiveVideoView getVideoView() {
        return InstrumentAPI.support($surgeonFlag, "3") ? (TaoLiveVideoView) $surgeonFlag.surgeon$dispatch("3", new Object[]{this}) : this.videoView;
    }

    public final void setVideoView(TaoLiveVideoView playerView, PhenixImageView imageView) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, playerView, imageView});
            return;
        }
        this.videoView = playerView;
    }

    public final void setView(FrameLayout frameLayout) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, frameLayout});
        } else {
            this.view = frameLayout;
        }
    }
}
