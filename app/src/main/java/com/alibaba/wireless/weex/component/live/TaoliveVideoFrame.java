/*
 * Wraps a muted TaoLiveVideoView in an inflated rounded-rectangle layout, plays a stream for a
 * limited time, and reports playback events to LiveEventCenter as bit codes. The info listener
 * emits 1 on the first rendered frame and schedules stopVideo plus event 2 after liveTime ms.
 * Surface destruction emits 8, cancels that pending stop and releases the player. destroy emits
 * 16, nulls the view and handler, and drops listeners for mask 31.
 */
package com.alibaba.wireless.weex.component.live;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoViewConfig;
import com.taobao.taolive.sdk.utils.IHandler;
import com.taobao.taolive.sdk.utils.VideoViewAdapter;
import com.taobao.taolive.sdk.utils.WeakHandler;

import mtopsdk.mtop.domain.IMTOPDataObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class TaoliveVideoFrame implements IHandler, IMTOPDataObject {

    /**
     * Used only for the delayed auto-stop; handleMessage is empty, so posted messages do nothing.
     */
    private WeakHandler mHandler = new WeakHandler(this);
    /**
     * Default delay in ms, replaced by each startVideo call.
     */
    private long liveTime = 15000L;

    /**
     * Scenario of the previous start. It starts at 0, so the first live start loads with
     * setVideoPath and the first non-live start uses switchVideoPath.
     */
    private int lastScenarioType = 0;
    private View mRoundRectVideoView;
    private TaoLiveVideoView mVideoView;

    public TaoliveVideoFrame(Context paramContext)
    {
        this.mRoundRectVideoView = LayoutInflater.from(paramContext).inflate(R.layout.live_card_round_rect_video_view, null);
        this.mVideoView = ((TaoLiveVideoView)this.mRoundRectVideoView.findViewById(R.id.taolive_card_videoview));
        VideoViewAdapter localVideoViewAdapter = new VideoViewAdapter();
        this.mVideoView.setConfigAdapter(localVideoViewAdapter);
        this.mVideoView.setLogAdapter(localVideoViewAdapter);
        this.mVideoView.setMonitorAdapter(localVideoViewAdapter);
        TaoLiveVideoViewConfig localTaoLiveVideoViewConfig = new TaoLiveVideoViewConfig("TBLive");
        localTaoLiveVideoViewConfig.mRenderType = 2;
        localTaoLiveVideoViewConfig.mScenarioType = 0;
        localTaoLiveVideoViewConfig.mSubBusinessType = "LiveCard";
        this.mVideoView.initConfig(localTaoLiveVideoViewConfig);
        this.mVideoView.setMuted(true);
        this.mVideoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            public boolean onInfo(IMediaPlayer paramIMediaPlayer, long paramWhat, long paramExtra1, long paramExtra2, Object paramObject)
            {
                // info 3: first frame rendered; stop again after liveTime
                if (((int)paramWhat == 3) && (TaoliveVideoFrame.this.mVideoView != null)) {
                    TaoliveVideoFrame.this.informListenersOnVideoEvent(1);
                    if (TaoliveVideoFrame.this.mHandler != null) {
                        TaoliveVideoFrame.this.mHandler.postDelayed(new Runnable()
                        {
                            public void run()
                            {
                                if (TaoliveVideoFrame.this.mVideoView != null)
                                {
                                    TaoliveVideoFrame.this.stopVideo();
                                    TaoliveVideoFrame.this.informListenersOnVideoEvent(2);
                                }
                            }
                        }, TaoliveVideoFrame.this.liveTime);
                    }
                }
                return false;
            }
        });
        this.mVideoView.setSurfaceListener(new TaoLiveVideoView.SurfaceListener()
        {
            public void onSurfaceCreated() {}

            public void onSurfaceDestroyed()
            {
                TaoliveVideoFrame.this.informListenersOnVideoEvent(8);
                if (TaoliveVideoFrame.this.mHandler != null) {
                    // Cancels a pending auto-stop so it cannot fire against the released player.
                    TaoliveVideoFrame.this.mHandler.removeCallbacksAndMessages(null);
                }
                if (TaoliveVideoFrame.this.mVideoView != null) {
                    TaoliveVideoFrame.this.mVideoView.release();
                }
            }
        });
    }

    public boolean isPlaying()
    {
        if (this.mVideoView != null) {
            return this.mVideoView.isPlaying();
        }
        return false;
    }

    public void startVideo(String paramString, boolean paramBoolean, long paramLong)
    {
        // Returns silently, with no event, when the native player libraries are unavailable.
        if (!AppUtil.isNativeSoLibSupport()) {
            return;
        }
        if (TextUtils.isEmpty(paramString))
        {
            return;
        }
        if (this.mVideoView != null)
        {
            this.liveTime = paramLong;
            boolean isNotSame = false;
            // Example: the previous start was live (scenario 0) and this one is not. Scenario
            // becomes 2, isNotSame is true, and the path is switched instead of set.
            if (paramBoolean)
            {
                this.mVideoView.setScenarioType(0);
                if (lastScenarioType != 0) {
                    isNotSame = true;
                }
                lastScenarioType = 0;
            }
            else
            {
                this.mVideoView.setScenarioType(2);
                if (lastScenarioType != 2) {
                    isNotSame = true;
                }
                lastScenarioType = 2;
            }
            if (isNotSame) {
                this.mVideoView.switchVideoPath(paramString, false);
            } else {
                this.mVideoView.setVideoPath(paramString);
            }
            this.mVideoView.start();
        }
    }

    /**
     * Releases the player before cancelling the pending auto-stop, so event 2 is not sent after a
     * manual stop.
     */
    public void stopVideo()
    {
        if (this.mVideoView != null) {
            this.mVideoView.release();
        }
        if (this.mHandler != null) {
            this.mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Returns the wrapper layout, not the inner TaoLiveVideoView; cards reparent this wrapper.
     */
    public View getVideoView()
    {
        return this.mRoundRectVideoView;
    }

    private void informListenersOnVideoEvent(int paramInt)
    {
        LiveEventCenter localLiveEventCenter = LiveEventCenter.getInstance();
        if (localLiveEventCenter != null) {
            localLiveEventCenter.informListenersOnCardEvent(paramInt);
        }
    }

    private void removeAllVideoEventListener()
    {
        LiveEventCenter localLiveEventCenter = LiveEventCenter.getInstance();
        if (localLiveEventCenter != null) {
            localLiveEventCenter.removeEventListener(31);
        }
    }

    /**
     * Event 16 is sent before cleanup so registered cards can restore their covers and
     * unsubscribe. Afterwards mVideoView is null, so startVideo, stopVideo and isPlaying do
     * nothing.
     */
    public void destroy()
    {
        informListenersOnVideoEvent(16);
        if (this.mVideoView != null)
        {
            this.mVideoView.release();
            this.mVideoView = null;
        }
        if (this.mHandler != null)
        {
            this.mHandler.removeCallbacksAndMessages(null);
            this.mHandler = null;
        }
        removeAllVideoEventListener();
    }

    public void registerVideoEventListener(int paramInt, LiveEventCenter.EventListener paramEventListener)
    {
        LiveEventCenter localLiveEventCenter = LiveEventCenter.getInstance();
        if (localLiveEventCenter != null) {
            localLiveEventCenter.registeEventListener(paramInt, paramEventListener);
        }
    }

    public void handleMessage(Message paramMessage) {}

}
