/*
 * Runs a full-screen replay room that keeps the playback position and play rate across a trip to
 * the background and exchanges JSON messages with a page-side channel through a MessageSession.
 * The constructor first rewrites the shared LiveFrameProvider registry and then builds the child
 * frames from it. onCreateView opens the session: incoming messages carrying a seek time and offer
 * become event 5018, and an event 5018 with an offer is answered one second later with the
 * selected offer id. The player controller's progress listener sends the play position over the
 * same session.
 */
package com.alibaba.wireless.live.frame.screen;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.live.core.LiveFrameProvider;
import com.alibaba.wireless.live.dinamic.broadcast.MessageSession;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.frame.BottomReplayFrame;
import com.alibaba.wireless.livecore.frame.IFrame;
import com.alibaba.wireless.livecore.frame.TopFrame;
import com.alibaba.wireless.livecore.mtop.TimeShiftOfferData;
import com.alibaba.wireless.livecore.mtop.detail_new.AliLiveNewDetailData;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.Handler_;
import com.taobao.mediaplay.MediaPlayViewProxy;
import com.taobao.mediaplay.common.IPlayRateChangedListener;
import com.taobao.taobaoavsdk.widget.extra.ControllerHolder;
import com.taobao.taobaoavsdk.widget.extra.PlayerController2;
import com.taobao.taolive.sdk.core.TBLiveRuntime;
import com.taobao.taolive.sdk.ui.component.VideoFrame;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;

import java.util.HashMap;
import java.util.Map;

public class FullScreenReplayFrame extends FullScreenFrame {
    private static final String TAG = "FullScreenReplayFrame";
    protected float mPlayRate = 1.0f;
    protected boolean mIsAppBackground = false;
    protected int mVideoPosition = 0;
    private MessageSession mSession;
    /**
     * Last position sent over the session; it is moved down after a backward seek so that reports
     * can start again from there.
     */
    private int mLastNotifyPosition = 0;
    private final PlayerController2.PlayProgressListener mPlayProgressListener = new PlayerController2.PlayProgressListener() {
        @Override
        public void onPlayProgress(int position) {
            // Sends a report only once the position has moved at least 900 past the last report.
            // Example: last 0, position 950 sends and stores 950; 1200 is only 250 further, so
            // nothing is sent; a seek back to 300 lowers the mark to 300.
            if (position - mLastNotifyPosition >= 900) {
                mLastNotifyPosition = position;
                HashMap<String, Object> map = new HashMap<>(1);
                map.put("currentPlayProgress", position);
                JSONObject message = JSONObject.parseObject(JSONObject.toJSONString(map));
                // The session exists only between onCreateView and onDestroy, so progress outside
                // that window is dropped.
                if (mSession != null) {
                    mSession.sendMessage(message);
                }
            } else {
                //seek
                if (position < mLastNotifyPosition) {
                    mLastNotifyPosition = position;
                }
            }
        }
    };

    protected IPlayRateChangedListener mPlayRateChangedListener = new IPlayRateChangedListener() {
        @Override
        public boolean onPlayRateChanged(int index) {

            // Maps the controller's speed index to a rate: 1 gives 1.5, 2 gives 2.0, and any other
            // index gives 1.0. The stored rate is reapplied by onResume.
            switch (index) {
                case 1:
                    mPlayRate = 1.5f;
                    break;
                case 2:
                    mPlayRate = 2.0f;
                    break;
                default:
                    mPlayRate = 1.0f;
                    break;
            }
            Map<String, String> map = new HashMap<>(1);
            map.put("Speedvalue", String.valueOf(mPlayRate));
            DataTrack.getInstance().viewClick("", "LiveRoom_Speedadjustment_click", map);
            // Returns false after recording the rate and sending the speed click event.
            return false;
        }
    };

    public FullScreenReplayFrame(Context context, boolean landscape, boolean isLive) {
        super(context, landscape, isLive);
        // Must run before getLiveVideoFrames, because that call builds frames from the registry
        // that initFrame has just changed.
        initFrame();
        mFrames = LiveFrameProvider.getLiveVideoFrames(context, landscape);
        if (mFrames != null) {
            for (IFrame frame : mFrames) {
                if (frame instanceof TopFrame) {
                    ((TopFrame) frame).setSceneName("REPLAY");
                }
            }
        }
        // popFrame is set up by the superclass and may be absent, so it is only given scene 3 when
        // present.
        if (popFrame != null) {
            popFrame.setScene(3);
        }
    }

    @Override
    public void onCreateView(ViewGroup parentView) {
        super.onCreateView(parentView);
        // Opens the session after the superclass has built the views; until then mSession is null
        // and nothing is sent.
        initMessageSession();
    }

    private void initMessageSession() {
        mSession = new MessageSession(mContext, "CBU_LIVE_ROOM_REPLAY");
        MessageSession.Config config = new MessageSession.Config("CBULiveRoomReplayNative",
                "CBULiveRoomReplayPelriTo") {
            @Override
            public void receiveMessage(Object message) {
                if (message instanceof JSONObject) {
                    JSONObject data = (JSONObject) message;
                    Integer seekTime = data.getInteger("seekTime");
                    String offerId = data.getString("offerId");
                    JSONObject trackInfo = (JSONObject)data.get("trackInfo");
                    TimeShiftOfferData.Offer mSelectedOffer = new TimeShiftOfferData.Offer();
                    mSelectedOffer.isReplay = true;
                    // Integer division turns the incoming seek time into the offer's offset, so
                    // 65500 becomes 65.
                    mSelectedOffer.offsetTime = seekTime / 1000;
                    mSelectedOffer.offerId = offerId;
                    if (null != trackInfo) {
                        mSelectedOffer.trackInfo = JSONObject.parseObject(trackInfo.toJSONString(),
                                AliLiveNewDetailData.TrackInfo.class);
                    }
                    // Passes the offer to the rest of the room as event 5018, the same type that
                    // onEvent answers over the session.
                    LiveEventCenter.getDefault().post(new InteractiveEvent<>(5018, mSelectedOffer));

                }
            }
        };
        mSession.setMConfig(config);
    }

    private static void initFrame() {
        // Changes the provider's static registry for every later caller: the "bottomReplay" key
        // now yields a BottomReplayFrame, and the favor, chat, top, input and speed_offer entries
        // are removed.
        LiveFrameProvider.register("bottomReplay", new LiveFrameProvider.IFrameFactory() {
            @Override
            public IFrame createFrame(Context context, boolean landscape) {
                return new BottomReplayFrame(context,landscape);
            }
        });
        LiveFrameProvider.unregister("favor");
        LiveFrameProvider.unregister("chat");
        LiveFrameProvider.unregister("top");
        LiveFrameProvider.unregister("input");
        LiveFrameProvider.unregister("speed_offer");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the saved position and rate only when onStop found the app in the background;
        // the flag is cleared either way.
        if (mIsAppBackground && getVideoView() != null) {
            getVideoView().seekTo(mVideoPosition);
            getVideoView().setPlayRate(mPlayRate);
        }
        mIsAppBackground = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Records whether the stop came from the app going to the background, along with the
        // current playback position.
        mIsAppBackground = isAppBackground();
        if (getVideoView() != null) {
            mVideoPosition = getVideoView().getCurrentPosition();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the playback state and closes the session, so a late progress report or delayed
        // reply finds mSession null and sends nothing.
        mPlayRate = 1.0f;
        mVideoPosition = 0;
        mLastNotifyPosition = 0;
        if (mSession != null) {
            mSession.close();
            mSession = null;
        }
    }

    @Override
    public void onEvent(InteractiveEvent event) {
        super.onEvent(event);
        if (event.getType() == 5018) {
            final Object data = event.getData();
            if (data instanceof TimeShiftOfferData.Offer) {
                // Waits 1000 before replying; the runnable checks mSession again because the frame
                // may have been destroyed during the delay.
                Handler_.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TimeShiftOfferData.Offer item = (TimeShiftOfferData.Offer)data;
                        if (mSession != null) {
                            HashMap<String, Object> map = new HashMap<>(1);
                            map.put("selectedOfferId", item.offerId);
                            map.put("urlQuery", UTCoreTypes.mUriQuery);
                            JSONObject message = JSONObject.parseObject(JSONObject.toJSONString(map));
                            mSession.sendMessage(message);
                        }

                    }
                },1000);

            }
        }
    }

    @Override
    public void setupPlayerController2(VideoFrame videoFrame) {
        if (videoFrame != null) {
            PlayerController2 playerController2 = videoFrame.getPlayerController();
            if (playerController2 != null) {
                playerController2.setControllerHolder(getControllerHolder());
                playerController2.setPlayRateListener(mPlayRateChangedListener);
                playerController2.setPlayProgressListener(mPlayProgressListener);
                // Attaches the holder and both listeners before showing the controller.
                playerController2.showController(1 << 1);
            }
        }
    }

    @Override
    public ControllerHolder getControllerHolder() {
        // Shrinks both time labels to size 10 and resets the current-time label to "00:00:00" on
        // each call.
        ControllerHolder controllerHolder = super.getControllerHolder();
        if (controllerHolder != null) {
            if (controllerHolder.totalTimeTv != null) {
                controllerHolder.totalTimeTv.setTextSize(10);
            }

            if (controllerHolder.currentTimeTv != null) {
                controllerHolder.currentTimeTv.setTextSize(10);
                controllerHolder.currentTimeTv.setText("00:00:00");
            }
        }
        return controllerHolder;
    }

    protected boolean isAppBackground() {
        // Uses the runtime's current video view manager when there is one, and falls back to the
        // VideoViewManager singleton otherwise; getVideoView chooses the same way.
        if (TBLiveRuntime.getInstance().getCurVideoViewManager() != null) {
            return TBLiveRuntime.getInstance().getCurVideoViewManager().isAppInBackground();
        } else {
            return VideoViewManager.getInstance().isAppInBackground();
        }
    }

    protected MediaPlayViewProxy getVideoView() {
        if (TBLiveRuntime.getInstance().getCurVideoViewManager() != null) {
            return TBLiveRuntime.getInstance().getCurVideoViewManager().getTaoVideoView();
        } else {
            return VideoViewManager.getInstance().getTaoVideoView();
        }
    }

    @Override
    public boolean acceptMessage(int event) {
        // Returns false for every event; handleMessage is left empty.
        return false;
    }

    @Override
    public void handleMessage(int event, Object data) {

    }
}
