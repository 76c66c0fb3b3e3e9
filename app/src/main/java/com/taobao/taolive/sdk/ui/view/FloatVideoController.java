/*
 * Runs a floating mini video player inside a parent view and keeps it in step with the host's
 * lifecycle. Float data comes from an IDataProvider; the float view is then built, the live,
 * replay or short-video URL plays muted and looping, and exposure, click and play-duration events
 * are tracked. Lifecycle callbacks and the public show/dismiss calls share flags that decide
 * whether to re-create the view, reload data, only toggle visibility, or tear everything down.
 * Data callbacks hand their view work to Handler_. forceDismiss keeps data for a later show, while
 * forceDestroy drops the context so show() becomes a no-op.
 */
package com.taobao.taolive.sdk.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Outline;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.livecore.mtop.detail_new.AliLiveNewDetailData;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.ut.util.PageUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.taobao.mediaplay.MediaPlayViewProxy;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoViewConfig;
import com.taobao.taolive.sdk.business.detail.AliFloatExtraVideoData;
import com.taobao.taolive.sdk.business.detail.AliFloatVideoData;
import com.taobao.taolive.sdk.core.TBLiveRuntime;
import com.taobao.taolive.sdk.core.impl.FloatVideoDataProvider;
import com.taobao.taolive.sdk.core.interfaces.IDataProvider;
import com.taobao.taolive.sdk.ui.component.dw.CBUDWVideoPlayer;
import com.taobao.taolive.sdk.ui.component.dw.DWPreloadManager;
import com.taobao.taolive.sdk.utils.EvoSecondsOnHelper;
import com.taobao.taolive.sdk.utils.LiveMiniPlayMonitor;
import com.taobao.taolive.sdk.utils.LivePlayerTrace;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class FloatVideoController implements LifecycleObserver, IDataProvider.IDataLoadListener {
    public static final String TAG = "FloatVideoController";

    /**
     * Called from videoViewStart: onSuccess gets the URL handed to the player, and onError is
     * called when there is no video view or no data to play.
     */
    public interface IVideoEventCallback {
        void onSuccess(String url);

        void onError();
    }

    protected FloatVideoView mFloatView;
    protected ViewGroup mParentView;

    protected TaoLiveVideoView mVideoView;
    protected Map<String, String> mOptions = new HashMap<>();
    protected Map<String, String> mTrackArgs = new HashMap<>();

    /**
     * True from loadData until the provider reports success or forceDestroy runs; while true,
     * show, resume, dismiss and destroy take their "busy" branches. It is volatile because
     * provider callbacks may arrive on another thread.
     */
    protected volatile boolean mDataLoading;
    protected boolean mAttached;
    protected boolean mIsVisible;
    /**
     * Read inside data-load callbacks to decide whether to show right away or wait for the next
     * resume().
     */
    protected volatile boolean mResumed;
    protected boolean mDismissed;
    /**
     * Set only by the close button and cleared only by forceDestroy; while set, resume() never
     * restarts playback and show() only toggles visibility.
     */
    protected boolean mDismissedByUser;
    /**
     * Starts false, so dismiss() does nothing until forceDismiss, forceDestroy or
     * setDismissible(true) enables it.
     */
    protected boolean mDismissible;

    protected volatile AliFloatVideoData mData;
    protected Context mContext;
    /**
     * Identity string of this instance, from Object.toString, passed to every LiveMiniPlayMonitor
     * call so player events of one controller can be correlated.
     */
    private String floatControllerCode;
    protected IDataProvider mDataProvider;
    private IVideoEventCallback mVideoEventCallback;
    private AliLiveNewDetailData.TrackInfo trackInfo;
    private String trackUrl;

    private boolean mIsClickFloat = false;          //是否点击了浮层

    /**
     * Registration comes last because a LifecycleOwner replays past events such as ON_CREATE to a
     * new observer, and create() needs the parent and options already set.
     */
    public FloatVideoController(Context context, ViewGroup parent, Map<String, String> options) {
        mContext = context;
        floatControllerCode = this.toString();
        setParent(parent);
        setOptions(options);
        registerLifecycleObserver();
    }

    protected void registerLifecycleObserver() {
        // Removing before adding keeps a repeated registration from dispatching events twice; if
        // the context is not a LifecycleOwner, the lifecycle methods must be called by hand.
        if (mContext instanceof LifecycleOwner) {
            ((LifecycleOwner) mContext).getLifecycle().removeObserver(this);
            ((LifecycleOwner) mContext).getLifecycle().addObserver(this);
        }
    }

    public void setVideoEventCallback(IVideoEventCallback videoEventCallback) {
        mVideoEventCallback = videoEventCallback;
    }

    public void setParent(ViewGroup parent) {
        mParentView = parent;
    }

    public void setOptions(Map<String, String> options) {
        mOptions = options;
    }

    public Map<String, String> getOptions() {
        return mOptions;
    }

    /**
     * 业务接口获取数据
     */
    protected IDataProvider getDataProvider() {
        // Created lazily; forceDestroy nulls it, so the next load builds a fresh provider.
        if (mDataProvider == null) {
            mDataProvider = new FloatVideoDataProvider();
        }
        return mDataProvider;
    }

    /**
     * 如果没有Visible View，则Show，有则直接Visible
     */
    public void show() {
        // After forceDestroy mContext is null, so a destroyed controller can never be shown again.
        if (pageFinish()) {
            return;
        }

        // Loading, already playing, or closed by the user: no reload and no playback change, only
        // visibility.
        if (mDataLoading || isVideViewPlaying() || mDismissedByUser) {
            if (!mIsVisible) {
                setFloatViewVisible(true);
            }
        } else {
            // forceDismiss removed the view and cleared mAttached, so createView re-adds it and
            // builds a new video view.
            if (mDismissed) {//销毁后再创建
                createView();
            }

            // If the manager refuses, the whole controller is destroyed rather than just hidden.
            if (!FloatVideoViewManager.getInstance().allowShow(mContext)) {
                forceDestroy();
                return;
            }

            // Cached data is reused; otherwise onDataLoadSuccess shows the view once loading
            // finishes, provided the host is resumed.
            if (mData == null) {
                loadData();
            } else {
                startShowFloatView();
            }
        }

    }

    private boolean pageFinish() {
        return mContext == null || (mContext instanceof Activity && ((Activity) mContext).isFinishing());
    }

    protected void loadData() {
        // Set before the request so calls made during loading take the loading branch.
        mDataLoading = true;
        IDataProvider provider = getDataProvider();
        provider.setDataLoadListener(this);
        provider.setOptions(mOptions);
        provider.requestData();
    }

    @Override
    public void onDataLoadSuccess(Object data) {
        // Loading is cleared even when the payload has another type, in which case mData stays as
        // it was.
        mDataLoading = false;
        if (data instanceof AliFloatVideoData) {
            mData = (AliFloatVideoData) data;
            preloadVideoFromOd(mData);
            // If not resumed, nothing is shown now; the next resume() calls startShowFloatView
            // with the stored data.
            if (mResumed) {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        startShowFloatView();
                    }
                });
            }
        }
    }

    @Override
    public void onExtraDataLoadSuccess(Object data) {
        // Highlights are saved into mData so a later resume() can render them; the on-screen
        // update runs only when resumed.
        if(data instanceof AliFloatExtraVideoData && mData != null) {
            mData.highlights = ((AliFloatExtraVideoData) data).highlights;
        }
        if (mResumed) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (!(data instanceof AliFloatExtraVideoData)) return;
                    updateBottomContent(((AliFloatExtraVideoData) data).highlights);
                    renderAtmosphere((AliFloatExtraVideoData) data);
                }
            });
        }
    }

    @Override
    public void onDataLoadFail(Object error) {
        // Any load failure tears down the whole controller, on the main handler.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                forceDestroy();
            }
        });
    }

    private void startShowFloatView() {
        // Stops when there is no data, when all three URLs are empty, or when the manager refuses
        // and the user has not tapped the float. Outside the "wp" scene, or with null options,
        // this dismisses the float. In the "wp" scene it falls through and the show path
        // continues.
        if (mData == null || (TextUtils.isEmpty(mData.liveUrl) && TextUtils.isEmpty(mData.replayUrl) && TextUtils.isEmpty(mData.videoUrl)) || (!FloatVideoViewManager.getInstance().allowShow(mContext)&&!mIsClickFloat)) {
            if (mOptions == null) {
                forceDismiss();
                return;
            }
            try {
                if (!"wp".equals(mOptions.get("scene"))) {
                    forceDismiss();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mContext != null && mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        // initTrackArgs clears and rebuilds mTrackArgs first, so the exposure event below carries
        // this data's values plus expoData and the page's SPM values.
        initTrackArgs(mData);
        updateFloatView();
        videoViewStart();
        if (mData.trackInfo != null && !TextUtils.isEmpty(mData.trackInfo.getString("expoData"))) {
            mTrackArgs.put("expoData", mData.trackInfo.getString("expoData"));
        }
        // SPM values are merged last, so they override same-named keys taken from options.
        HashMap<String, String> utParmas = SpmDataCenter.getInstance().getSpmViewValues(PageUtil.getPageName(), "", 0);
        mTrackArgs.putAll(utParmas);
        DataTrack.getInstance().viewExpose("", "LiveMiniPlayerDidShow", 0, mTrackArgs);
    }

    /**
     * Runs only when the OD seconds-on switch is hit and the scene is exactly "OD", compared
     * case-sensitively here. It extracts a video id from videoUrl and preloads it; any exception
     * is swallowed.
     */
    private void preloadVideoFromOd(AliFloatVideoData mData) {
        if(!EvoSecondsOnHelper.getInstance().isHitOdSecondsOn()){
            return;
        }
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mOptions != null) {
                        String scene = mOptions.get("scene");
                        if (TextUtils.equals("OD", scene)) {
                            String videoId = CBUDWVideoPlayer.extractVideoId(mData.videoUrl);
                            DWPreloadManager.getInstance().putVideoId(videoId);
                            DWPreloadManager.getInstance().preload(mContext, "cbu_od_mini");
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    public void dismiss() {
        // Dismissal is refused while loading, while the host is resumed, or before dismissing has
        // been enabled.
        if (!mDataLoading && !mResumed && mDismissible) {
            forceDismiss();
        }
    }

    /**
     * Hides the view, releases the player and removes the view, but keeps mData and options so
     * show() can rebuild and replay without reloading. mVideoView stays referenced; createView
     * replaces it with a new instance.
     */
    public void forceDismiss() {
        hide();
        setDismissible(true);
        mDismissed = true;
        if (mVideoView != null) {
            mVideoView.release();
            LiveMiniPlayMonitor.trackPlayerRelease(floatControllerCode, mData);
        }
        if (mFloatView != null) {
            mFloatView.remove();
        }
        mAttached = false;
    }

    public void hide() {
        setFloatViewVisible(false);
    }

    private void setFloatViewVisible(boolean visible) {
        // With no float view, mIsVisible is left unchanged.
        if (mFloatView != null) {
            this.mIsVisible = visible;
            if (visible) {
                mFloatView.setVisibility(View.VISIBLE);
            } else {
                mFloatView.setVisibility(View.GONE);
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void create() {
        createView();
        loadData();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void start() {

    }

    /**
     * Guarded by mAttached so repeated calls do not add a second view. The FloatVideoView object
     * is reused, but a new TaoLiveVideoView is created on every call.
     */
    protected void createView() {
        if (mAttached) {
            return;
        }

        if (mFloatView == null) {
            mFloatView = new FloatVideoView(mContext);
        }

        initVideoView();
        mFloatView.setVideoView(mVideoView);
        if (mFloatView.getParent() == null && mParentView != null) {
            mFloatView.add(mParentView);
        }
        // Placed one screen width to the right, off screen, until the first-frame info event sets
        // translationX back to 0.
        mFloatView.setTranslationX(DisplayUtil.getScreenWidth());
        mAttached = true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resume() {
        mResumed = true;

        // Resuming while loading or while playing only restarts playback, and after the user
        // closed the view nothing is restarted. Otherwise this is the normal full show path.
        if (mDataLoading || isVideViewPlaying() || mDismissedByUser) {
            if (!mDismissedByUser) {
                videoViewStart();
            }
        } else {
            // Normal full show path, then re-applies highlights that arrived while paused.
            startShowFloatView();
            if (mData != null && !TextUtils.isEmpty(mData.highlights)) {
                updateBottomContent(mData.highlights);
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
        mResumed = false;
        videoViewPause();
        // Closes the open play-duration span; resetting to 0 keeps a second pause from reporting
        // it again.
        if (playStreamTime > 0) {
            trackEnd();
            playStreamTime = 0;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void stop() {
        if (isVideViewPlaying()) {
            videoViewPause();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        // Cleanup is skipped while loading, after a dismiss or while resumed, leaving the
        // controller as it is.
        if (!mDataLoading && !mDismissed && !mResumed) {
            forceDestroy();
        }
    }

    public void forceDestroy() {
        // Deregisters from the manager and destroys the provider before dismissing. References and
        // flags are then reset; mDismissible ends true.
        FloatVideoViewManager.getInstance().remove(mContext);
        if (mDataProvider != null) {
            mDataProvider.destroy();
        }
        if (!mDismissed) {
            forceDismiss();
        }
        mDataProvider = null;
        mData = null;
        mTrackArgs.clear();
        mContext = null;
        mOptions = null;
        mVideoView = null;
        mFloatView = null;
        mDataLoading = false;
        mAttached = false;
        mIsVisible = false;
        mResumed = false;
        mDismissed = false;
        mDismissedByUser = false;
        mDismissible = true;
    }

    public void setDismissible(boolean canDismiss) {
        mDismissible = canDismiss;
    }

    protected void initVideoView() {
        mVideoView = new TaoLiveVideoView(mContext);
        TaoLiveVideoViewConfig config = new TaoLiveVideoViewConfig("CBUVideo");
        config.mRenderType = 2;
        config.mScenarioType = 0;
        config.mScaleType = 1;
        if (mVideoView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Clips the video to a rectangle with 6 dp rounded corners sized to the measured
                // view, on API 21 and above.
                mVideoView.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setRoundRect(new Rect(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight()), DisplayUtil.dipToPixel(6.0f));
                    }
                });
                mVideoView.setClipToOutline(true);

            }
            mVideoView.initConfig(config);
            // Muted by default; processVideoViewForMelleRel may unmute it in the "wp" scene.
            mVideoView.setMuted(true);
            mVideoView.setLooping(true);
            mVideoView.registerOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer mp, int what, int extra) {
                    // Any player error records the event and dismisses the float; returning false
                    // does not consume the error.
                    LiveMiniPlayMonitor.trackPlayerEventError(floatControllerCode, mData);
                    forceDismiss();
                    return false;
                }
            });
            mVideoView.registerOnInfoListener(new IMediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(IMediaPlayer iMediaPlayer, long l, long l1, long l2, Object obj) {
                    if (mVideoView != null) {
                        int playerEvent = (int) l;
                        // 10002: first frame rendered
                        if (playerEvent == 10002) {
                            // Slides the float on screen and ends the timing spans that
                            // videoViewStart opened. SeekTime is ended only when offsetTime > 0,
                            // matching where it was started.
                            mFloatView.setTranslationX(0);
                            LiveMiniPlayMonitor.trackPlayerIsVisible(floatControllerCode, mData);
                            if (mData.living) {
                                LiveMiniPlayMonitor.tracePerformanceEnd("FirstLiveFrameRender");
                            } else {
                                LiveMiniPlayMonitor.tracePerformanceEnd("FirstVideoFrameRender");
                                if (mData.offsetTime > 0) {
                                    LiveMiniPlayMonitor.tracePerformanceEnd("SeekTime");
                                }
                            }
                        }
                    }
                    return false;
                }
            });
        }
    }

    protected void updateFloatView() {
        // Needs view, data and context; otherwise the listeners and texts are left as they were.
        if (mFloatView != null && mData != null && mContext != null) {
            mFloatView.setVideoCoverImage(mData.coverImg);
            mFloatView.setOnCloseListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before forceDismiss so later show() and resume() calls do not restart
                    // playback.
                    mDismissedByUser = true;
                    forceDismiss();
                    if (mData.trackInfo != null && !TextUtils.isEmpty(mData.trackInfo.getString("clickTrack"))) {
                        mTrackArgs.put("clickTrack", mData.trackInfo.getString("clickTrack"));
                    }
                    DataTrack.getInstance().viewClick("", "LiveMiniPlayerDidClose", mTrackArgs);
                }
            });
            mFloatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mData == null || TextUtils.isEmpty(mData.linkUrl)) {
                        return;
                    }
                    // Lets a later startShowFloatView pass even when the manager disallows
                    // showing.
                    mIsClickFloat = true;
                    String url = mData.linkUrl;
                    //链接处理
                    if ("wp".equalsIgnoreCase(getScene())) {
                        url = processLinkUrlForMelleRel(url);
                    } else if ("od".equalsIgnoreCase(getScene())) {
                        url = processLinkUrlForOD(url);
                        url = url + "&sceneName=" + getScene();

                        String coverImgTemp = "";
                        if (!TextUtils.isEmpty(mData.coverImg)) {
                            coverImgTemp = mData.coverImg;
                        } else {
                            // Falls back to the manager's cached cover when the data has none.
                            coverImgTemp = FloatVideoViewManager.getInstance().getFloatCover();
                        }
                        if (!TextUtils.isEmpty(coverImgTemp)) {
                            url = url + "&coverImg=" + Uri.encode(coverImgTemp);
                        }
                    }
                    // For short videos with vvArgs, the encoded player URL and vvArgs are passed
                    // on to the target page.
                    if (mData.isShortVideo() && !TextUtils.isEmpty(mData.videoUrl) && mData.trackInfo != null && mData.trackInfo.get("vvArgs") != null) {
                        url = url + "&liveURL=" + Uri.encode(mData.videoUrl) + "&trackInfo=" + Uri.encode(mData.trackInfo.get("vvArgs").toString());
                    }

                    Navn.from().to(Uri.parse(url));
                    if (mData.trackInfo != null && !TextUtils.isEmpty(mData.trackInfo.getString("clickTrack"))) {
                        mTrackArgs.put("clickTrack", mData.trackInfo.getString("clickTrack"));
                    }
                    DataTrack.getInstance().viewClick("", "LiveMiniPlayerDidClick", mTrackArgs);
                }
            });

            mFloatView.setTitleText(mData.living ? mContext.getString(R.string.float_video_view_title_live) : mContext.getString(R.string.float_video_view_title_replay));
        }
    }

    private void videoViewStart() {
        if (mVideoView != null && mData != null) {
            String url;
            // URL choice: live uses liveUrl, otherwise replayUrl, and a short video always
            // overrides both with videoUrl. For example, living=true with isShortVideo() plays
            // videoUrl.
            if (mData.living) {
                url = mData.liveUrl;
            } else {
                url = mData.replayUrl;
            }

            if (mData.isShortVideo()) {
                url = mData.videoUrl;
            }

            // Live uses trackInfo; replay prefers ipvTrackInfo and falls back to trackInfo. Each
            // is converted to TrackInfo by a JSON round trip.
            if (mData.living) {
                trackInfo = mData.trackInfo != null ? JSONObject.parseObject(mData.trackInfo.toJSONString(), AliLiveNewDetailData.TrackInfo.class) : null;
            } else {
                if (mData.ipvTrackInfo != null) {
                    trackInfo = JSONObject.parseObject(mData.ipvTrackInfo.toJSONString(), AliLiveNewDetailData.TrackInfo.class);
                } else {
                    trackInfo = mData.trackInfo != null ? JSONObject.parseObject(mData.trackInfo.toJSONString(), AliLiveNewDetailData.TrackInfo.class) : null;
                }
            }

            // Stores the chosen URL too, so getTrackInfoVVArgs can report it.
            setTrackInfo(trackInfo, url);

            // In the "wp" scene, stops other small players and unmutes this one if any of them was
            // playing.
            processVideoViewForMelleRel(false);

            mVideoView.setVideoPath(url);
            if (mVideoEventCallback != null) {
                mVideoEventCallback.onSuccess(url);
            }
            LiveMiniPlayMonitor.trackPlayerLoadUrl(floatControllerCode, mData);
            if (mData.living) {
                LiveMiniPlayMonitor.tracePerformanceStart("FirstLiveFrameRender");
            } else {
                LiveMiniPlayMonitor.tracePerformanceStart("FirstVideoFrameRender");
            }

            mVideoView.start();
            LiveMiniPlayMonitor.trackPlayerStart(floatControllerCode, mData);
            // Runs after the unmute above, so an explicit "muted"="true" option always wins.
            if (mOptions != null && mOptions.get("muted") != null && mOptions.get("muted").equals("true")) {
                mVideoView.setMuted(true);
            }
            trackStart();
            // offsetTime is in seconds and the player takes milliseconds: offsetTime 30 gives
            // seekTo(30000). The duration span is closed and reopened at the seek.
            if (!mData.living && mData.offsetTime > 0) {
                mVideoView.seekTo(mData.offsetTime * 1000);
                LiveMiniPlayMonitor.tracePerformanceStart("SeekTime");
                trackEnd();
                trackStart();
            }
        } else {
            if (mVideoEventCallback != null) {
                mVideoEventCallback.onError();
            }
        }
    }

    private boolean isVideViewPlaying() {
        return mVideoView != null && mVideoView.isPlaying();
    }

    private void videoViewPause() {
        if (mVideoView != null) {
            mVideoView.pause();
            LiveMiniPlayMonitor.trackPlayerPause(floatControllerCode, mData);
        }
    }

    private void renderAtmosphere(AliFloatExtraVideoData data) {
    }

    private void updateBottomContent(Object obj) {
        // Only records a selling-point exposure with sellpoint "0", overwriting the value
        // initTrackArgs set; the view itself is not changed.
        if (mFloatView != null && mData != null && obj instanceof String) {
            mTrackArgs.put("sellpoint", "0");
            DataTrack.getInstance().viewExpose("", "LiveMiniPlayerSellpointDidShow", 0, mTrackArgs);
        }
    }

    /**
     * track 的公共参数
     */
    protected void initTrackArgs(AliFloatVideoData data) {
        // Cleared first so keys from earlier data or options do not leak into this exposure.
        mTrackArgs.clear();
        if (data != null) {

            // "1" means live, "2" means not live.
            mTrackArgs.put("living", data.living ? "1" : "2");
            mTrackArgs.put("type", mData.type);
            if (data.liveId != null) {
                mTrackArgs.put("feedId", data.liveId);
            }

            if (data.userId != null) {
                mTrackArgs.put("hostId", data.userId);
            }

            String sellpoint = "0";
            // Sellpoint is "1" whenever highlights match neither default bottom text; null
            // highlights also give "1".
            if (mContext != null && !TextUtils.equals(mContext.getString(R.string.float_video_view_bottom_text_replay), mData.highlights) && !TextUtils.equals(mContext.getString(R.string.float_video_view_bottom_text_live), mData.highlights)) {
                sellpoint = "1";
            }
            mTrackArgs.put("sellpoint", sellpoint);

        }
        // Options are merged after the data fields, so an option with the same key overrides them;
        // yanxuan_atmosphere is written after and cannot be overridden.
        if (mOptions != null && !mOptions.isEmpty()) {
            mTrackArgs.putAll(mOptions);
        }

        if (data != null) {
            mTrackArgs.put("yanxuan_atmosphere", data.is1688Selection ? "1" : "2");
        }
    }

    private String getScene() {
        // Returns "" when options are null and null when there is no "scene" key. Either way, the
        // case-insensitive comparisons used by callers fail.
        if (getOptions() != null) {
            return getOptions().get("scene");
        }
        return "";
    }

    private void processVideoViewForMelleRel(boolean isNeedUnmute) {
        // Checks the current AliVideoViewManager's live view and the VideoViewManager's small
        // video view; each one that is playing is destroyed. If either was playing and
        // isNeedUnmute is false, the float takes over with sound.
        if ("wp".equalsIgnoreCase(getScene())) {
            boolean isSmallLivePlaying = false;
            boolean isSmallVideoPlaying = false;
            AliVideoViewManager aliVideoViewManager = TBLiveRuntime.getInstance().getCurVideoViewManager();
            if (aliVideoViewManager != null) {
                MediaPlayViewProxy taoVideoView = aliVideoViewManager.getTaoVideoView();
                if (taoVideoView != null) {
                    isSmallLivePlaying = taoVideoView.isPlaying();
                }
                if (isSmallLivePlaying) {
                    aliVideoViewManager.destroySmallVideoView();
                }
            }
            MediaPlayViewProxy taoVideoView = VideoViewManager.getInstance().getTaoVideoView();
            if (taoVideoView != null) {
                isSmallVideoPlaying = taoVideoView.isPlaying();
            }
            if (isSmallVideoPlaying) {
                VideoViewManager.getInstance().destroySmallVideoView();
            }
            if (!isNeedUnmute) {
                if (mVideoView != null && (isSmallVideoPlaying || isSmallLivePlaying)) {
                    mVideoView.setMuted(false);
                }
            }

        }
    }

    /**
     * The patterns only match parameters preceded by '&', so a parameter right after '?' is kept.
     * For example, "a?x=1&offerId=12&scene=wp" becomes "a?x=1".
     */
    private String processLinkUrlForMelleRel(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Pattern pattern1 = Pattern.compile("&offerId=\\d+");
        Matcher matcher1 = pattern1.matcher(url);
        url = matcher1.replaceAll("");

        Pattern pattern2 = Pattern.compile("&spm=[a-zA-Z0-9_.]+");
        Matcher matcher2 = pattern2.matcher(url);
        url = matcher2.replaceAll("&spm=a262to.11649689.wp_live_floatcard.0");

        Pattern pattern3 = Pattern.compile("&scene=[a-zA-Z0-9_.]+");
        Matcher matcher3 = pattern3.matcher(url);
        url = matcher3.replaceAll("");

        Pattern pattern4 = Pattern.compile("&sceneName=[a-zA-Z0-9_.]+");
        Matcher matcher4 = pattern4.matcher(url);
        url = matcher4.replaceAll("");
        return url;

    }

    /**
     * Only the spm parameter is rewritten, to a fixed value, and only where it follows '&'.
     */
    private String processLinkUrlForOD(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        Pattern pattern2 = Pattern.compile("&spm=[a-zA-Z0-9_.]+");
        Matcher matcher2 = pattern2.matcher(url);
        url = matcher2.replaceAll("&spm=a262eq.8239380.0.0");
        return url;

    }

    private void setTrackInfo(AliLiveNewDetailData.TrackInfo trackInfo, String url) {
        this.trackInfo = trackInfo;
        this.trackUrl = url;
    }

    /**
     * Builds a map from vvArgs by a JSON round trip, adds the played URL, then merges the page's
     * SPM values last so they override. Exceptions inside the try are printed and leave the map as
     * built so far.
     */
    public HashMap<String, String> getTrackInfoVVArgs() {
        HashMap<String, String> result = new HashMap<>();
        try {
            if (this.trackInfo != null) {
                result = JSON.parseObject(JSON.toJSONString(this.trackInfo.vvArgs), HashMap.class);
            }
            if (!this.trackUrl.isEmpty()) {
                result.put("url", this.trackUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        HashMap<String, String> utParmas = SpmDataCenter.getInstance().getSpmViewValues(PageUtil.getPageName(), "", 0);

        result.putAll(utParmas);
        return result;
    }

    /**
     * Server timestamp at which the open play-duration span began; 0 means no span is open, which
     * pause() checks.
     */
    private long playStreamTime = 0;

    /**
     * The start time is taken from TimeStampManager server time, so the span does not depend on
     * the device clock.
     */
    private void trackStart() {
        if (getTrackInfoVVArgs() != null) {
            playStreamTime = TimeStampManager.getServerTime();
            LivePlayerTrace.tracePlayerStart(getTrackInfoVVArgs(), "0");
        }
    }

    private void trackEnd() {
        if (getTrackInfoVVArgs() != null) {
            // Reports the span from playStreamTime to the current server time, together with
            // freshly built vvArgs.
            LivePlayerTrace.tracePlayerEnd(getTrackInfoVVArgs(), "0", playStreamTime, TimeStampManager.getServerTime());
        }
    }
}
