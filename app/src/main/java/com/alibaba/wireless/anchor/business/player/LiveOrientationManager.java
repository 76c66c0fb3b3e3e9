/*
 * Switches the anchor activity's video between full-screen and half-screen layouts and sets the
 * matching screen orientation. Each show method builds or receives an IFrame and records it as
 * hostFrame. The resume, pause, destroy and clearAll calls forward only to that recorded frame.
 */
package com.alibaba.wireless.anchor.business.player;

import android.content.pm.ActivityInfo;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.anchor.assistant.AsstArtcLiveActivity;
import com.alibaba.wireless.anchor.common.TBLiveGlobals;
import com.alibaba.wireless.anchor.frame.screen.AsstFullScreenFrame;
import com.alibaba.wireless.anchor.frame.screen.AsstFullScreenLiveFrame;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.livecore.frame.IFrame;
import com.alibaba.wireless.livecore.util.AndroidUtils;
import com.taobao.taobaoavsdk.widget.extra.PlayerController2;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.ui.component.VideoFrame;

/**
 * 管理切换横屏、竖屏状态
 */
public class LiveOrientationManager {

    /**
     * Reset to null at the start of each frame build, and left null when no frame could be built.
     */
    public AsstFullScreenFrame frame;
    /**
     * Replaced by each showHalfScreen or showFullScreen call that receives a non-null frame.
     */
    private IFrame hostFrame;
    private AsstArtcLiveActivity parent;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public LiveOrientationManager(AsstArtcLiveActivity parent) {
        this.parent = parent;
    }

    private VideoFrame getVideoFrame() {
        return parent.mVideoFrame;
    }

    /**
     * Only landScape is taken from the argument; the status that decides the frame setup comes
     * from TBLiveGlobals.getVideoInfo().
     */
    public void showLive(VideoInfo videoInfo){
        showFullScreen(setupFullScreenFrame(videoInfo.landScape),videoInfo.landScape);
    }

    /**
     * Always builds a portrait live frame, ignoring any video status, with the default controller
     * holder and the player controls hidden.
     */
    public void showLive() {
        frame = null;
        frame = new AsstFullScreenLiveFrame(parent, false);
        frame.onCreateView((ViewGroup)parent.findViewById(R.id.taolive_container));
        PlayerController2 playerController = getVideoFrame().getPlayerController();
        if (playerController != null) {
            playerController.setDefaultControllerHolder();
            playerController.hideController();
        }
        showFullScreen(frame, false);
    }

    public void showReplay(VideoInfo videoInfo){
        showFullScreen(setupFullScreenFrame(videoInfo.landScape),videoInfo.landScape);
    }

    /**
     * A null frame is ignored and leaves hostFrame unchanged; otherwise the video is shrunk to
     * AndroidUtils.getVideoHalfHeight() and portrait is requested.
     */
    public void showHalfScreen(IFrame frame) {
        if (frame == null) {
            return;
        }
        hostFrame = frame;
        int videoHeight = AndroidUtils.getVideoHalfHeight();
        getVideoFrame().toHalfscreen(videoHeight);
        setScreenOrientation(false);
    }

    public void showFullScreen(AsstFullScreenFrame frame, boolean landScape) {
        if (frame == null) {
            return;
        }
        hostFrame = frame;
        // The full-screen video stops reacting to clicks and touches, and its content view is
        // handed to the frame through setBackView; without a video frame only the orientation
        // changes.
        if (getVideoFrame() != null) {
            getVideoFrame().toFullscreen();
            getVideoFrame().enableVideoClickDetect(false);
            getVideoFrame().blockTouchEvent(true);
            frame.setBackView(getVideoFrame().getContentView());
        }
        setScreenOrientation(landScape);
    }

    private AsstFullScreenFrame setupFullScreenFrame(boolean landScape) {
        frame = null;
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo == null) {
            return frame;
        }
        // Status 0 or 3 hides the default controller, while status 1 lets the new frame's
        // controller holder drive the player and calls showController(2). Any other status, or no
        // global video info, returns null, so showFullScreen changes nothing.
        if (videoInfo.status == 0 || videoInfo.status == 3) {
            frame = new AsstFullScreenLiveFrame(parent, landScape);
            frame.onCreateView((ViewGroup)parent.findViewById(R.id.taolive_container));
            PlayerController2 playerController = getVideoFrame().getPlayerController();
            if (playerController != null) {
                playerController.setDefaultControllerHolder();
                playerController.hideController();
            }

        } else if (videoInfo.status == 1) {
            frame = new AsstFullScreenLiveFrame(parent, landScape);
            frame.onCreateView((ViewGroup)parent.findViewById(R.id.taolive_container));
            if (getVideoFrame() != null) {
                PlayerController2 playerController = getVideoFrame().getPlayerController();
                if (playerController != null) {
                    playerController.setControllerHolder(frame.getControllerHolder());
                    playerController.showController(2);
                }
            }
        }
        return frame;
    }

    private IFrame setupHalfScreenFrame() {
        return null;
    }

    private void setScreenOrientation(boolean landscape) {
        // Only flips between the two fixed orientations: asking for landscape while the activity
        // requests SCREEN_ORIENTATION_PORTRAIT switches it, but a sensor or unspecified request is
        // left unchanged.
        if (landscape) {
            if (parent.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                parent.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            if (parent.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                parent.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * Does nothing until a show method has stored hostFrame; pause, destroy and clearAll follow
     * the same rule.
     */
    public void resume() {
        if (hostFrame == null) {
            return;
        }
        hostFrame.onResume();
    }

    public void pause() {
        if (hostFrame == null) {
            return;
        }
        hostFrame.onPause();
    }

    public void destroy() {
        if (hostFrame == null) {
            return;
        }
        hostFrame.onDestroy();
    }

    public void clearAll() {
        if (hostFrame == null) {
            return;
        }
        hostFrame.reset();
    }
}
