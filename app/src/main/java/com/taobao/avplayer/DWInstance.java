/*
 * Builds and drives one embeddable video player with interactive overlays. The Builder fills a
 * DWInstanceParams, and the constructor copies it, seeds the tracking map, and then does one of
 * two things: for on-demand video it wraps a DWContainer in a FrameLayout and starts loading the
 * url, and for live mode it hands control to a DWLiveController. Player callbacks from the
 * container arrive through the lifecycle methods, which record state such as started and full
 * screen, then pass each event in registration order to mLifecycleListeners, which can include the
 * timeline and comprehension controllers. start() plays and, when an interactive id is set, asks
 * the network adapter for the interactive description; onSuccess parses it, merges its tracking
 * params and, on the UI thread, feeds the timeline controller. Most playback calls do nothing in
 * live mode, where mVideoContainer is never created.
 */
package com.taobao.avplayer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.avplayer.common.IDWActivityListener;
import com.taobao.avplayer.common.IDWEventAdapter;
import com.taobao.avplayer.common.IDWFileUploadAdapter;
import com.taobao.avplayer.common.IDWImageAdapter;
import com.taobao.avplayer.common.IDWLiveRenderListener;
import com.taobao.avplayer.common.IDWMutedChangeListener;
import com.taobao.avplayer.common.IDWRootViewClickListener;
import com.taobao.avplayer.common.IDWNetworkAdapter;
import com.taobao.avplayer.common.IDWNetworkListener;
import com.taobao.avplayer.common.IDWStabilityAdapter;
import com.taobao.avplayer.component.DWComponent;
import com.taobao.avplayer.component.DWComponentWrapperManager;
import com.taobao.avplayer.interactive.DWComponentInfo;
import com.taobao.avplayer.interactive.DWInteractiveInfo;
import com.taobao.avplayer.interactive.comprehension.DWComprehensionController;
import com.taobao.avplayer.interactive.live.DWLiveController;
import com.taobao.avplayer.interactive.timeline.DWTimelineController;
import com.taobao.avplayer.model.DWError;
import com.taobao.avplayer.model.DWRequest;
import com.taobao.avplayer.model.DWResponse;
import com.taobao.avplayer.protocol.DWInteractiveVideoObject;
import com.taobao.avplayer.protocol.DWProtocolParser;
import com.taobao.avplayer.util.UIUtils;
import com.taobao.avplayer.utils.DWViewUtil;
import com.taobao.avplayer.view.DWContainer;
import com.taobao.interactive.sdk.R;
import com.taobao.weex.WXEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One instance is its own player lifecycle listener (the container reports to it), its own network
 * listener (for the interactive query), and an activity listener of which only onKeyDown acts.
 */
public class DWInstance implements IDWObject, IDWVideoPlayerLifecycleListener, IDWActivityListener, IDWNetworkListener {
    /**
     * Marks an id that was never set; start() sends the interactive query only when mInteractiveId
     * differs from it.
     */
    private static final long INVALID = -1;
    protected Context mContext;
    protected FrameLayout mRootView;
    protected IDWUserTrackAdapter mUTAdapter;
    protected IDWNetworkAdapter mNetworkAdapter;
    protected IDWConfigAdapter mConfigAdapter;
    protected IDWImageAdapter mDWImageAdapter;
    protected IDWStabilityAdapter mDWAlarmAdapter;
    protected IDWEventAdapter mDWEventAdapter;
    protected IDWFileUploadAdapter mFileUploadAdapter;
    /**
     * Each player event goes to these listeners in the order they were added;
     * registerLifecycleListener drops nulls and duplicates, and unregister takes them out again.
     */
    protected ArrayList<IDWVideoPlayerLifecycleListener> mLifecycleListeners;
    protected DWTimelineController mTimelineController;
    protected DWContainer mVideoContainer;
    /**
     * Stays INVALID unless Builder.setInteractiveId was called; initUTParams records it as a
     * string, so an unset id is tracked as "-1".
     */
    private long mInteractiveId = INVALID;
    private long mUserId = INVALID;
    /**
     * Pixel size of the video container; the Builder swaps in fallbacks only when setWidth or
     * setHeight is called with a value of zero or less. mHeight also sets the vertical centering
     * in mode 1 and the top margin of align-4 components.
     */
    private int mWidth;
    private int mHeight;
    private String mVideoUrl;
    private String mVideoId;
    /**
     * Only stored and returned; nothing in this class applies it to playback.
     */
    private float mPlayRate = 1.0f;
    /**
     * Interactive infos currently shown; showInteractiveComponent adds each one at most once, hide
     * and remove take it out, and showCurrentInteractiveComponent shows every entry again.
     */
    private List<DWInteractiveInfo> mCurrentInteractiveList;
    private DWLiveController mDWLiveController;
    private IDWLiveRenderListener mIDWLiveRenderListener;
    /**
     * Set by the full-screen and normal-screen callbacks or by setPortrait, and passed as the
     * full-screen flag whenever the current components are shown again.
     */
    private boolean mFullScreen;
    private boolean mLive;
    /**
     * Two values act here: 1 builds a full-window layer with a close button and makes getView
     * return that layer; 2 keeps the timeline and comprehension controllers off the listener list.
     * Any other value, such as the default 0, gets neither.
     */
    private int mVideoMode;
    private ImageView mCloseImgV;
    /**
     * Built only in mode 1; it stays null otherwise, and getView returns mRootView instead.
     */
    private FrameLayout mVideoLayerRootView;
    /**
     * The container's layout params, cached the first time a relative component is added and
     * applied back to the container on every later relative add.
     */
    private FrameLayout.LayoutParams videoLayoutParams;
    private DWComponentWrapperManager mDWComponentWrapperManager;
    private DWComprehensionController mDWComprehensionController;
    private DWInteractiveVideoObject mInteractiveVideoObject;
    /**
     * Written by onVideoStart and read in the runnable that onSuccess posts. Together the two
     * paths create the comprehension controller once both the video has started and the data has
     * arrived, whichever comes last.
     */
    private volatile boolean mVideoStarted;
    private String mFrom;
    /**
     * Shared tracking map that accumulates interactId, page, the caller's entries, mediaType and
     * then the server's params. getUTParams returns this same map object, so later puts land in
     * it.
     */
    private Map<String, String> mUtParams;
    /**
     * When set, onVideoComplete restarts from position 0 before it notifies listeners.
     */
    private boolean mVideoLoop;

    /**
     * Fields are copied first because initUTParams reads mInteractiveId and mFrom, and init reads
     * mLive, mVideoMode and the size.
     */
    DWInstance(DWInstanceParams params) {
        mContext = params.mContext;
        mVideoUrl = params.mVideoUrl;
        mVideoId = params.mVideoId;
        mInteractiveId = params.mInteractiveId;
        mUserId = params.mUserId;
        mWidth = params.mWidth;
        mHeight = params.mHeight;
        mDWImageAdapter = params.mAdapter;
        mNetworkAdapter = params.mNetworkAdapter;
        mUTAdapter = params.mUTAdapter;
        mConfigAdapter = params.mConfigAdapter;
        mFileUploadAdapter = params.mFileUploadAdapter;
        mDWEventAdapter = params.mDWEventAdapter;
        mDWAlarmAdapter = params.mDWAlarmAdapter;
        mFrom = params.mFrom;
        mLive = params.mLive;
        mIDWLiveRenderListener = params.mIDWLiveRenderListener;
        mVideoMode = params.mVideoMode;
        mVideoLoop = params.mVideoLoop;
        // Both lists must exist before init, which registers the timeline controller and attaches
        // this instance to the container before loading starts.
        mLifecycleListeners = new ArrayList<>();
        mCurrentInteractiveList = new ArrayList<>();
        mDWComponentWrapperManager = new DWComponentWrapperManager();
        // Runs before init, because init adds mediaType to this map before handing it to the
        // container.
        initUTParams(params);
        init(params);
    }

    /**
     * Example: interactive id 123 with from "Shop" gives {interactId: "123", page: "shop"}; with
     * no from, there is no page key.
     */
    private void initUTParams(DWInstanceParams params) {
        mUtParams = new HashMap<>();
        mUtParams.put("interactId", "" + mInteractiveId);
        if (!TextUtils.isEmpty(mFrom)) {
            mUtParams.put("page", mFrom.toLowerCase());
        }
        if (params.mUtParams != null) {
            // Applied last, so a caller-supplied interactId or page overwrites the values set
            // above.
            mUtParams.putAll(params.mUtParams);
        }
    }

    private void init(DWInstanceParams params) {
        // Empty protected hook, called before any view or controller is built.
        initAdapter(params);
        // Created in both modes; in live mode nothing is added to it here.
        mRootView = new FrameLayout(mContext);
        if (!mLive) {
            // mediaType is "1" for on-demand and "3" for live, written into the shared map before
            // the container receives it.
            mUtParams.put("mediaType", "1");
            mVideoContainer = new DWContainer(mContext);
            mVideoContainer.setUTAdapter(mUTAdapter);
            mVideoContainer.setConfigAdapter(mConfigAdapter);
            mVideoContainer.setUTParams(mUtParams);
            mVideoContainer.setVideoMode(mVideoMode);
            // The start offset is set on the container before startVideo, so loading begins at
            // that position.
            mVideoContainer.mWillSeekToPos = params.mSeekToPos;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mWidth, mHeight);
            mRootView.addView(mVideoContainer, layoutParams);

            // Must run after the container is added, because mode 1 moves mRootView under a new
            // full-size layer.
            initVideoLayerMode();

            // Registered before startVideo so that callbacks fired while loading reach this
            // instance.
            mVideoContainer.registerIVideoPlayerLifeListener(this);
            mVideoContainer.startVideo(mVideoUrl);
            // Always created for on-demand video, but it listens to player events only outside
            // mode 2; setVideoMode registers or unregisters it later.
            mTimelineController = new DWTimelineController(this);
            if (mVideoMode != 2) {
                registerLifecycleListener(mTimelineController);
            }
        } else {
            mUtParams.put("mediaType", "3");
            // Live mode creates no container and no timeline controller, so every call guarded by
            // mLive does nothing.
            mDWLiveController = new DWLiveController(this, mIDWLiveRenderListener);
        }
    }

    /**
     * Acts only in mode 1. It builds an outer layer that fills its parent, in which a tap outside
     * the video closes it; mRootView sits inside, centered vertically, and a close button sits at
     * the top right.
     */
    private void initVideoLayerMode() {
        if (mVideoMode == 1) {
            // The close button follows the player controller: it shows when the controller shows,
            // unless the container is in full screen, and it hides when the controller hides.
            mVideoContainer.registerPlayerControllerStateListener(new DWContainer.IPlayerControllerStateListener() {
                @Override
                public void onPlayerControllerShow() {
                    if (mVideoContainer != null && !mVideoContainer.mIsFullScreen) {
                        mCloseImgV.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onPlayerControllerHide() {
                    mCloseImgV.setVisibility(View.GONE);
                }
            });
            // 浮层最底层容器
            FrameLayout rootView = new FrameLayout(mContext);
            rootView.setBackgroundColor(Color.parseColor("#00000001"));
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            rootView.setLayoutParams(lp);
            // A tap on the layer outside the video reports onVideoClose to every listener.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onVideoClose();
                }
            });

            // 实际视频view容器
            FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // Example: screen height 1920, mHeight 600 and status bar 60 give (1920 - 600) / 2 -
            // 60 = 600 px.
            lp2.topMargin = (DWViewUtil.getPortraitScreenHeight() - mHeight) / 2 - DWViewUtil.getStatusBarHeight(mContext);
            mRootView.setLayoutParams(lp2);
            // mRootView becomes a child of the layer, so callers must attach getView(), which in
            // mode 1 is the layer and not mRootView.
            rootView.addView(mRootView);
            mVideoLayerRootView = rootView;
            // The image is built only once, while its click listener and visibility are set on
            // every call.
            if (mCloseImgV == null) {
                mCloseImgV = new ImageView(getContext());
                mCloseImgV.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                mCloseImgV.setImageResource(R.drawable.tbavsdk_video_close);
                mCloseImgV.setBackgroundResource(R.drawable.tbavsdk_close_img);
                // A square of 25 dp, placed 20 dp from the top and the right; setPadding takes raw
                // pixels, so the padding of 5 does not scale with density.
                int size = UIUtils.dip2px(getContext(), 25);
                FrameLayout.LayoutParams lp3 = new FrameLayout.LayoutParams(size, size, Gravity.END | Gravity.TOP);
                mCloseImgV.setPadding(5, 5, 5, 5);
                lp3.topMargin = UIUtils.dip2px(getContext(), 20);
                lp3.rightMargin = UIUtils.dip2px(getContext(), 20);
                mVideoLayerRootView.addView(mCloseImgV, lp3);
            }
            mCloseImgV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onVideoClose();
                }
            });
            mCloseImgV.setEnabled(true);
            mCloseImgV.setClickable(true);
            mCloseImgV.setFocusable(true);
            // Starts visible and afterwards follows the controller-state listener above.
            mCloseImgV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Told the new state on every mute call, including calls in live mode where the volume is not
     * changed.
     */
    private IDWMutedChangeListener mMutedChangeListener;

    /**
     * Hides both this layer's close button and the container's own close view; each step is
     * skipped when its view does not exist.
     */
    public void hideCloseView() {
        if (mCloseImgV != null) {
            mCloseImgV.setVisibility(View.GONE);
        }
        if (mVideoContainer != null) {
            mVideoContainer.hideCloseView();
        }
    }

    public void hideController() {
        if (mVideoContainer != null) {
            mVideoContainer.hidePlayController();
        }
    }

    /** The container prepares its url when the instance is built, so there is nothing more to start here. */
    public void asyncPrepareVideo() {
    }

    public void hideMiniProgressBar() {
    }

    public void hideGoodsListView() {
    }

    public void hideTopEventView() {
    }

    /**
     * Hiding keeps every info in mCurrentInteractiveList, so a later show(true) brings back the
     * same set; hideInteractiveComponent, by contrast, drops the info from the list.
     */
    public void showOrHideInteractive(boolean show) {
        if (show) {
            showCurrentInteractiveComponent(mFullScreen);
            return;
        }
        for (DWInteractiveInfo info : mCurrentInteractiveList) {
            info.portraitComponent.component.hide(false);
            info.landscapeComponent.component.hide(false);
        }
    }

    /**
     * Same as setVideoSize, so it is ignored in live mode.
     */
    public void setFrame(int width, int height) {
        setVideoSize(width, height);
    }

    /**
     * In on-demand mode the container starts loading the new url at once; in live mode the url is
     * only stored.
     */
    public void setVideoUrl(String videoUrl) {
        mVideoUrl = videoUrl;
        if (!mLive) {
            mVideoContainer.startVideo(videoUrl);
        }
    }

    /** The video id that the next start() plays, for players that play several ids in turn. */
    public void setVideoID(String videoId) {
        mVideoId = videoId;
    }

    public String getVideoId() {
        return mVideoId;
    }

    /** Plays the current video again from its start. */
    public void replay() {
        // Seeks to 0 and then plays, doing nothing in live mode.
        if (!mLive) {
            mVideoContainer.mVideoView.seekToWithoutNotify(0);
            mVideoContainer.playVideo();
        }
    }

    /** The playback rate asked for; this player plays at normal speed and only keeps it. */
    public void setPlayRate(float playRate) {
        mPlayRate = playRate;
    }

    public float getPlayRate() {
        return mPlayRate;
    }

    public void setIDWMutedChangeListener(IDWMutedChangeListener listener) {
        mMutedChangeListener = listener;
    }

    /**
     * A null listener clears the click handler; otherwise each click on mRootView calls hook().
     */
    public void setRootViewClickListener(final IDWRootViewClickListener listener) {
        mRootView.setOnClickListener(listener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.hook();
            }
        });
    }

    /** Forwards this instance's player callbacks to a listener of the other form (time changes as progress). */
    public void setVideoLifecycleListener(final IDWVideoLifecycleListener l) {
        // Each call wraps the listener in a new adapter, so registering the same listener twice
        // delivers every event to it twice, since duplicate checks compare adapters.
        registerLifecycleListener(new IDWVideoPlayerLifecycleListener() {
            public void onVideoClose() { l.onVideoClose(); }
            public void onVideoComplete() { l.onVideoComplete(); }
            public void onVideoError(Object mp, int what, int extra) { l.onVideoError(mp, what, extra); }
            public void onVideoFullScreen() { l.onVideoFullScreen(); }
            public void onVideoInfo(Object mp, int what, int extra) { l.onVideoInfo(mp, what, extra); }
            public void onVideoNormalScreen() { l.onVideoNormalScreen(); }
            public void onVideoPause(boolean auto) { l.onVideoPause(auto); }
            public void onVideoPlay() { l.onVideoPlay(); }
            public void onVideoPrepared(Object mp) { l.onVideoPrepared(mp); }
            public void onVideoSeekTo(int percent) { l.onVideoSeekTo(percent); }
            public void onVideoStart() { l.onVideoStart(); }
            // The second argument is always 0 and the duration is read at each call; in live mode
            // the duration is 0.
            public void onVideoTimeChanged(int position) { l.onVideoProgressChanged(position, 0, getDuration()); }
        });
    }

    protected void initAdapter(DWInstanceParams params) {
    }

    /**
     * Only the live controller renders a response; on-demand instances ignore it.
     */
    public void render(DWResponse response) {
        if (mDWLiveController != null) {
            mDWLiveController.render(response);
        }
    }

    public void playVideo() {
        if (!mLive) {
            mVideoContainer.playVideo();
        }
    }

    /**
     * Ignored for a null listener or when there is no container, as in live mode.
     */
    public void registerSurfaceTextureListener(TextureView.SurfaceTextureListener listener) {
        if (listener != null && mVideoContainer != null) {
            mVideoContainer.registerSurfaceTextureListener(listener);
        }
    }

    public void unregisterSurfaceTextureListener(TextureView.SurfaceTextureListener listener) {
        if (listener != null && mVideoContainer != null) {
            mVideoContainer.unregisterSurfaceTextureListener(listener);
        }
    }

    public void pauseVideo() {
        if (!mLive) {
            mVideoContainer.pauseVideo();
        }
    }

    /**
     * In mode 2 both controllers stop receiving events; any other mode registers them again, and a
     * comprehension controller that does not exist yet is skipped as null. mVideoMode keeps its
     * built value, so getView and initComprehension still follow the Builder's mode.
     */
    public void setVideoMode(int videoMode) {
        if (!mLive) {
            mVideoContainer.setVideoMode(videoMode);
            if (videoMode == 2) {
                unregisterLifecycleListener(mTimelineController);
                unregisterLifecycleListener(mDWComprehensionController);
            } else {
                registerLifecycleListener(mTimelineController);
                registerLifecycleListener(mDWComprehensionController);
            }
        }
    }

    /**
     * Reads the player's state field directly; live mode reports 0.
     */
    public int getVideoPlayingState() {
        return !mLive ? mVideoContainer.mVideoView.mPlayState : 0;
    }

    /**
     * Updates the container's existing layout params in place; in live mode the stored size is
     * left unchanged too.
     */
    public void setVideoSize(int width, int height) {
        if (!mLive) {
            mWidth = width;
            mHeight = height;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mVideoContainer.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            mVideoContainer.setLayoutParams(layoutParams);
        }
    }

    public void setVolume(float volume) {
        if (!mLive) {
            mVideoContainer.mVideoView.setVolume(volume);
        }
    }

    /**
     * Last value given to mute; it is kept even in live mode, where no volume is applied.
     */
    private boolean mMute;

    /** Mutes or restores the sound of the video; a live stream keeps its own sound. */
    public void mute(boolean mute) {
        // mute(true) sets volume 0; mute(false) sets VOLUME_MULTIPLIER, not any level set earlier
        // through setVolume.
        mMute = mute;
        setVolume(mute ? 0f : com.taobao.avplayer.player.BaseVideoView.VOLUME_MULTIPLIER);
        if (mMutedChangeListener != null) {
            mMutedChangeListener.onMutedChange(mute);
        }
    }

    public boolean isMute() {
        return mMute;
    }

    /**
     * Live mode has no player, so both the position and the duration below read as 0.
     */
    public int getCurrentPosition() {
        return !mLive ? mVideoContainer.mVideoView.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return !mLive ? mVideoContainer.mVideoView.getDuration() : 0;
    }

    /**
     * Moves the player without going through onVideoSeekTo, so listeners get no seek event from
     * this call.
     */
    public void seekTo(int position) {
        if (!mLive) {
            mVideoContainer.mVideoView.seekToWithoutNotify(position);
        }
    }

    public void addCoverImg(ImageView imageView) {
        if (!mLive) {
            mVideoContainer.addCoverImg(imageView);
        }
    }

    public void setLiveOn(boolean bLive) {
        if (!mLive) {
            mVideoContainer.setLiveOn(bLive);
        }
    }

    /**
     * The query is sent before playback begins and its answer is handled later in onSuccess;
     * playing does not wait for it.
     */
    public void start() {
        if (!mLive) {
            if (mInteractiveId != INVALID) {
                requestInterActiveVideoObj();
            }
            mVideoContainer.playVideo();
        }
    }

    /**
     * Without a network adapter nothing is sent, so the interactive data never arrives. The user
     * id goes out as "-1" when it was not set, and from is added only when it is non-empty.
     */
    private void requestInterActiveVideoObj() {
        if (mNetworkAdapter != null) {
            DWRequest request = new DWRequest();
            request.responseClass = null;
            request.apiName = "mtop.shop.interactive.video.query";
            request.apiVersion = "3.0";
            request.paramMap = new HashMap<String, String>();
            request.paramMap.put("userId", Long.toString(mUserId));
            request.paramMap.put("sdkVersion", DWEnvironment.VERSION);
            request.paramMap.put("interactiveVideoId", Long.toString(mInteractiveId));
            if (!TextUtils.isEmpty(mFrom)) {
                request.paramMap.put("from", mFrom);
            }
            // This instance is the listener, so the answer comes back to onSuccess or onError
            // below.
            mNetworkAdapter.sendRequest(this, request);
        }
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Mode 1 returns the full-window layer built in initVideoLayerMode; every other mode returns
     * mRootView.
     */
    public ViewGroup getView() {
        return mVideoMode == 1 ? mVideoLayerRootView : mRootView;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public long getUserId() {
        return mUserId;
    }

    public String getFrom() {
        return mFrom;
    }

    public Map<String, String> getUTParams() {
        return mUtParams;
    }

    public boolean getFullScreen() {
        return mFullScreen;
    }

    /**
     * The live room's orientation, given once by the live instance: a landscape room counts as
     * full screen, so its interactive components show in their full-screen form.
     */
    public void setPortrait(boolean portrait) {
        // Example: setPortrait(false) makes mFullScreen true, so components later shown through
        // showCurrentInteractiveComponent get the full-screen flag.
        mFullScreen = !portrait;
    }

    public IDWFileUploadAdapter getFileUploadAdapter() {
        return mFileUploadAdapter;
    }

    public IDWNetworkAdapter getIDWNetworkAdapter() {
        return mNetworkAdapter;
    }

    public IDWUserTrackAdapter getIDWUserTrackAdapter() {
        return mUTAdapter;
    }

    public IDWImageAdapter getImgLoaderAdapter() {
        return mDWImageAdapter;
    }

    public IDWEventAdapter getDWEventAdapter() {
        return mDWEventAdapter;
    }

    public DWContainer getVideoContainer() {
        return mVideoContainer;
    }

    public DWComponentWrapperManager getDWComponentManager() {
        return mDWComponentWrapperManager;
    }

    /**
     * A null request is ignored; the answer goes to the given listener, not to this instance.
     */
    public void sendRequest(DWRequest request, IDWNetworkListener listener) {
        if (request != null) {
            mNetworkAdapter.sendRequest(listener, request);
        }
    }

    /**
     * Adds the portrait form first and then the landscape form, each placed according to its own
     * layout kind.
     */
    public void addInteractiveComponent(DWInteractiveInfo interactiveInfo) {
        addInteractiveComponent(interactiveInfo.portraitComponent, true);
        addInteractiveComponent(interactiveInfo.landscapeComponent, false);
    }

    private void addInteractiveComponent(DWComponentInfo componentInfo, boolean portrait) {
        // layout must be non-null; "relative" places the view inside mRootView, and any other
        // value places it on the window's decor view.
        if (componentInfo.layout.equals("relative")) {    // 相对布局
            addRelativeLayout(componentInfo);
        } else {    // 绝对布局
            addAbsoluteLayout(componentInfo, portrait);
        }
    }

    /**
     * Works only when the context is an Activity, and otherwise attaches nothing. Any layout
     * params the view already has are reused and must be FrameLayout params; only the portrait
     * form gets a top margin equal to the status bar height.
     */
    private void addAbsoluteLayout(DWComponentInfo componentInfo, boolean portrait) {
        if (mContext instanceof Activity) {
            ViewGroup rootView = (ViewGroup) ((Activity) mContext).getWindow().getDecorView();
            if (rootView != null) {
                View componentView = componentInfo.component.getView();
                if (componentView != null) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) componentView.getLayoutParams();
                    if (layoutParams == null) {
                        layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    }
                    if (portrait) {
                        layoutParams.topMargin = DWViewUtil.getStatusBarHeight(mContext);
                    }
                    componentInfo.component.attachToParent(rootView, layoutParams);
                }
            }
        }
    }

    private void addRelativeLayout(DWComponentInfo componentInfo) {
        DWComponent component = componentInfo.component;
        if (component.getView() != null) {
            if (videoLayoutParams == null) {
                // The first relative add measures the container with unspecified specs before its
                // params are cached.
                int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                mVideoContainer.measure(w, h);
                videoLayoutParams = (FrameLayout.LayoutParams) mVideoContainer.getLayoutParams();
            }

            FrameLayout.LayoutParams interactiveLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // Only align 4 is placed specially: topMargin = mHeight puts the component just below
            // the video, for example at 600 px for a 600 px-high video. Every other value stays at
            // the frame's top-left, over the video.
            switch (componentInfo.align) {
                case 4:
                    interactiveLayoutParams.topMargin = mHeight;
                    break;
            }
            mVideoContainer.setLayoutParams(videoLayoutParams);
            component.attachToParent(mRootView, interactiveLayoutParams);
        }
    }

    /**
     * Sets each info's full-screen flag before showing it; the list does not grow during the loop,
     * because showInteractiveComponent adds only infos that are not present yet.
     */
    public void showCurrentInteractiveComponent(boolean fullScreen) {
        if (mCurrentInteractiveList != null && mCurrentInteractiveList.size() > 0) {
            int count = mCurrentInteractiveList.size();
            for (int i = 0; i < count; i++) {
                mCurrentInteractiveList.get(i).fullScreen = fullScreen;
                showInteractiveComponent(mCurrentInteractiveList.get(i));
            }
        }
    }

    /**
     * Both forms are shown with the info's full-screen flag, and an expose event is logged on
     * every call, so showing the list again logs each entry again.
     */
    public void showInteractiveComponent(DWInteractiveInfo interactiveInfo) {
        if (!mCurrentInteractiveList.contains(interactiveInfo)) {
            mCurrentInteractiveList.add(interactiveInfo);
        }
        DWComponent portraitComponent = interactiveInfo.portraitComponent.component;
        DWComponent landscapeComponent = interactiveInfo.landscapeComponent.component;
        portraitComponent.show(false, interactiveInfo.fullScreen);
        landscapeComponent.show(false, interactiveInfo.fullScreen);
        if (mUTAdapter != null) {
            mUTAdapter.commit("Page_DWVideo_Button-videoShowInteract", "expose", null, interactiveInfo.utParams, mUtParams);
        }
    }

    /**
     * Views stay attached and only hide; a form without a view is skipped, and the info leaves the
     * list, so showing the current set later skips it.
     */
    public void hideInteractiveComponent(DWInteractiveInfo interactiveInfo) {
        DWComponent portraitComponent = interactiveInfo.portraitComponent.component;
        DWComponent landscapeComponent = interactiveInfo.landscapeComponent.component;
        if (portraitComponent.getView() != null) {
            portraitComponent.hide(false);
        }
        if (landscapeComponent.getView() != null) {
            landscapeComponent.hide(false);
        }
        mCurrentInteractiveList.remove(interactiveInfo);
    }

    /**
     * Detaches both forms and drops the info from the current list.
     */
    public void removeInteractiveComponent(DWInteractiveInfo interactiveInfo) {
        removeInteractiveComponent(interactiveInfo.portraitComponent);
        removeInteractiveComponent(interactiveInfo.landscapeComponent);
        mCurrentInteractiveList.remove(interactiveInfo);
    }

    private void removeInteractiveComponent(DWComponentInfo componentInfo) {
        if (componentInfo.layout.equals("relative")) {
            removeRelativeLayout(componentInfo);
        } else {
            removeAbsoluteLayout(componentInfo);
        }
    }

    /**
     * Mirrors addAbsoluteLayout: it acts only with an Activity context and only when the component
     * and its view exist.
     */
    private void removeAbsoluteLayout(DWComponentInfo componentInfo) {
        if (mContext instanceof Activity) {
            ViewGroup rootView = (ViewGroup) ((Activity) mContext).getWindow().getDecorView();
            if (rootView != null && componentInfo != null && componentInfo.component != null) {
                View componentView = componentInfo.component.getView();
                if (componentView != null) {
                    componentInfo.component.detachFromParent();
                }
            }
        }
    }

    /**
     * Removing an align-1 component resets the container's left margin to 0.
     */
    private void removeRelativeLayout(DWComponentInfo componentInfo) {
        if (componentInfo.component.getView() != null) {
            componentInfo.component.detachFromParent();
            if (componentInfo.align == 1) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mVideoContainer.getLayoutParams();
                lp.leftMargin = 0;
                mVideoContainer.setLayoutParams(lp);
            }
        }
    }

    /**
     * Null and already-registered listeners are ignored, so each listener gets every event once.
     */
    public void registerLifecycleListener(IDWVideoPlayerLifecycleListener listener) {
        if (listener != null) {
            if (!mLifecycleListeners.contains(listener)) {
                mLifecycleListeners.add(listener);
            }
        }
    }

    public void unregisterLifecycleListener(IDWVideoPlayerLifecycleListener listener) {
        if (listener != null) {
            if (mLifecycleListeners.contains(listener)) {
                mLifecycleListeners.remove(listener);
            }
        }
    }

    /**
     * Tears down in order: the timeline, the container, the comprehension controller and the
     * component manager; the first three are skipped when they were never created.
     */
    public void destroy() {
        if (mTimelineController != null) {
            mTimelineController.destroy();
        }
        if (mVideoContainer != null) {
            mVideoContainer.destroy();
        }
        if (mDWComprehensionController != null) {
            mDWComprehensionController.destroy();
        }
        mDWComponentWrapperManager.destroy();
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key handling goes to the comprehension controller when one exists; otherwise the key is
        // reported as unhandled.
        if (mDWComprehensionController != null) {
            return mDWComprehensionController.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    public void onVideoStart() {
        // Set before initComprehension, so a response that arrives later knows the video has
        // already started.
        mVideoStarted = true;
        if (mDWAlarmAdapter != null) {
            mDWAlarmAdapter.commit(mContext, "alarm", "play", true, null);
        }
        // Runs before the loop below, so a comprehension controller created and registered here
        // also receives this onVideoStart.
        initComprehension(mInteractiveVideoObject);
        if (mLifecycleListeners.size() >= 1) {
            // The count is taken once, so a listener added during dispatch first hears the next
            // event.
            int count = mLifecycleListeners.size();
            for (int i = 0; i < count; i++) {
                mLifecycleListeners.get(i).onVideoStart();
            }
        }
    }

    @Override
    public void onVideoPause(boolean auto) {
        if (mLifecycleListeners.size() >= 1) {
            int count = mLifecycleListeners.size();
            for (int i = 0; i < count; i++) {
                mLifecycleListeners.get(i).onVideoPause(auto);
            }
        }
    }

    @Override
    public void onVideoPlay() {
        if (mLifecycleListeners.size() >= 1) {
            int count = mLifecycleListeners.size();
            for (int i = 0; i < count; i++) {
                mLifecycleListeners.get(i).onVideoPlay();
            }
        }
    }

    @Override
    public void onVideoSeekTo(int percent) {
        if (mLifecycleListeners.size() >= 1) {
            int count = mLifecycleListeners.size();
            for (int i = 0; i < count; i++) {
                mLifecycleListeners.get(i).onVideoSeekTo(percent);
            }
        }
    }

    @Override
    public void onVideoPrepared(Object mp) {
        if (mLifecycleListeners.size() >= 1) {
            int count = mLifecycleListeners.size();
            for (int i = 0; i < count; i++) {
                mLifecycleListeners.get(i).onVideoPrepared(mp);
            }
        }
    }

    /**
     * Example: what -38 and extra 0 give errorCode "-38" and erroMsg "0"; args joins the urls that
     * are present, such as "proxy url:P;video url:V".
     */
    @Override
    public void onVideoError(Object mp, int what, int extra) {
        if (mDWAlarmAdapter != null) {
            DWError error = new DWError();
            error.errorCode = String.valueOf(what);
            error.erroMsg = String.valueOf(extra);
            StringBuffer args = new StringBuffer();
            if (mVideoContainer != null) {
                if (!TextUtils.isEmpty(mVideoContainer.mProxyUrl)) {
                    args.append("proxy url:").append(mVideoContainer.mProxyUrl);
                }
                if (!TextUtils.isEmpty(mVideoContainer.mVideoUrl)) {
                    args.append(";video url:").append(mVideoContainer.mVideoUrl);
                }
            }
            error.args = args.toString();
            mDWAlarmAdapter.commit(mContext, "alarm", "play", false, error);
        }
        if (mLifecycleListeners.size() >= 1) {
            int count = mLifecycleListeners.size();
            for (int i = 0; i < count; i++) {
                mLifecycleListeners.get(i).onVideoError(mp, what, extra);
            }
        }
    }

    @Override
    public void onVideoInfo(Object mp, int what, int extra) {
        if (mLifecycleListeners.size() >= 1) {
            int count = mLifecycleListeners.size();
            for (int i = 0; i < count; i++) {
                mLifecycleListeners.get(i).onVideoInfo(mp, what, extra);
            }
        }
    }

    @Override
    public void onVideoComplete() {
        // Looping restarts playback first, and listeners still get onVideoComplete on every pass.
        if (mVideoLoop && !mLive) {
            seekTo(0);
            mVideoContainer.playVideo();
        }
        if (mLifecycleListeners.size() >= 1) {
            int count = mLifecycleListeners.size();
            for (int i = 0; i < count; i++) {
                mLifecycleListeners.get(i).onVideoComplete();
            }
        }
    }

    @Override
    public void onVideoClose() {
        // An exception from any listener ends the dispatch quietly, so the listeners after it are
        // not told.
        try {
            if (mLifecycleListeners.size() >= 1) {
                int count = mLifecycleListeners.size();
                for (int i = 0; i < count; i++) {
                    mLifecycleListeners.get(i).onVideoClose();
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onVideoFullScreen() {
        // The flag is updated before listeners are told, so getFullScreen already reads true
        // inside their callbacks.
        mFullScreen = true;
        if (mLifecycleListeners.size() >= 1) {
            int count = mLifecycleListeners.size();
            for (int i = 0; i < count; i++) {
                mLifecycleListeners.get(i).onVideoFullScreen();
            }
        }
    }

    @Override
    public void onVideoNormalScreen() {
        mFullScreen = false;
        if (mLifecycleListeners.size() >= 1) {
            int count = mLifecycleListeners.size();
            for (int i = 0; i < count; i++) {
                mLifecycleListeners.get(i).onVideoNormalScreen();
            }
        }
    }

    @Override
    public void onVideoTimeChanged(int currentPosition) {
        if (mLifecycleListeners.size() >= 1) {
            int count = mLifecycleListeners.size();
            for (int i = 0; i < count; i++) {
                mLifecycleListeners.get(i).onVideoTimeChanged(currentPosition);
            }
        }
    }

    /**
     * Each server entry is stored with toString() of its value and overwrites any existing key,
     * including interactId; a null value ends the copy at that entry, keeping the entries copied
     * before it.
     */
    private void saveUtParams(JSONObject jsonObject) {
        if (mUtParams == null) {
            mUtParams = new HashMap<>();
        }
        if (jsonObject != null) {
            try {
                Iterator iterator = jsonObject.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iterator.next();
                    mUtParams.put(entry.getKey(), entry.getValue().toString());
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onSuccess(int requestType, Object context, DWResponse response) {
        // A response the parser turns into null changes nothing.
        mInteractiveVideoObject = DWProtocolParser.parser(response);
        if (mInteractiveVideoObject != null) {
            saveUtParams(mInteractiveVideoObject.getUtParams());
            // With a non-Activity context, the tracking params are still merged, but the timeline
            // never receives the object.
            if (mContext instanceof Activity) {
                Activity activity = (Activity) mContext;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If the video had already started, onVideoStart saw no object, so the
                        // comprehension controller is built here; otherwise onVideoStart builds it
                        // later.
                        if (mVideoStarted) {
                            initComprehension(mInteractiveVideoObject);
                        }
                        // Never null here: the query is sent only from start() in on-demand mode,
                        // where init always creates the timeline controller.
                        mTimelineController.setDWInteractiveVideoObject(mInteractiveVideoObject);
                        mTimelineController.preRender();
                    }
                });
            }
        }
    }

    @Override
    public void onError(int requestType, Object context, DWResponse response) {

    }

    /**
     * Creates at most one controller. It needs a comprehension type, WXEnvironment support and a
     * non-empty ringSearchType other than "0"; "1" also needs
     * DWComprehensionController.isSupport(). Example: "2" with support creates a controller, "1"
     * without support does not, and "0" never does.
     */
    private void initComprehension(DWInteractiveVideoObject interactiveVideoObject) {
        if (interactiveVideoObject != null && mDWComprehensionController == null) {
            JSONObject comprehensionType = interactiveVideoObject.getComprehensionType();
            if (comprehensionType != null) {
                String ringSearchType = comprehensionType.getString("ringSearchType");
                if (WXEnvironment.isSupport() && !TextUtils.isEmpty(ringSearchType) && !ringSearchType.equals(Integer.toString(0))
                        && (!ringSearchType.equals(Integer.toString(1)) || DWComprehensionController.isSupport())) {
                    mDWComprehensionController = new DWComprehensionController(this, mVideoContainer, comprehensionType.getString("ringSearchType"));
                    mDWComprehensionController.setVideoId(mInteractiveVideoObject.getVideoId());
                    mDWComprehensionController.setVideoUrl(mVideoUrl);
                    mDWComprehensionController.setInteractiveVideoId(mInteractiveId);
                    // Matches the timeline rule: in mode 2 the controller exists but receives no
                    // player events.
                    if (mVideoMode != 2) {
                        registerLifecycleListener(mDWComprehensionController);
                    }
                }
            }
        }
    }

    /**
     * params for DWInstance
     */
    static class DWInstanceParams {
        /**
         * Defaults: both ids INVALID, mode 0, size 0 and no seek offset, so an unset value reaches
         * the instance as these.
         */
        public long mInteractiveId = INVALID;
        public long mUserId = INVALID;
        public int mWidth;
        public int mHeight;
        public String mVideoUrl;
        public Context mContext;
        public IDWImageAdapter mAdapter;
        public IDWUserTrackAdapter mUTAdapter;
        public IDWNetworkAdapter mNetworkAdapter;
        public IDWConfigAdapter mConfigAdapter;
        public IDWFileUploadAdapter mFileUploadAdapter;
        public IDWEventAdapter mDWEventAdapter;
        public IDWStabilityAdapter mDWAlarmAdapter;
        public String mFrom;
        public Map<String, String> mUtParams;
        public boolean mLive;
        public IDWLiveRenderListener mIDWLiveRenderListener;
        public int mVideoMode = 0;
        public int mSeekToPos;
        public String mBizCode;
        public String mVideoId;
        public String mVideoSource;
        public String mPlayScenes;
        public DWInstanceType mInstanceType;
        public DWAspectRatio mAspectRatio;
        public boolean mVideoLoop;
    }

    /**
     * create DWInstance
     */
    public static class Builder {

        /**
         * Each setter overwrites one field of this params object, and create() builds an instance
         * from it.
         */
        protected DWInstanceParams mParams = new DWInstanceParams();

        public Builder(Context context) {
            mParams.mContext = context;
        }

        public Builder setVideoUrl(String videoUrl) {
            mParams.mVideoUrl = videoUrl;
            return this;
        }

        /**
         * 本次交互视频的Id
         */
        public Builder setInteractiveId(long interactiveId) {
            mParams.mInteractiveId = interactiveId;
            return this;
        }

        /**
         * 当前用户Id
         */
        public Builder setUserId(long userId) {
            mParams.mUserId = userId;
            return this;
        }

        public Builder setWidth(int width) {
            // Zero or a negative width falls back to the screen width.
            mParams.mWidth = width <= 0 ? DWViewUtil.getScreenWidth() : width;
            return this;
        }

        public Builder setHeight(int height) {
            // Zero or a negative height falls back to DWViewUtil's value for 600, so setHeight(0)
            // and setHeight(-5) give the same height.
            mParams.mHeight = height <= 0 ? DWViewUtil.getRealPxByWidth(600) : height;
            return this;
        }

        public Builder setDWImageAdapter(IDWImageAdapter adapter) {
            mParams.mAdapter = adapter;
            return this;
        }

        public Builder setIDWNetworkAdapter(IDWNetworkAdapter adapter) {
            mParams.mNetworkAdapter = adapter;
            return this;
        }

        public Builder setIDWUserTrackAdapter(IDWUserTrackAdapter adapter) {
            mParams.mUTAdapter = adapter;
            return this;
        }

        public Builder setFrom(String from) {
            mParams.mFrom = from;
            return this;
        }

        public Builder setUTParams(HashMap<String, String> utParams) {
            mParams.mUtParams = utParams;
            return this;
        }

        public Builder setConfigAdapter(IDWConfigAdapter configAdapter) {
            mParams.mConfigAdapter = configAdapter;
            return this;
        }

        public Builder setFileUploadAdapter(IDWFileUploadAdapter adapter) {
            mParams.mFileUploadAdapter = adapter;
            return this;
        }

        public Builder setDWEventAdapter(IDWEventAdapter adapter) {
            mParams.mDWEventAdapter = adapter;
            return this;
        }

        public Builder setDWAlarmAdapter(IDWStabilityAdapter adapter) {
            mParams.mDWAlarmAdapter = adapter;
            return this;
        }

        public Builder setLive(boolean live) {
            mParams.mLive = live;
            return this;
        }

        public Builder setIDWLiveRenderListener(IDWLiveRenderListener liveRenderListener) {
            mParams.mIDWLiveRenderListener = liveRenderListener;
            return this;
        }

        /**
         * 设置视频展示页面
         */
        public Builder setVideoMode(int videoMode) {
            mParams.mVideoMode = videoMode;
            return this;
        }

        public Builder setSeekToPos(int pos) {
            // Shares mSeekToPos with setStartPos, so whichever is called last wins.
            mParams.mSeekToPos = pos;
            return this;
        }

        public Builder setBizCode(String bizCode) {
            mParams.mBizCode = bizCode;
            return this;
        }

        public Builder setVideoId(String videoId) {
            mParams.mVideoId = videoId;
            return this;
        }

        public Builder setVideoSource(String videoSource) {
            mParams.mVideoSource = videoSource;
            return this;
        }

        public Builder setPlayScenes(String playScenes) {
            mParams.mPlayScenes = playScenes;
            return this;
        }

        public Builder setDWInstanceType(DWInstanceType instanceType) {
            mParams.mInstanceType = instanceType;
            return this;
        }

        public Builder setStartPos(long pos) {
            // The long is cast to int, so 5000L becomes 5000, while values beyond the int range
            // wrap.
            mParams.mSeekToPos = (int) pos;
            return this;
        }

        public Builder setVideoAspectRatio(DWAspectRatio aspectRatio) {
            mParams.mAspectRatio = aspectRatio;
            return this;
        }

        public Builder setVideoLoop(boolean loop) {
            mParams.mVideoLoop = loop;
            return this;
        }

        public DWInstance create() {
            // All setup runs in the constructor, so in on-demand mode the url starts loading as
            // soon as create returns.
            return new DWInstance(mParams);
        }

    }
}
