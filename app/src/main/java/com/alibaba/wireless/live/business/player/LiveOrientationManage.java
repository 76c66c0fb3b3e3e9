/*
 * Switches a live or replay video between full-screen and half-screen frames and passes lifecycle
 * calls to whichever frame is current. It works either with a LiveVideoActivity or with a Fragment
 * plus its VideoFrame, and the private getters take the video frame, container and context from
 * whichever one was given. showLive and showReplay build a full-screen frame chosen by video
 * status, hand it the video frame's content view, and request the matching orientation. hostFrame
 * is the frame that resume, pause, stop, clearAll and destroy act on. Each of these does nothing
 * until a frame has been shown, and all frames built here share one EventCenter.
 */
package com.alibaba.wireless.live.business.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.R;
import com.alibaba.wireless.event.core.EventCenter;
import com.alibaba.wireless.live.business.player.mtop.detail.AliLiveSingleOfferDetailData;
import com.alibaba.wireless.live.core.LiveDataProvider;
import com.alibaba.wireless.live.frame.halfScreen.HalfScreenLiveFrame;
import com.alibaba.wireless.live.frame.halfScreen.HalfScreenReplayFrame;
import com.alibaba.wireless.live.frame.screen.FullScreenFrame;
import com.alibaba.wireless.live.frame.screen.FullScreenLiveFrame;
import com.alibaba.wireless.live.frame.screen.FullScreenReplayFrame;
import com.alibaba.wireless.live.frame.screen.FullScreenSingleOfferFrame;
import com.alibaba.wireless.livecore.component.InteractiveFrame;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.frame.IFrame;
import com.alibaba.wireless.livecore.mtop.TimeShiftOfferData;
import com.alibaba.wireless.livecore.util.AndroidUtils;
import com.taobao.taobaoavsdk.widget.extra.PlayerController2;
import com.taobao.taolive.sdk.core.TBLiveRuntime;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.ui.component.VideoFrame;

public class LiveOrientationManage {
    private IFrame hostFrame;
    private InteractiveFrame interactiveFrame;
    private InteractiveFrame replayInteractiveFrame;
    protected EventCenter mFrameCommonEventCenter = new EventCenter();
    private LiveVideoActivity parent;
    private Fragment parentFragment;
    private VideoFrame mVideoFrame;
    /**
     * Set by initInteractiveFrame. While true, setupFullScreenFrame reuses that prepared live
     * interactive frame instead of creating a plain one. destroy clears the flag.
     */
    private Boolean isProFetched = false;
    private String offerId;
    /**
     * Set only by the two-argument showReplay, and it stays set for later replay setups on this
     * instance.
     */
    private boolean isSingleOffer = false;



    /**
     * Activity mode: the video frame, container, context and orientation all come from the
     * activity, and parentFragment stays null.
     */
    public LiveOrientationManage(LiveVideoActivity parent) {
        this.parent = parent;
    }

    /**
     * The page parameters are used only if this runs before a live full-screen frame is set up.
     */
    public void initInteractiveFrame(String feedId, String showId, String hostUrl, boolean isLive){
        interactiveFrame = new InteractiveFrame(getContext(), false, hostUrl, isLive);
        interactiveFrame.appendPageParams(feedId, showId);
        interactiveFrame.setEventCenter(mFrameCommonEventCenter);
        isProFetched = true;
    }

    /**
     * Fragment mode: the container is looked up in the fragment's view, so it is available only
     * once that view exists.
     */
    public LiveOrientationManage(Fragment fragment,VideoFrame videoFrame) {
        this.parentFragment = fragment;
        mVideoFrame = videoFrame;
    }

    private VideoFrame getVideoFrame(){
        if(parent != null){
            return parent.mVideoFrame;
        }else{
            return mVideoFrame;
        }
    }

    /**
     * Returns null in fragment mode before the fragment's view is created, and frames built then
     * receive a null container.
     */
    private ViewGroup getLiveFrameContainer(){
        if(parent != null){
            return parent.findViewById(R.id.taolive_container);
        }else{
            if(parentFragment.getView() != null){
                return parentFragment.getView().findViewById(R.id.taolive_container);
            }else{
                return null;
            }
        }
    }

    private Context getContext(){
        if(parent != null){
            return parent;
        }else if(parentFragment != null){
            return parentFragment.getContext();
        }else{
            return null;
        }
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    /**
     * showLive and showReplay behave identically. The frame kind comes from videoInfo.status, not
     * from which method is called, and landScape picks both the frame layout and the requested
     * orientation.
     */
    public void showLive(VideoInfo videoInfo) {
        FullScreenFrame fullScreenFrame = setupFullScreenFrame(videoInfo, videoInfo.landScape);
        showFullScreen(fullScreenFrame, videoInfo.landScape);
    }

    public void showReplay(VideoInfo videoInfo) {
        FullScreenFrame fullScreenFrame = setupFullScreenFrame(videoInfo, videoInfo.landScape);
        showFullScreen(fullScreenFrame, videoInfo.landScape);
    }

    public void showReplay(VideoInfo videoInfo, boolean isSingledOffer) {
        this.isSingleOffer = isSingledOffer;
        showReplay(videoInfo);
    }

    /**
     * Uses the shared half height from AndroidUtils and requests portrait. A null frame leaves the
     * previous hostFrame and orientation unchanged.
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

    /**
     * A null frame, for example when setup met a status other than 0, 1 or 3, changes nothing.
     * Otherwise the video frame stops handling clicks and touches, so input goes to the overlay
     * frame drawn over its content view.
     */
    public void showFullScreen(FullScreenFrame fullScreenFrame, boolean landscape) {
        if (fullScreenFrame == null) {
            return;
        }
        hostFrame = fullScreenFrame;
        if (getVideoFrame() != null) {
            getVideoFrame().toFullscreen();
            getVideoFrame().enableVideoClickDetect(false);
            getVideoFrame().blockTouchEvent(true);
            fullScreenFrame.setBackView(getVideoFrame().getContentView());
        }

        setScreenOrientation(landscape);
    }


    /**
     * Status 0 or 3 gives a live frame, and status 1 gives a single-offer or replay frame. Any
     * other status returns null, as does a null info when LiveDataManager has no video info
     * either. isReplayBack is always passed as false.
     */
    private FullScreenFrame setupFullScreenFrame(VideoInfo info, boolean isLandSpce) {
        boolean isReplayBack = false;
        if (info == null) {
            info = LiveDataManager.getInstance().getVideoInfo();
        }

        FullScreenFrame frame = null;

        if (info != null) {

            // living or preheat
            if (info.status == 0 || info.status == 3) {
                frame = new FullScreenLiveFrame(getContext(), isLandSpce, true);
                // Without a prepared frame from initInteractiveFrame, a live interactive frame
                // with an empty host URL is created and wired to the shared event center.
                if(!isProFetched){
                    interactiveFrame = new InteractiveFrame(getContext(), false, "", true);
                    interactiveFrame.setEventCenter(mFrameCommonEventCenter);
                }
                frame.setInteractiveFrame(interactiveFrame);
                frame.setFrameCommonEventCenter(mFrameCommonEventCenter);
                frame.onCreateView(getLiveFrameContainer());
                frame.setupPlayerController2(getVideoFrame());
            } else if (info.status == 1) {
                TimeShiftOfferData.Offer offer = null;
                if (isSingleOffer) {//如果是录播单品讲解，需要特殊处理
                    LiveDataProvider dataProvider = (LiveDataProvider) TBLiveRuntime.getInstance().getLiveDataProvider();
                    if (dataProvider != null) {
                        // offer stays null when no data provider is available, and the
                        // single-offer frame is then built without offer data.
                        offer = AliLiveSingleOfferDetailData.convertTimeShiftOffer(dataProvider.getSingleDetailData());
                    }
                    frame = new FullScreenSingleOfferFrame(getContext(), isLandSpce, isReplayBack, offer);
                } else {
                    frame = new FullScreenReplayFrame(getContext(), isLandSpce, isReplayBack);
                    // Each replay setup creates a new replay interactive frame, separate from the
                    // live one that destroy releases.
                    replayInteractiveFrame = new InteractiveFrame(getContext(), false, "", false);
                    replayInteractiveFrame.setEventCenter(mFrameCommonEventCenter);
                    frame.setInteractiveFrame(replayInteractiveFrame);
                }
                frame.setFrameCommonEventCenter(mFrameCommonEventCenter);
                frame.onCreateView(getLiveFrameContainer());
                frame.setupPlayerController2(getVideoFrame());
            }
        }
        return frame;
    }

    /**
     * Registers toggle listeners on the player controller. Each toggle destroys the current frame,
     * asks the activity to rebuild its container, and then shows the other mode. It uses parent
     * directly, so it belongs to activity mode.
     */
    private IFrame setupHalfScreenFrame() {

        PlayerController2 playerController2 = getVideoFrame().getPlayerController();

        if (playerController2 != null) {
            playerController2.setToggleScreenListener(new PlayerController2.ToggleScreenListener() {
                @Override
                public boolean toFullScreen() {
                    LiveOrientationManage.this.destroy();
                    parent.initContainerView();
                    FullScreenFrame fullScreenFrame = setupFullScreenFrame(null, true);
                    showFullScreen(fullScreenFrame, true);
                    return true;
                }

                @Override
                public boolean toNormalScreen() {
                    LiveOrientationManage.this.destroy();
                    parent.initContainerView();
                    showHalfScreen(setupHalfScreenFrame());
                    return true;
                }
            });
        }

        VideoInfo videoInfo = LiveDataManager.getInstance().getVideoInfo();

        if (videoInfo != null) {

            // living or preheat
            if (videoInfo.status == 0 || videoInfo.status == 3) {
                // Live or preheat status in half screen also resets the player controller to its
                // default holder and shows it.
                HalfScreenLiveFrame frame = new HalfScreenLiveFrame(parent, parent.findViewById(R.id.taolive_container), AndroidUtils.getVideoHalfHeight());

                if (playerController2 != null) {
                    playerController2.setDefaultControllerHolder();
                    playerController2.showController(3);
                }
                return frame;
            } else if (videoInfo.status == 1) {
                HalfScreenReplayFrame frame = new HalfScreenReplayFrame(parent, parent.findViewById(R.id.taolive_container), AndroidUtils.getVideoHalfHeight());

                return frame;
            }
        }
        return null;
    }

    /**
     * Uses the activity from the constructor, or else the fragment's activity, and returns when
     * neither exists. Only an exact portrait or landscape request is flipped. For example, an
     * unspecified requested orientation stays as it is even when landscape is asked for.
     */
    private void setScreenOrientation(boolean isLandscape) {
        Activity activity = (Activity) parent;
        if(activity == null){
            if(parentFragment != null && parentFragment.getActivity() != null){
                activity = parentFragment.getActivity();
            }
        }

        if(activity == null){
            return;
        }

        if(isLandscape){
            if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }else{
            if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    // use for onResume...
    public void resume(){
        if(hostFrame == null){
            return;
        }
        hostFrame.onResume();
    }

    public void pause(){
        if(hostFrame == null){
            return;
        }
        hostFrame.onPause();
    }

    // Releases the current frame and the live interactive frame.
    public void destroy(){
        if(hostFrame == null){
            return;
        }
        hostFrame.onDestroy();

        if(interactiveFrame != null){
            interactiveFrame.onDestroy();
            // After the flag is reset, the next live frame creates a plain interactive frame
            // unless initInteractiveFrame is called again.
            isProFetched = false;
        }

    }

    public void stop(){
        if(hostFrame == null){
            return;
        }
        hostFrame.onStop();
    }

    /**
     * Resets the current frame's state without destroying it.
     */
    public void clearAll(){
        if(hostFrame == null){
            return;
        }
        hostFrame.reset();
    }
}
