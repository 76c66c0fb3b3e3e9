/*
 * Builds one player view per instance and turns its callbacks into status-listener calls and
 * analytics events. The constructor creates the view, applies the config, registers every player
 * listener and only then sets the source, so the listeners are in place before playback starts.
 * Watch time is measured by stamping mLatestTime at prepare, start and completion and adding the
 * gap on each controller progress tick. Two flags coordinate the events: mVideoStarted allows one
 * play event per start cycle, and mHasCommitVideoComplete lets only one end event through per
 * round.
 */
package com.alibaba.wireless.video.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.ta.utdid2.device.UTDevice;
import com.taobao.avplayer.utils.DWStringUtils;
import com.taobao.taobaoavsdk.widget.extra.PlayerController;
import com.taobao.taobaoavsdk.widget.media.IRenderView;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoViewConfig;

import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Wraps a TaoLiveVideoView, forwards player events to statusListener, and sends tracking
 * events 12002 on play and 12003 on end or pause.
 */
public class AliVideoView extends AbsVideoView {
    private static final String TAG = "AliVideoView";
    protected TaoLiveVideoView mVideoView;
    protected PlayerController mController;
    protected TaoLiveVideoViewConfig mConfig;
    protected Context mContext;
    protected String videoUrl;
    protected boolean mAutoPlay;
    protected boolean mMuted;
    protected boolean mIsLive;
    protected boolean isLoop;
    protected boolean hasFullBtn;
    /**
     * Cleared by the first surface creation, so autoplay fires only once even if the surface is
     * later destroyed and recreated.
     */
    protected boolean mFirstLoad = true;
    /**
     * True once a play event has been sent; reset on completion and on surface teardown so the
     * next start sends a new one.
     */
    private boolean mVideoStarted;
    /**
     * Built once in the constructor from the user id and device id, and sent as both play_sid and
     * instance_playid in every event.
     */
    private String mPlaySessionId;
    /**
     * Caller-supplied extras merged into every event after the built-in keys, so a matching key
     * here replaces the built-in value.
     */
    private Map<String, String> utParams;
    //播放时长
    private long mLatestTime;
    /**
     * Summed over the whole lifetime of the view and never reset, unlike mDurationTime, which
     * starts over after each end event.
     */
    private long mRealPlayTime;
    /**
     * Set by commitVideoComplete on the first end event of a round and read there to drop repeat
     * end events.
     */
    private boolean mHasCommitVideoComplete;
    //播放次数
    private int mPlaytimes;
    /**
     * Only ever incremented; once it is above zero, every later event reports complete as 1.
     */
    private int mPlayCompleteCount;
    /**
     * Milliseconds accumulated the same way as mRealPlayTime but zeroed after each end event, so
     * it holds the time watched in the current round.
     */
    private int mDurationTime;

    public AliVideoView(Context context, String url, boolean isLive, boolean hasFullBtn) {
        this.mMuted = false;
        this.mContext = context;
        this.videoUrl = url;
        this.mIsLive = isLive;
        this.hasFullBtn = hasFullBtn;

        this.mVideoView = new TaoLiveVideoView(context);
        // Must run after mVideoView and mIsLive are assigned, because it applies the config to the
        // view and picks the scenario from the live flag.
        initConfig();
        this.mVideoView.setSurfaceListener(new TaoLiveVideoView.SurfaceListener() {
            @Override
            public void onSurfaceCreated() {
                // Autoplay waits until a surface exists, and mFirstLoad stops a recreated surface
                // from restarting playback.
                if (mAutoPlay && mFirstLoad) {
                    mVideoView.start();
                    mFirstLoad = false;
                }
            }

            @Override
            public void onSurfaceDestroyed() {
                Log.d(TAG, "onSurfaceDestroyed");
                // Losing the surface counts as the end of viewing. An end event is sent unless
                // completion already sent one. Zeroing mLatestTime keeps the time without a
                // surface out of the next progress tick.
                mVideoStarted = false;
                commitCloseUT();
                mLatestTime = 0L;
            }
        });

        this.mVideoView.registerOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                if (statusListener != null) {
                    statusListener.onComplete();
                }
                // Incremented before the end event is built, so that event already reports
                // complete as 1.
                mPlayCompleteCount++;
                commitCompleteUT();
                mVideoStarted = false;
                // The flag stays set after the end event has been committed, so a surface
                // teardown does not commit a second one; a later replay clears it in onStart.
                mHasCommitVideoComplete = true;
                // Restamped so that a progress tick after completion measures only from this
                // point.
                mLatestTime = System.currentTimeMillis();
            }
        });
        this.mVideoView.registerOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                if (statusListener != null) {
                    statusListener.onError(extra);
                }
                // Returning false leaves the error unhandled by this listener.
                return false;
            }
        });
        this.mVideoView.registerOnStartListener(new TaoLiveVideoView.OnStartListener() {
            @Override
            public void onStart(IMediaPlayer iMediaPlayer) {
                // The play event and the time stamp are only produced when a status listener is
                // registered at the moment playback starts.
                if (statusListener != null) {
                    statusListener.onStart();
                    // Cleared before the play event so that the end event of this new round is not
                    // suppressed by the previous round.
                    mHasCommitVideoComplete = false;
                    commitPlayUT();
                    mLatestTime = System.currentTimeMillis();
                }
            }
        });
        this.mVideoView.registerOnPauseListener(new TaoLiveVideoView.OnPauseListener() {
            @Override
            public void onPause(IMediaPlayer iMediaPlayer) {
                if (statusListener != null) {
                    statusListener.onPause();
                    Map<String, String> params = new HashMap<>();
                    // A pause event carries the total watch time so far, and it leaves
                    // mDurationTime running.
                    params.put("playTime", String.valueOf(mRealPlayTime));
                    commitVideoComplete(false, params);
                }
            }
        });

        this.mVideoView.registerOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, long what, long l1, long l2, Object o) {
                // The event code arrives as a long and is narrowed to int for the switch; codes
                // not listed are ignored.
                switch ((int) what) {
                    case 3: // first video frame rendered
                        if (statusListener != null) {
                            statusListener.onFirstFrameRendered();
                        }
                        break;
                    case 701: // buffering started
                        if (statusListener != null) {
                            statusListener.onStalled();
                        }
                        break;
                    case 702: // buffering ended
                        if (statusListener != null) {
                            statusListener.onBufferEnd();
                        }
                        break;
                }
                // Every info event is reported as handled, including codes the switch does not
                // list.
                return true;
            }
        });
        this.mVideoView.registerOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                if (statusListener != null) {
                    statusListener.onPrepared();
                }
                // Starting the clock at prepare means the gap between prepare and the first
                // progress tick is counted as watch time.
                mLatestTime = System.currentTimeMillis();
            }
        });

        // Looping is applied only to on-demand video; a live stream never gets a looping setting.
        if (!mIsLive) {
            this.mVideoView.setLooping(isLoop);
        }
        // Controls are shown by default; for live streams setControls does nothing, so no
        // controller is created.
        setControls(true);
        this.mVideoView.setVideoPath(url);
        // Stays the same for the life of this view, even if setVideoPath later changes the source.
        mPlaySessionId = DWStringUtils.genVideoSessionId(LoginStorage.getInstance().getUserId(), UTDevice.getUtdid(AppUtil.getApplication()));
    }

    public AliVideoView(Context context, String url) {
        this(context, url, false, true);
    }

    public AliVideoView(Context context, String url, boolean hasFullBtn) {
        this(context, url, false, hasFullBtn);
    }

    public AliVideoView(Context context, String url, boolean isLive, boolean hasFullBtn, Map<String, String> setUtParams) {
        this(context, url, isLive, hasFullBtn);
        // Set after the delegated constructor has finished wiring the player.
        this.utParams = setUtParams;
    }

    protected void initConfig() {
        this.mConfig = new TaoLiveVideoViewConfig("CBUVideo");
        this.mConfig.mRenderType = 2;
        // The scenario type is chosen from the live flag.
        this.mConfig.mScenarioType = this.mIsLive ? 0 : 2;
        this.mConfig.mScaleType = 0;
        this.mVideoView.initConfig(this.mConfig);
    }


    public void setVideoPath(String videoPath) {
        this.videoUrl = videoPath;
        // Only the source changes; the session id, counters and flags keep their values from the
        // previous video.
        this.mVideoView.setVideoPath(videoPath);
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }

    public View getView() {
        return this.mVideoView;
    }

    @Override
    public View getVideoView() {
        return getView();
    }

    /**
     * Same as setStatusListener: the listener gets every playback event forwarded from the player.
     */
    public void setOnVideoStatusListener(IOnVideoStatusListener listener) {
        setStatusListener(listener);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.mAutoPlay = autoPlay;
    }

    public void setControls(boolean controls) {
        // Live streams never get a controller, so both showing and hiding are skipped for them.
        if (!this.mIsLive) {
            if (controls) {
                // The controller is created once and reused; later calls only show or hide it.
                if (this.mController == null) {
                    this.mController = new PlayerController(this.mContext, this.mVideoView);
                    this.mController.setDefaultControllerHolder();
                    this.mController.setPlayProgressListener(new PlayerController.PlayProgressListener() {
                        public void onPlayProgress(int position) {
                            if (statusListener != null) {
                                // The position is reported in whole seconds by integer division,
                                // for example 4500 ms becomes 4.
                                statusListener.onTimeUpdate(position / 1000);
                            }
                            // A zero stamp means no start point is known, for example after a
                            // surface teardown, so that tick only sets the stamp. For example, a
                            // stamp at 10000 ms and a tick at 10500 ms add 500 ms to both totals.
                            if (mLatestTime != 0L) {
                                mRealPlayTime = mRealPlayTime + (System.currentTimeMillis() - mLatestTime);
                                mDurationTime = (int) (mDurationTime + (System.currentTimeMillis() - mLatestTime));
                            }
                            mLatestTime = System.currentTimeMillis();
                        }
                    });
                    this.mController.setToggleScreenListener(new PlayerController.ToggleScreenListener() {
                        public boolean toFullScreen() {
                            // Touches on the video are blocked while in full screen and restored
                            // on return to normal size.
                            mVideoView.blockTouchEvent(true);
                            return false;
                        }

                        public boolean toNormalScreen() {
                            mVideoView.blockTouchEvent(false);
                            return false;
                        }
                    });
                }
                // With a full-screen button the controller is shown with its defaults; otherwise
                // showController is called with the argument 2.
                if (this.hasFullBtn) {
                    this.mController.showController();
                } else {
                    this.mController.showController(2);
                }
                this.mController.refreshController();
            } else if (this.mController != null) {
                this.mController.hideController();
            }
        }

    }

    public void setMuted(boolean muted) {
        this.mMuted = muted;
        this.mVideoView.setMuted(muted);
    }

    public boolean getMuted() {
        return this.mMuted;
    }

    public void setScale(String scale) {
        IRenderView renderView = this.mVideoView.getRenderView();
        if (renderView != null) {
            // Scale strings other than contain and cover, and a missing render view, leave the
            // aspect ratio unchanged.
            if ("contain".equals(scale)) {
                renderView.setAspectRatio(0);
            } else if ("cover".equals(scale)) {
                renderView.setAspectRatio(1);
            }
        }

    }

    public void setLandscape(boolean landscape) {
    }

    public PlayerController getController() {
        return this.mController;
    }

    public void setVolume(float volume) {
        this.mVideoView.setVolume(volume, volume);
    }

    public void setCurrentTime(long currentTime) {
        if (!this.mIsLive) {
            // The value goes to seekTo unchanged apart from narrowing to int, whereas
            // getCurrentTime returns seconds.
            this.mVideoView.seekTo((int) currentTime);
        }

    }

    public long getCurrentTime() {
        // Live streams always report 0; otherwise milliseconds are cut down to whole seconds, for
        // example 2999 becomes 2.
        return this.mIsLive ? 0L : (long) (this.mVideoView.getCurrentPosition() / 1000);
    }

    public int getVideoWidth() {
        return this.mVideoView.getVideoWidth();
    }

    public int getVideoHeight() {
        return this.mVideoView.getVideoHeight();
    }

    public boolean isPlaying() {
        return this.mVideoView.isPlaying();
    }

    public void pause() {
        this.mVideoView.pause();
    }

    public void play() {
        this.mVideoView.start();
    }

    @Override
    public void start() {
        play();
    }

    @Override
    public void stop() {
        this.mVideoView.stopPlayback();
    }

    @Override
    public void release() {
        destroy();
    }

    public void destroy() {
        // The controller is destroyed after the view and then nulled, so a second call skips it
        // instead of destroying it again.
        this.mVideoView.release();
        if (this.mController != null) {
            this.mController.destroy();
            this.mController = null;
        }
    }

    private void commitCompleteUT() {
        Map<String, String> params = new HashMap<>();
        // completeTime is the full duration, since playback reached the end.
        params.put("completeTime", String.valueOf(mVideoView.getDuration()));
        params.put("playTime", String.valueOf(mRealPlayTime));
        commitVideoComplete(true, params);
    }

    private void commitCloseUT() {
        Map<String, String> params = new HashMap<>();
        // closeTime is the position at the moment the surface went away.
        params.put("closeTime", String.valueOf(mVideoView.getCurrentPosition()));
        params.put("playTime", String.valueOf(mRealPlayTime));
        commitVideoComplete(true, params);
    }

    private void commitPlayUT() {
        // Resuming after a pause sends no new play event, because mVideoStarted is cleared only on
        // completion or surface teardown.
        if (!mVideoStarted) {
            Map<String, String> map = new HashMap<>();
            // wifiAuto records only the autoplay setting; no network state is read here.
            if (mAutoPlay) {
                map.put("wifiAuto", "true");
            } else {
                map.put("wifiAuto", "false");
            }
            map.put("mute", Boolean.toString(mMuted));
            if (this.utParams != null) {
                map.putAll(this.utParams);
            }

            // The spm value comes from the URL extra of the launching Activity's intent. spm-url
            // is left out for a non-Activity context, an empty extra, or a URL with no spm
            // parameter.
            if (mContext instanceof Activity) {
                Intent intent = ((Activity) mContext).getIntent();
                String url = intent.getStringExtra("URL");
                if (!TextUtils.isEmpty(url)) {
                    Uri uri = Uri.parse(url);
                    if (uri != null) {
                        String spm = uri.getQueryParameter("spm");
                        if (!TextUtils.isEmpty(spm)) {
                            map.put("spm-url", spm);
                        }
                    }
                }
            }

            map.put("userId", LoginStorage.getInstance().getUserId());
            map.put("play_sid", mPlaySessionId);
            map.put("barrage", "false");
            map.put("instance_playid", mPlaySessionId);
            map.put("likes", "false");
            DataTrack.getInstance().customEvent("", 12002, this.videoUrl, "", "", map);
            mVideoStarted = true;
        }
    }


    private void commitVideoComplete(boolean complete, Map<String, String> params) {
        // End events are committed at most once until the flag is cleared by onStart, while
        // pause events (complete == false) always go through, never set the
        // flag and never bump play_times.
        if (!(mHasCommitVideoComplete && complete)) {
            // The first end event of a round sets the flag, so end events from paths other than
            // onCompletion, such as surface teardown, also block later duplicates.
            if (!mHasCommitVideoComplete && complete) {
                mHasCommitVideoComplete = true;
            }

            if (complete) {
                // play_times counts the end events this view has sent. For example, a completion,
                // a replay and then a surface teardown give 2.
                mPlaytimes = mPlaytimes + 1;
            }
            if (mContext instanceof Activity) {
                Intent intent = ((Activity) mContext).getIntent();
                String url = intent.getStringExtra("URL");
                if (!TextUtils.isEmpty(url)) {
                    Uri uri = Uri.parse(url);
                    if (uri != null) {
                        String spm = uri.getQueryParameter("spm");
                        if (!TextUtils.isEmpty(spm)) {
                            params.put("spm-url", spm);
                        }
                    }
                }
            }

            params.put("userId", LoginStorage.getInstance().getUserId());
            params.put("video_duration", String.valueOf(mVideoView.getDuration()));
            // complete reflects whether playback has ever reached the end, not the kind of this
            // event, so a pause after a finished round still reports 1.
            params.put("complete", this.mPlayCompleteCount == 0 ? "0" : "1");
            params.put("full", "0");
            params.put("play_sid", mPlaySessionId);
            params.put("play_type", complete ? "end" : "pause");
            params.put("play_times", String.valueOf(mPlaytimes));
            params.put("instance_playid", mPlaySessionId);
            params.put("duration_time", String.valueOf(mDurationTime));

            if (this.utParams != null) {
                // Merged last, so caller extras can override any built-in key, including play_type
                // and playTime.
                params.putAll(this.utParams);
            }
            // The fifth argument is read back from params after the merge, so it carries whatever
            // playTime value won.
            DataTrack.getInstance().customEvent("", 12003, this.videoUrl, "", params.get("playTime"), params);

            if (complete) {
                // Zeroed only after an end event, so pause events report the time accumulated
                // since the last end event.
                mDurationTime = 0;
            }
        }

    }
}
