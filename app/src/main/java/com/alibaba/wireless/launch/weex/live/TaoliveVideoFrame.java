/*
 * Wraps a muted TaoLiveVideoView inside an inflated rounded-rect container and reports its
 * playback life cycle through LiveEventCenter. startVideo picks the live or video scenario and
 * plays a URL. When the player reports that rendering started, the frame broadcasts START and
 * schedules an automatic stop after liveTime milliseconds, which broadcasts AUTO_STOP. A destroyed
 * surface broadcasts its own stop, cancels the pending auto stop and releases the player. destroy
 * ends the instance for good: it broadcasts INSTANCE_DESTROY, nulls the player and handler so
 * later calls do nothing, and clears start and stop bits from every registration.
 */
package com.alibaba.wireless.launch.weex.live;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.livecore.util.AndroidUtils;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoViewConfig;
import com.taobao.taolive.sdk.utils.IHandler;
import com.taobao.taolive.sdk.utils.VideoViewAdapter;
import com.taobao.taolive.sdk.utils.WeakHandler;

import mtopsdk.mtop.domain.IMTOPDataObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class TaoliveVideoFrame implements IHandler,IMTOPDataObject {

    private TaoLiveVideoView mVideoView;
    private View mRoundRectVideoView;
    /**
     * Carries only the delayed auto-stop Runnable, so removeCallbacksAndMessages(null) is enough
     * to cancel it.
     */
    private WeakHandler mHandler = new WeakHandler(this);

    /**
     * Milliseconds of play before the auto stop; 15000 until startVideo replaces it with the
     * caller's value.
     */
    private long liveTime = 1000 * 15;
    private int lastScenarioType = 0; // 0--live 2--video , last scenario type

    public TaoliveVideoFrame(Context context) {
        // create videoview
        mRoundRectVideoView = LayoutInflater.from(context).inflate(R.layout.live_card_round_rect_video_view, null);
        mVideoView = (TaoLiveVideoView)mRoundRectVideoView.findViewById(R.id.taolive_card_videoview);
        // init adapters
        VideoViewAdapter videoViewAdapter = new VideoViewAdapter();
        mVideoView.setConfigAdapter(videoViewAdapter);
        mVideoView.setLogAdapter(videoViewAdapter);
        mVideoView.setMonitorAdapter(videoViewAdapter);
        // init configs
        TaoLiveVideoViewConfig config = new TaoLiveVideoViewConfig("TBLive");
        config.mRenderType = 2;
        // Scenario 0 here matches the initial lastScenarioType, so a first live play uses
        // setVideoPath rather than switchVideoPath.
        config.mScenarioType = 0;
        config.mSubBusinessType = "LiveCard";
        mVideoView.initConfig(config);
        mVideoView.setMuted(true);
        mVideoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer player, long what, long extra1, long extra2, Object object) {
                // 3: rendering started
                if ((int)what == 3) {
                    if (mVideoView != null) {
                        // start play message to channelvideo
                        informListenersOnVideoEvent(LiveEvent.EVENT_VIDEO_START);
                        // post delay message to autoStopVideo
                        if (mHandler != null) {
                            // send delay massage auto stop videoview
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The null check skips the stop once destroy has released and
                                    // cleared the player.
                                    if (mVideoView != null) {
                                        stopVideo();
                                        // stop message to channelvideo
                                        informListenersOnVideoEvent(LiveEvent.EVENT_VIDEO_AUTO_STOP);
                                    }
                                }
                            }, liveTime);
                        }
                    }
                }
                return false;
            }
        });
        mVideoView.setSurfaceListener(new TaoLiveVideoView.SurfaceListener() {
            @Override
            public void onSurfaceCreated() {
            }

            @Override
            public void onSurfaceDestroyed() {
                // surface destroy stop message to channelvideo
                informListenersOnVideoEvent(LiveEvent.EVENT_VIDEO_SURFACE_DESTROY_STOP);
                // surface destroy, remove delayed stop message
                if (mHandler != null) {
                    mHandler.removeCallbacksAndMessages(null);
                }
                if (mVideoView != null) {
                    mVideoView.release();
                }
            }
        });
    }

    public boolean isPlaying() {
        boolean isPlaying = false;
        if (mVideoView != null) {
            isPlaying = mVideoView.isPlaying();
        }
        return isPlaying;
    }

    public void startVideo(String url, boolean isLive, long liveTime) {
        // reject low cpu
        if (!AndroidUtils.isArmV7CpuType()) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (mVideoView != null) {
            // Stored before playback, so the auto stop scheduled on the next rendering start uses
            // this call's duration.
            this.liveTime = liveTime;

            boolean needsSwitchVideoPath = false;

            // Scenario 0 is live and 2 is video, and a change of scenario since the last call
            // switches the path. For example, a video after a live stream sets type 2 and calls
            // switchVideoPath, while two live streams in a row just call setVideoPath.
            if (isLive) {
                // play live
                mVideoView.setScenarioType(0);
                if (lastScenarioType != 0) {
                    needsSwitchVideoPath = true;
                }
                lastScenarioType = 0;
            } else {
                // play video
                mVideoView.setScenarioType(2);
                if (lastScenarioType != 2) {
                    needsSwitchVideoPath = true;
                }
                lastScenarioType = 2;
            }
            if (needsSwitchVideoPath) {
                mVideoView.switchVideoPath(url, false);
            } else {
                mVideoView.setVideoPath(url);
            }
            mVideoView.start();
        }
    }

    public void stopVideo() {
        if (mVideoView != null) {
            // Releases the player and cancels the pending auto stop but broadcasts nothing. The
            // auto-stop Runnable broadcasts AUTO_STOP itself, and TBLiveBigCard restores its own
            // cover.
            mVideoView.release();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public View getVideoView() {
        // Returns the rounded container rather than the inner player, so callers re-parent the
        // whole container.
        return mRoundRectVideoView;
    }

    @Override
    public void handleMessage(Message msg) {
    }

    private void informListenersOnVideoEvent(int eventType) {
        LiveEventCenter liveEventCenter = LiveEventCenter.getInstance();
        if (liveEventCenter != null) {
            liveEventCenter.informListenersOnCardEvent(eventType);
        }
    }

    private void removeAllVideoEventListener() {
        LiveEventCenter liveEventCenter = LiveEventCenter.getInstance();
        if (liveEventCenter != null) {
            liveEventCenter.removeEventListener(LiveEvent.EVENT_VIDEO_START | LiveEvent.EVENT_VIDEO_ALL_STOP);
        }
    }

    public void destroy() {
        // Broadcasts first, while listeners are still registered, so cards can show their covers
        // and unsubscribe.
        informListenersOnVideoEvent(LiveEvent.EVENT_VIDEO_INSTANCE_DESTROY);
        if (mVideoView != null) {
            mVideoView.release();
            mVideoView = null;
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        // Clears START and all stop bits from every registration, so any listener registered only
        // for these events is removed.
        removeAllVideoEventListener();
    }

    public void registerVideoEventListener(int eventType, LiveEventCenter.EventListener eventListener) {
        // Passes through to the shared LiveEventCenter; eventType is a combination of LiveEvent
        // flags.
        LiveEventCenter liveEventCenter = LiveEventCenter.getInstance();
        if (liveEventCenter != null) {
            liveEventCenter.registeEventListener(eventType, eventListener);
        }
    }

}
