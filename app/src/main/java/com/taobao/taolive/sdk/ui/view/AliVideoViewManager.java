/*
 * Keeps one live-video player view for a page: it builds the player on demand, passes its
 * callbacks to registered listeners, and moves its view between an in-page parent and a floating
 * window. The constructor registers a broadcast receiver, a call-state listener and an engine
 * status listener, and destroy undoes all three. Background handling only starts once
 * initAppBackgroundStrategy has been called. toSmall records the view's page parent in mOldParent,
 * and toLarge puts the view back there. Flags for completion, anchor absence, background and small
 * mode are set by callbacks and read by the resume decisions.
 */
package com.taobao.taolive.sdk.ui.view;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.alibaba.wireless.R;
import com.alibaba.wireless.ut.DataTrack;
import com.taobao.media.MediaAdapteManager;
import com.taobao.mediaplay.MediaPlayViewProxy;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;
import com.taobao.taolive.sdk.core.TBLiveRuntime;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.core.interfaces.IAppBackgroundStrategy;
import com.taobao.taolive.sdk.core.interfaces.ILoginStrategy;
import com.taobao.taolive.sdk.core.interfaces.ISmallWindowStrategy;
import com.taobao.taolive.sdk.core.interfaces.IVideoStatusChangeListener;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.permisson.PermissonUtils;
import com.taobao.taolive.sdk.utils.AndroidUtils;
import com.taobao.taolive.sdk.utils.DensityUtil;
import com.taobao.taolive.sdk.utils.TaoLiveConfig;
import com.taobao.taolive.sdk.utils.TaoLog;
import com.taobao.taolive.sdk.utils.VideoStatus;
import com.taobao.taolive.sdk.utils.VideoViewAdapter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Holds at most one player proxy at a time; every playback control call returns early while that
 * proxy is null.
 */
public class AliVideoViewManager {
    private static final String TAG = "AliVideoViewManager";

    /**
     * Custom tracking event and page names, sent only while the app is in the background, when the
     * floating window opens and when it is clicked.
     */
    private static final String EVENT_PIP_START = "PiPStart";
    private static final String PAGE_NAME = "FloatingWindowService";
    private static final String EVENT_PIP_DURATION = "PiPDuration";

    private AppLifecyclerListener mAppLifecyclerListener;

    /**
     * Called from the runtime background listener after this manager has run its own background
     * handling.
     */
    public interface AppLifecyclerListener {
        void onAppInBackgroud();

        void onAppInForegroud();
    }

    /**
     * Passed to the proxy constructor. Stays true unless initVideoView finds an A/B adapter whose
     * bucket is empty or equal to "useNewSDK".
     */
    private boolean isOld = true;
    /**
     * Set by toSmall. Cleared when addView fails, when toLarge finds a recorded parent, and by
     * destroy.
     */
    private boolean mInSmallMode = false;

    private WindowManager mWindowManager;

    private MediaPlayViewProxy mTaoVideoView;

    /**
     * A copy-on-write list, so a listener may register or unregister itself while a callback loop
     * is iterating without breaking that loop.
     */
    private CopyOnWriteArrayList<IOnVideoStatusListener> mListeners = new CopyOnWriteArrayList<>();

    // join small window variable
    private FloatingVideoView mFloatingVideoView;
    /**
     * Built once by getLayoutParams. toSmall overwrites its position and size each time, because
     * both names refer to the same object.
     */
    private WindowManager.LayoutParams mWMParams;
    /**
     * The page container the player view was taken from on entering small mode. toLarge re-adds
     * the view there at index 0.
     */
    private ViewGroup mOldParent;

    private boolean mAppInBackground = false;
    private TelephonyManager mTelephonyManager;
    private PhoneStateListener mPhoneStateListener;
    /**
     * Set only when a call paused a playing video, so the end of the call resumes only playback
     * that the call itself stopped.
     */
    private boolean pauseByTelephone = false;
    /**
     * True after completion or live end, and false again after prepared, error or info. toLarge
     * uses it so an ended video is not restarted.
     */
    private boolean mHasCompleted = false;

    /**
     * Copied into the floating view by toSmall so the small window can reflect whether the anchor
     * is away.
     */
    private boolean mIsAnchorLeave = false;
    public static final String ON_VIDEO_START_ACTION = "com.taobao.avplayer.start";
    private volatile boolean mIsBg2Fg = false;

    // mark video view status
    private VideoStatus mVideoStatus = VideoStatus.VIDEO_NORMAL_STATUS;
    /**
     * When true, going to the background does not switch to audio-only, and the floating view is
     * hidden directly instead.
     */
    private boolean mIgnoreAppBack = false;


    /**
     * Tracks whether playback was paused through this manager. The start-broadcast receiver sets
     * it even when no player exists.
     */
    private boolean mPauseVideo = false;
    private String mSubBusinessType;//子业务类型

    /**
     * Keeps the -2 default until the three-argument createVideoView supplies a level. It is sent
     * to the proxy as "deviceLevel:" plus the number, for example "deviceLevel:-2".
     */
    private int mDeviceLevel = -2;

    /**
     * When another player announces a start with ON_VIDEO_START_ACTION, the floating window is
     * hidden and playback paused, so two videos do not play at once.
     */
    private BroadcastReceiver mExternReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            TaoLog.Logi(TAG, "onReceive------ON_VIDEO_START_ACTION");
            final String action = intent.getAction();
            if (!TextUtils.isEmpty(action) && action.equals(ON_VIDEO_START_ACTION)) {
                AliVideoViewManager.this.destroySmallVideoView();
                mPauseVideo = true;
            }
        }
    };


    public boolean isPauseVideo() {
        return mPauseVideo;
    }

    public void clearPauseVideo() {
        mPauseVideo = false;
    }

    public void setAppLifecyclerListener(AppLifecyclerListener listener) {
        mAppLifecyclerListener = listener;
    }

    /**
     * Without this call, background and foreground changes never reach setAudioOnly, the tracking
     * code or mAppLifecyclerListener.
     */
    public void initAppBackgroundStrategy() {
        // 注册app回后台监听
        IAppBackgroundStrategy appBackgroundStrategy = TBLiveRuntime.getInstance().getAppBackgroundStrategy();
        if (appBackgroundStrategy != null) {
            appBackgroundStrategy.setAppBackgroundListener(mAppBackgroundListener);
        }
    }

    public String getVideoPath() {
        // Returns an empty string, never null, when no player has been created.
        return null != mTaoVideoView ? mTaoVideoView.getVideoPlayUrl() : "";
    }

    public void changeVideoStatus(VideoStatus videoStatus) {
        mVideoStatus = videoStatus;
    }

    public VideoStatus videoStatus() {
        return mVideoStatus;
    }

    public boolean isAppInBackground() {
        return mAppInBackground;
    }

    /**
     * Calls setup before start so playback can resume after release, for example after
     * setAudioOnly released the player.
     */
    public void start() {
        if (null != mTaoVideoView) {
            mTaoVideoView.setup();
            mTaoVideoView.start();
            mPauseVideo = false;
        }
    }

    public void pause() {
        if (null != mTaoVideoView) {
            mTaoVideoView.pause();
            mPauseVideo = true;
        }
    }

    public void seekTo(int msec) {
        if (null != mTaoVideoView) {
            mTaoVideoView.seekTo(msec);
        }
    }

    public boolean isOldSDK() {
        return isOld;
    }

    /**
     * If the runtime has no application yet, nothing is registered and the telephony fields stay
     * null, which destroy checks for.
     */
    public AliVideoViewManager() {
        Context context = TBLiveRuntime.getInstance().getApplication();

        if (null == context) {
            return;
        }
        context.registerReceiver(mExternReceiver, new IntentFilter(ON_VIDEO_START_ACTION));

        // 注册电话监听
        mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // Pauses on ringing or off-hook only if the video is playing. The idle state resumes only
        // a video that this listener paused itself.
        mPhoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                if (mTaoVideoView == null) {
                    return;
                }
                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE:
                        if (!mTaoVideoView.isPlaying() && pauseByTelephone) {
                            mTaoVideoView.setup();
                            mTaoVideoView.start();
                            pauseByTelephone = false;
                        }
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                    case TelephonyManager.CALL_STATE_RINGING:
                        if (mTaoVideoView.isPlaying()) {
                            mTaoVideoView.pause();
                            pauseByTelephone = true;
                        }
                        break;
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };

        // Any exception from listen is swallowed, so the manager still works with no call-state
        // handling.
        try {
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {
        }

        // register to get video status change
        TBLiveVideoEngine.getInstance().registerStatusChangeListener(mVideoStatusListener);
    }

    // 获取主体SDK
    public MediaPlayViewProxy createVideoView(Context context, String s, int i) {
        // An empty business type keeps any earlier value, while the device level is always
        // overwritten. Both are read by initVideoView only, so they matter only before the first
        // player is created.
        if (!TextUtils.isEmpty(s)) {
            this.mSubBusinessType = s;
        }
        mDeviceLevel = i;
        return createVideoView(context);
    }


    /**
     * Reuses the existing player if there is one. In either case the view is detached from its
     * current parent so the caller can add it anywhere without an already-has-parent error.
     */
    public MediaPlayViewProxy createVideoView(Context context) {
        TaoLog.Logi(TAG, "createVideoView------");
        if (mTaoVideoView == null) {
            initVideoView(context);
        }
        ViewGroup viewGroup = (ViewGroup) mTaoVideoView.getView().getParent();
        if (null != viewGroup) {
            viewGroup.removeView(mTaoVideoView.getView());
        }
        return mTaoVideoView;
    }

    /**
     * Precondition: context must be an Activity, because the cast to Activity throws a
     * ClassCastException for any other Context.
     */
    private void initVideoView(Context context) {
        TaoLog.Logi(TAG, "initVideoView-----");

        if (MediaAdapteManager.mABTestAdapter != null) {
            String sdkConfig = MediaAdapteManager.mABTestAdapter.getBucket("mediaplay_newsdk_component", "mediaplay_newsdk_module");
            // Example: a bucket of "useNewSDK" or an empty bucket gives false, while any other
            // value gives true.
            isOld = TextUtils.isEmpty(sdkConfig) || "useNewSDK".equals(sdkConfig) ? false : true;
        }
        mTaoVideoView = new MediaPlayViewProxy((Activity) context, isOld, "TBLive");
        VideoViewAdapter adapter = new VideoViewAdapter();
        mTaoVideoView.setConfigAdapter(adapter);
        mTaoVideoView.setLogAdapter(adapter);
        mTaoVideoView.setRenderType(false, 2, 0, 0, 0);
        ILoginStrategy loginStrategy = TBLiveRuntime.getInstance().getLoginStrategy();
        if (loginStrategy != null) {
            // The user id is set only when the runtime supplies a login strategy.
            mTaoVideoView.setUserId(loginStrategy.getUserId());
        }

        if (!TextUtils.isEmpty(mSubBusinessType)) {
            mTaoVideoView.setSubBusinessType(mSubBusinessType);
        }
        mTaoVideoView.setDeviceLevel("deviceLevel:" + mDeviceLevel);

        mTaoVideoView.getView().setBackgroundColor(context.getResources().getColor(R.color.tblivesdk_text_color_gray));
        // Each player callback first updates mHasCompleted where it applies, then forwards the
        // event to every listener in registration order.
        mTaoVideoView.registerOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                TaoLog.Logi(TAG, "onPrepared-----");
                mHasCompleted = false;
                if (null != mListeners && mListeners.size() > 0) {
                    for (IOnVideoStatusListener listener : mListeners) {
                        listener.onPrepared();
                    }
                }

            }
        });

        mTaoVideoView.registerOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // Resets completion so a later toLarge may restart the player after an error, then
                // returns false to the player.
                TaoLog.Logi(TAG, "onError-----");
                mHasCompleted = false;
                if (null != mListeners && mListeners.size() > 0) {
                    for (int i = 0; i < mListeners.size(); i++) {
                        mListeners.get(i).onError(mp, what, extra);
                    }
                }
                return false;
            }
        });

        mTaoVideoView.registerOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, long what, long macs, long extra, Object obj) {
                TaoLog.Logi(TAG, "onInfo-----");
                mHasCompleted = false;
                if (null != mListeners && mListeners.size() > 0) {
                    for (IOnVideoStatusListener listener : mListeners) {
                        listener.onInfo(mp, what, macs, obj);
                    }
                }
                return false;
            }
        });

        // The only player callback that marks the video finished; notifyEnd does the same for the
        // live-end engine status.
        mTaoVideoView.registerOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                TaoLog.Logi(TAG, "onCompletion-----");
                mHasCompleted = true;
                if (null != mListeners && mListeners.size() > 0) {
                    for (int i = 0; i < mListeners.size(); i++) {
                        mListeners.get(i).onCompletion(mp);
                    }
                }
            }
        });

        mTaoVideoView.registerOnStartListener(new TaoLiveVideoView.OnStartListener() {
            @Override
            public void onStart(IMediaPlayer mp) {
                if (null != mListeners && mListeners.size() > 0) {
                    for (IOnVideoStatusListener listener : mListeners) {
                        listener.onStart(mp);
                    }
                }
            }
        });

        mTaoVideoView.registerOnPauseListener(new TaoLiveVideoView.OnPauseListener() {
            @Override
            public void onPause(IMediaPlayer mp) {
                if (null != mListeners && mListeners.size() > 0) {
                    for (IOnVideoStatusListener listener : mListeners) {
                        listener.onPause(mp);
                    }
                }
            }
        });

    }

    /**
     * Forwards network state to listeners only; the player itself is not touched here.
     */
    public void notifyNetworkChange(boolean isConnect, boolean isWifi) {
        if (null != mListeners && mListeners.size() > 0) {
            for (IOnVideoStatusListener listener : mListeners) {
                listener.onNetworkChange(isConnect, isWifi);
            }
        }
    }

    /**
     * Sets the player's media source type from the room data's pushFeature, skipping the call if
     * the data, its video info or the player is missing.
     */
    private void notifyTaoLiveVideoViewConfig(TBLiveDataModel data) {
        if (data != null && data.mVideoInfo != null && mTaoVideoView != null) {
            mTaoVideoView.setMediaSourceType(data.mVideoInfo.pushFeature);
        }
    }

    /**
     * Marks completion before notifying, so a later toLarge will not restart a finished live
     * stream.
     */
    private void notifyEnd() {
        mHasCompleted = true;
        if (null != mListeners && mListeners.size() > 0) {
            for (IOnVideoStatusListener listener : mListeners) {
                listener.onEnd();
            }
        }
    }

    private void notifyAnchorLeave() {
        mIsAnchorLeave = true;
        if (null != mListeners && mListeners.size() > 0) {
            for (IOnVideoStatusListener listener : mListeners) {
                listener.onAnchorLeave();
            }
        }
        // The player is released only in the normal status; in any other VideoStatus it keeps
        // running while listeners show the anchor-away state.
        if (null != mTaoVideoView && mVideoStatus == VideoStatus.VIDEO_NORMAL_STATUS) {
            mTaoVideoView.release();
        }
    }

    private void notifyAnchorBack() {
        mIsAnchorLeave = false;
        if (null != mListeners && mListeners.size() > 0) {
            for (IOnVideoStatusListener listener : mListeners) {
                listener.onAnchorBack();
            }
        }

        // No resume happens while the app is in the background. It is also skipped in small mode
        // when the small view is not shown.
        if (mAppInBackground) {
            return;
        }

        if (inSmallMode() && !isSmallVideoViewShow()) {
            return;
        }

        // Resumes only when this instance is the runtime's current manager, so an older manager
        // whose anchor returns does not start a second player.
        boolean videoViewInLargeMode = TBLiveRuntime.getInstance().getCurVideoViewManager() == this;
        if (null != mTaoVideoView && mVideoStatus == VideoStatus.VIDEO_NORMAL_STATUS && videoViewInLargeMode) {
            // setup is needed here because notifyAnchorLeave may have released the player.
            mTaoVideoView.setFirstRenderTime();
            mTaoVideoView.setup();
            mTaoVideoView.start();
        }
    }

    /**
     * Duplicates and nulls are ignored. After destroy the list is null, so registration has no
     * effect.
     */
    public void registerListener(VideoStatusImpl listener) {
        if (null != mListeners && null != listener && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterListener(IOnVideoStatusListener listener) {
        if (null != mListeners && null != listener && mListeners.contains(listener)) {
            mListeners.remove(listener);
        }
    }

    private Map<String, String> mSmallModeOptions;

    public void setSmallModeOptions(Map<String, String> options) {
        mSmallModeOptions = options;
    }

    /**
     * Moves the player view into a floating system window and starts playback. Returns false with
     * no change when no player exists, or when the window cannot be added.
     */
    public boolean toSmall(Context context, final String id, final int videoType, boolean isFromPiP) {
        if (mTaoVideoView == null) {
            return false;
        }
        // Records the start time for the duration event; this only takes effect while the app is
        // in the background.
        trackBackgroundFloatStart();
        mInSmallMode = true;
        mOldParent = (ViewGroup) mTaoVideoView.getView().getParent();
        if (null != mOldParent) {
            mOldParent.removeView(mTaoVideoView.getView());
        }
        if (null == mWindowManager) {
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }

        // The floating view and its click handler are built once and reused. Because of this, the
        // id and videoType captured by the click handler come from the first call, even though
        // setType is refreshed on every call.
        if (mFloatingVideoView == null) {
            mFloatingVideoView = new FloatingVideoView(context, mTaoVideoView, isFromPiP);
            mFloatingVideoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // videoType 1 is reported as "replay"; every other value is reported as
                    // "living".
                    String label = videoType == 1 ? "replay" : "living";
                    trackBackgroundFloatEnd();
                    ISmallWindowStrategy smallwindowStrategy = TBLiveRuntime.getInstance().getSmallWindowStrategy();
                    if (smallwindowStrategy != null) {
                        smallwindowStrategy.onSmallWindowClick(v, id, label);
                    }
                }
            });

        }
        mFloatingVideoView.setOptions(mSmallModeOptions);
        mFloatingVideoView.setType(videoType);
        mFloatingVideoView.setAnchorLeave(mIsAnchorLeave);

        // Example at density 3 on a 1080 px wide screen: width 360, height 492, padding 30, so x =
        // 1080 - 360 - 30 = 690 and y = 360. This places the window near the top-right corner.
        final WindowManager.LayoutParams wmParams = getLayoutParams();
        int screenWidth = AndroidUtils.getScreenWidth(context);
        wmParams.height = DensityUtil.dip2px(context, 164);
        wmParams.width = DensityUtil.dip2px(context, 120);
        int padding = DensityUtil.dip2px(context, 10);
        mWMParams.x = screenWidth - wmParams.width - padding;
        mWMParams.y = DensityUtil.dip2px(context, 120);
        try {
            // Playback is started after the window is added. If addView throws, the method
            // returns false, the view goes back to mOldParent and small mode is left.
            mWindowManager.addView(mFloatingVideoView, wmParams);
            start();
            TaoLog.Logi("VideoViewManager", "add small video view.");
            return true;
        } catch (Exception e) {
            TaoLog.Logd("VideoViewManager", e.toString());
            // Undoes the move: the view is detached from wherever it is now, returned to the page
            // parent at index 0 with full-size params, and the floating view is dropped so the
            // next call builds a fresh one.
            ViewGroup parent = (ViewGroup) mTaoVideoView.getView().getParent();
            if (null != parent) {
                parent.removeView(mTaoVideoView.getView());
            }
            if (null != mOldParent) {
                mOldParent.addView(mTaoVideoView.getView(), 0, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            mFloatingVideoView.destroy();
            mFloatingVideoView = null;
            mInSmallMode = false;
            return false;
        }
    }

    private long enterTimeStamp;

    /**
     * Tracks only floating windows opened while the app is in the background, saving the start
     * time for trackBackgroundFloatEnd.
     */
    private void trackBackgroundFloatStart() {
        if (!mAppInBackground) {
            return;
        }

        enterTimeStamp = System.currentTimeMillis();
        DataTrack.getInstance().customEvent(PAGE_NAME, EVENT_PIP_START, null);

    }

    private void trackBackgroundFloatEnd() {//离开後台浮窗小窗
        if (!mAppInBackground) {
            // 前台可见小窗不需要埋点
            return;
        }
        // Whole seconds, truncated; for example 90500 ms elapsed gives "90".
        long timePassed = (System.currentTimeMillis() - enterTimeStamp) / 1000;// 秒
        HashMap<String, String> extArgs = new HashMap<String, String>();
        extArgs.put("source", "live");
        DataTrack.getInstance().customEvent(PAGE_NAME, EVENT_PIP_DURATION, "", String.valueOf(timePassed), extArgs);

    }

    /**
     * Has no effect unless a floating view exists.
     */
    public void updateLinkLiveState(boolean joining) {
        if (mFloatingVideoView != null) {
            mFloatingVideoView.updateLinkLiveState(joining);
        }
    }

    /**
     * Removes the floating window if there is one, then reattaches the player view to the page
     * parent that toSmall recorded.
     */
    public void toLarge(Context context, boolean fromFloat) {
        TaoLog.Logi(TAG, "toLarge-----mOldParent = " + mOldParent + "mTaoVideoView = "
                + mTaoVideoView);

        if (mFloatingVideoView != null) {
            TaoLog.Logi("VideoViewManager", "remove small video view.");
            try {
                // If removeView throws, the floating view is not destroyed and the field stays
                // set, so a later toLarge or destroy tries again.
                mWindowManager.removeView(mFloatingVideoView);
                mFloatingVideoView.destroy();
                mFloatingVideoView = null;
            } catch (Exception e) {
                TaoLog.Logd("VideoViewManager removeView", e.toString());
            }

        }

        // Without a recorded parent, nothing is reattached and mInSmallMode keeps its value.
        if (null != mOldParent) {
            if (null == mTaoVideoView) {
                mTaoVideoView = createVideoView(context);
            }

            ViewGroup viewGroup = (ViewGroup) mTaoVideoView.getView().getParent();
            if (null != viewGroup) {
                viewGroup.removeView(mTaoVideoView.getView());
            }

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            mOldParent.addView(mTaoVideoView.getView(), 0, layoutParams);
            TaoLog.Logi(TAG, "keepVideoState = " + fromFloat);
            // Resumes only for a return from the floating window, and only when the video is
            // stopped but has not completed.
            if (fromFloat && !mTaoVideoView.isPlaying() && !mHasCompleted) {
                mTaoVideoView.setup();
                mTaoVideoView.start();
            }
            mInSmallMode = false;
        }
    }

    public boolean inSmallMode() {
        return mInSmallMode;
    }

    /**
     * True only when the player exists and the floating view exists and is visible; a view hidden
     * with GONE counts as not shown.
     */
    public boolean isSmallVideoViewShow() {
        return mTaoVideoView != null && mFloatingVideoView != null
                && mFloatingVideoView.getVisibility() == View.VISIBLE;
    }

    /**
     * Hides the floating window without removing it from the window manager, so toLarge or destroy
     * must still remove it.
     */
    public void destroySmallVideoView() {
        TaoLog.Logi(TAG, "hide small video view");
        if (mFloatingVideoView != null) {
            mFloatingVideoView.setVisibility(View.GONE);
        }
        pause();
    }

    public MediaPlayViewProxy getTaoVideoView() {
        return mTaoVideoView;
    }

    private void setAudioOnly() {
        TaoLog.Logi(TAG, "App on background, set audio only.");

        if (null != mFloatingVideoView) {
            mFloatingVideoView.setVisibility(View.GONE);
        }

        if (null != mTaoVideoView) {
            // The runtime config chooses between releasing the player and only pausing it. After a
            // release, resuming needs setup, which start and notifyAnchorBack both call.
            if (TaoLiveConfig.isRealsePlayer()) {
                mTaoVideoView.release();
            } else {
                mTaoVideoView.pause();
            }
        }

    }

    /**
     * Android 8.0 (API 26) and later require TYPE_APPLICATION_OVERLAY for overlay windows.
     */
    private boolean useApplicationOverLay() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * Returns true on API 24 and above. Below that it returns true only if the permission is
     * granted and the API is below 19. For example, API 23 with the permission granted still
     * returns false, which gives a TYPE_TOAST window.
     */
    private boolean useSystemAlertWindow() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return true;
        }
        boolean permission = false;
        try {
            permission = ContextCompat.checkSelfPermission(TBLiveRuntime.getInstance().getApplication(),
                            Manifest.permission.SYSTEM_ALERT_WINDOW) == PackageManager.PERMISSION_GRANTED
                    && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
        } catch (NoSuchMethodError e) {
            TaoLog.Logd(TAG, "support-v4 is too old (checkSelfPermission() not found)");
        }
        return permission;
    }

    private final IAppBackgroundStrategy.IAppBackgroundListener mAppBackgroundListener = new IAppBackgroundStrategy.IAppBackgroundListener() {
        @Override
        public void onAppInBackgroud() {
            // No audio-only switch while the float-window permission request is pending, so the
            // player is not released or paused during that request.
            if (!PermissonUtils.watingForFloatWindowPermisson() && !mIgnoreAppBack) {
                setAudioOnly();
            }

            if (null != mAppLifecyclerListener) {
                mAppLifecyclerListener.onAppInBackgroud();
            }
            if (mIgnoreAppBack && mFloatingVideoView != null) {
                mFloatingVideoView.setVisibility(View.GONE);
            }

            // Set after the callbacks, so during mAppLifecyclerListener.onAppInBackgroud the field
            // still reads false.
            mAppInBackground = true;
            mIsBg2Fg = true;
        }

        @Override
        public void onAppInForeground() {
            if (null != mAppLifecyclerListener) {
                mAppLifecyclerListener.onAppInForegroud();
            }
            mAppInBackground = false;
            mIsBg2Fg = false;
        }
    };

    public void setIgnorAppBack(boolean ignorAppBack) {
        mIgnoreAppBack = ignorAppBack;
    }

    /**
     * Creates the params once and returns the same cached object after that; callers that change
     * x, y, width or height change it for every later caller. Type is chosen as: overlay on API 26
     * and above, else system alert where useSystemAlertWindow allows it, else toast.
     */
    public WindowManager.LayoutParams getLayoutParams() {
        Log.i("VideoViewManager", "SDK VERSION = " + Build.VERSION.SDK_INT);
        if (mWMParams == null) {
            mWMParams = new WindowManager.LayoutParams();

            if (useApplicationOverLay()) {
                mWMParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else if (useSystemAlertWindow()) {
                mWMParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            } else {
                mWMParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }

            mWMParams.format = PixelFormat.RGBA_8888;
            // Not focusable and not touch-modal, so touches outside the small window and key input
            // still go to the app underneath.
            mWMParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            // 调整悬浮窗口至左上角
            mWMParams.gravity = Gravity.LEFT | Gravity.TOP;
            // 以屏幕左上角为原点，设置x、y初始值
            mWMParams.x = 0;
            mWMParams.y = 0;

            // 设置悬浮窗口长宽数据
            mWMParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            mWMParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        }
        return mWMParams;
    }

    /**
     * Ends the manager's life: it stops call listening, removes the floating window, releases and
     * destroys the player, drops all listeners and resets every flag. mVideoClickListener and
     * mIsBg2Fg are not reset.
     */
    public void destroy() {
        mVideoStatus = VideoStatus.VIDEO_NORMAL_STATUS;
        mAppLifecyclerListener = null;
        // 取消电话监听
        if (mTelephonyManager != null && mPhoneStateListener != null) {
            // LISTEN_NONE unregisters the call-state listener; it is skipped when the constructor
            // returned early.
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
            mTelephonyManager = null;
            mPhoneStateListener = null;
        }
        // 移除悬浮框
        if (mFloatingVideoView != null && mWindowManager != null) {
            try {
                mWindowManager.removeView(mFloatingVideoView);
                mFloatingVideoView.destroy();
                mFloatingVideoView = null;
            } catch (Exception e) {
            }
        }

        // The player is released before it is destroyed, and the field is nulled so later calls
        // such as start or pause do nothing.
        if (null != mTaoVideoView) {
            mTaoVideoView.release();
            mTaoVideoView.destroy();
            mTaoVideoView = null;
        }

        mInSmallMode = false;

        if (null != mListeners) {
            mListeners.clear();
            // Listeners are dropped for good; every notify loop checks this field for null before
            // iterating.
            mListeners = null;
        }

        // Failures here, such as a receiver that was never registered because the constructor
        // returned early, are caught and only printed.
        try {
            TBLiveRuntime.getInstance().getApplication().unregisterReceiver(mExternReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        TBLiveVideoEngine.getInstance().unRegisterStatusChangeListener(mVideoStatusListener);

        mWMParams = null;
        mOldParent = null;
        mHasCompleted = false;
        mIsAnchorLeave = false;
        mAppInBackground = false;
        mInSmallMode = false;
        mWindowManager = null;
        mIgnoreAppBack = false;
        mSubBusinessType = null;
        mPauseVideo = false;
        mSmallModeOptions = null;
    }

    private IVideoStatusChangeListener mVideoStatusListener = new IVideoStatusChangeListener() {

        @Override
        public void onStatusChange(int type, Object obj) {
            // Maps engine status codes to actions: 3 for anchor leave, 4 for anchor back, 5 for
            // live end, and 1 to pass room data to the player config; any other code is ignored.
            switch (type) {
                case 3:
                    // 主播离开
                    notifyAnchorLeave();
                    break;
                case 4:
                    // 主播回来
                    notifyAnchorBack();
                    break;

                case 5:
                    // 直播结束
                    notifyEnd();
                    break;
                case 1:
                    // obj must be a TBLiveDataModel or null for this status, otherwise the cast
                    // throws a ClassCastException.
                    notifyTaoLiveVideoViewConfig((TBLiveDataModel) obj);
                default:
                    break;
            }
        }
    };

    /**
     * Forwards a click on the video, with its position, sizes and url, to every registered
     * listener.
     */
    private IMediaPlayer.OnVideoClickListener mVideoClickListener = new IMediaPlayer.OnVideoClickListener() {
        @Override
        public void onClick(int position, int totalWidth, int totalHeight, int width, int height, String url) {
            if (null != mListeners && mListeners.size() > 0) {
                for (IOnVideoStatusListener listener : mListeners) {
                    listener.onVideoClick(position, totalWidth, totalHeight, width, height, url);
                }
            }
        }
    };


}
