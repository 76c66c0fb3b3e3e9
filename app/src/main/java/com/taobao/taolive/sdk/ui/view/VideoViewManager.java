/*
 * Keeps one shared live-video player view for the process and moves it between an in-app container
 * and a floating system window. A lazily created singleton builds a MediaPlayViewProxy on the
 * first createVideoView call and passes its player callbacks on to registered
 * IOnVideoStatusListener objects. It also keeps playback flags (completed, anchor away, paused, in
 * background, small mode) that later restart decisions read. The constructor hooks into a
 * broadcast for another player starting, phone call state, the runtime's app-background strategy
 * and the engine's status changes, and these pause, release or restart playback without the caller
 * doing anything. toSmall detaches the view into a floating window and remembers its former parent
 * so toLarge can put it back. destroy unregisters the phone, broadcast and engine hooks, tears
 * down the window and player, and clears the singleton.
 */
package com.taobao.taolive.sdk.ui.view;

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

import java.util.ArrayList;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoViewManager {
    private static final String TAG = VideoViewManager.class.getSimpleName();
    /**
     * Action of the broadcast that mExternReceiver listens for; when it arrives, the floating
     * window is hidden and playback paused.
     */
    public static final String ON_VIDEO_START_ACTION = "com.taobao.avplayer.start";
    /**
     * Created on the first getInstance call and set back to null by destroy, so a later
     * getInstance builds a new manager whose constructor registers everything again.
     */
    private static VideoViewManager sVideoViewManager;

    /**
     * The one player view shared by every caller of createVideoView and moved between parents;
     * null until first created and again after destroy.
     */
    private MediaPlayViewProxy mTaoVideoView;

    /**
     * Selects the player SDK passed to MediaPlayViewProxy; starts true and is changed only by the
     * AB bucket read in initVideoView.
     */
    private boolean isOld = true;

    private WindowManager mWindowManager;

    private AppLifecyclerListener mAppLifecyclerListener;

    /**
     * True from a toSmall call that passes the playing check until toLarge reattaches the view;
     * notifyAnchorBack reads it so that it does not restart a hidden floating player.
     */
    private boolean mInSmallMode = false;

    /**
     * Built once by getLayoutParams and reused for each toSmall, which writes size and position
     * into this same object.
     */
    private WindowManager.LayoutParams mWMParams;

    /**
     * Parent the view was taken from in toSmall. toLarge puts the view back there and does not
     * clear this field, so a later toLarge reattaches to the same parent.
     */
    private ViewGroup mOldParent;

    private FloatingVideoView mFloatingVideoView;

    /**
     * Null and duplicate listeners are rejected by registerListener. destroy sets the list to
     * null, after which every fan-out is skipped by its null check.
     */
    private ArrayList<IOnVideoStatusListener> mListeners = new ArrayList<>();

    private boolean mAppInBackground = false;

    /**
     * Marks a pause made by the call listener, so that only those pauses are resumed when the call
     * ends and a pause made elsewhere stays in place.
     */
    private boolean pauseByTelephone = false;

    /**
     * Set on completion or on the engine's end notice, and cleared by the prepared, error and info
     * callbacks; toLarge reads it so that a finished video is not restarted.
     */
    private boolean mHasCompleted = false;

    /**
     * Passed to the floating view on each toSmall call.
     */
    private boolean mIsAnchorLeave = false;

    private volatile boolean mIsBg2Fg =false;

    private VideoStatus mVideoStatus = VideoStatus.VIDEO_NORMAL_STATUS;

    private boolean mIgnoreAppBack = false;

    /**
     * Set by pause and by the start broadcast, and cleared by start or clearPauseVideo; callers
     * read it through isPauseVideo.
     */
    private boolean mPauseVideo = false;

    private String mSubBusinessType;

    /**
     * Replaced by the level given to createVideoView; this initial value ends up in the player's
     * device-level string when no caller sets one.
     */
    private int mDeviceLevel = -2;

    public void setAppLifecyclerListener(AppLifecyclerListener listener) {
        mAppLifecyclerListener = listener;
    }

    public interface AppLifecyclerListener {
        void onAppInBackgroud();

        void onAppInForegroud();
    }

    public boolean isPauseVideo() {
        return mPauseVideo;
    }

    public void clearPauseVideo() {
        mPauseVideo = false;
    }

    /**
     * When another player announces a start, this player's floating window is hidden and playback
     * paused through destroySmallVideoView. The flag is also set here because pause leaves it
     * unchanged when no player exists.
     */
    private BroadcastReceiver mExternReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            TaoLog.Logi(TAG, "onReceive------ON_VIDEO_START_ACTION");
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action) && action.equals(ON_VIDEO_START_ACTION)) {
                destroySmallVideoView();
                mPauseVideo = true;
            }
        }
    };

    private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (null == mTaoVideoView) {
                return;
            }

            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (mTaoVideoView.isPlaying()) {
                        mTaoVideoView.pause();
                        pauseByTelephone = true;
                    }
                    break;

                case TelephonyManager.CALL_STATE_IDLE:
                    if (!mTaoVideoView.isPlaying() && pauseByTelephone) {
                        mTaoVideoView.setup();
                        mTaoVideoView.start();
                        pauseByTelephone = false;
                    }
                    break;
                default:
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };
    private TelephonyManager mTelephonyManager;

    /**
     * Passes engine status codes on to the notify methods. Code 1 carries a TBLiveDataModel in
     * data, and codes other than 1, 3, 4 and 5 are ignored.
     */
    private IVideoStatusChangeListener mVideoStatusListener = new IVideoStatusChangeListener() {
        @Override
        public void onStatusChange(int code, Object data) {
            switch (code) {
                case 3:
                    notifyAnchorLeave();
                    break;
                case 4:
                    notifyAnchorBack();
                    break;
                case 5:
                    notifyEnd();
                    break;
                case 1:
                    notifyTaoLiveVideoViewConfig((TBLiveDataModel)data);
                    break;
            }
        }
    };

    /**
     * Forwards each player click, with its coordinates, size and URL, to every registered
     * listener.
     */
    private IMediaPlayer.OnVideoClickListener mVideoClickListener = new IMediaPlayer.OnVideoClickListener() {
        @Override
        public void onClick(int action, int x, int y, int width, int height, String videoUrl) {
            if (mListeners != null && mListeners.size() > 0) {
                for (IOnVideoStatusListener l : mListeners) {
                    l.onVideoClick(action, x, y, width, height, videoUrl);
                }
            }
        }
    };

    private IAppBackgroundStrategy.IAppBackgroundListener mAppBackgroundListener = new IAppBackgroundStrategy.IAppBackgroundListener() {
        @Override
        public void onAppInBackgroud() {
            // While the app waits for the floating-window permission, going to the background
            // leaves playback running. Otherwise setAudioOnly hides the window and releases or
            // pauses the player, unless background handling is ignored.
            if(!PermissonUtils.watingForFloatWindowPermisson()){
                //! 后台忽略配置
                if(!mIgnoreAppBack){
                    setAudioOnly();
                }
            }
            if (mAppLifecyclerListener != null) {
                mAppLifecyclerListener.onAppInBackgroud();
            }

            // When background handling is ignored, setAudioOnly was skipped, so the floating
            // window is hidden here while the player is left alone.
            if(mIgnoreAppBack && null != mFloatingVideoView) {
                mFloatingVideoView.setVisibility(View.GONE);
            }
            // notifyAnchorBack reads this and does not restart playback while the app is in the
            // background.
            mAppInBackground = true;
            mIsBg2Fg = true;
        }

        @Override
        public void onAppInForeground() {
            // Nothing here restarts playback; the lifecycle listener is told and the flags are
            // cleared.
            if (mAppLifecyclerListener != null) {
                mAppLifecyclerListener.onAppInForegroud();
            }
            mAppInBackground = false;
            mIsBg2Fg = false;
        }
    };

    private boolean hasAppBgStrategyInited = false;

    /**
     * Registers the background listener with the runtime's strategy only once. If the strategy is
     * still null, the flag stays false and a later call can register it.
     */
    public void initAppBackgroundStrategy() {
        IAppBackgroundStrategy bgStrategy = TBLiveRuntime.getInstance().getAppBackgroundStrategy();
        if (!hasAppBgStrategyInited && bgStrategy != null) {
            hasAppBgStrategyInited = true;
            bgStrategy.setAppBackgroundListener(mAppBackgroundListener);
        }
    }

    /**
     * Returns an empty string rather than null when no player exists.
     */
    public String getVideoPath() {
        if (mTaoVideoView != null) {
            return mTaoVideoView.getVideoPlayUrl();
        } else {
            return "";
        }
    }
    /**
     * The constructor registers its receivers and listeners only if the runtime already has an
     * application at the time of this first call.
     */
    public static VideoViewManager getInstance() {
        if (sVideoViewManager == null) {
            sVideoViewManager = new VideoViewManager();
        }
        return sVideoViewManager;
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
     * Every restart point in this class runs setup before start, including after release in
     * setAudioOnly and notifyAnchorLeave.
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

    public void seekTo(int position) {
        if(null != mTaoVideoView) {
            mTaoVideoView.seekTo(position);
        }
    }

    /**
     * Without an application context, nothing is registered and mTelephonyManager stays null;
     * destroy still attempts to unregister the receiver and catches the resulting failure.
     */
    protected VideoViewManager() {
        Context context = TBLiveRuntime.getInstance().getApplication();
        if (context == null) {
            return;
        }
        // The receiver is registered on the application context and stays registered until destroy
        // unregisters it.
        context.registerReceiver(mExternReceiver, new IntentFilter(ON_VIDEO_START_ACTION));

        initAppBackgroundStrategy();

        // 初始化获取 TelephonyManager 服务
        mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The field is assigned a new listener here before registration. OFFHOOK and RINGING pause
        // a playing view and record that pause, and IDLE resumes only a pause that a call caused.
        mPhoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                if (null == mTaoVideoView) {
                    return;
                }

                switch (state) {
                    case TelephonyManager.CALL_STATE_OFFHOOK:   //通话中
                        if (mTaoVideoView.isPlaying()) {
                            mTaoVideoView.pause();
                            pauseByTelephone = true;
                        }
                        break;

                    case TelephonyManager.CALL_STATE_RINGING:   // 来电
                        if (mTaoVideoView.isPlaying()) {
                            mTaoVideoView.pause();
                            pauseByTelephone = true;
                        }
                        break;

                    case TelephonyManager.CALL_STATE_IDLE:  // 通话结束
                        if (!mTaoVideoView.isPlaying() && pauseByTelephone) {
                            mTaoVideoView.setup();
                            mTaoVideoView.start();
                            pauseByTelephone = false;
                        }
                        break;
                    default:
                        break;
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };
        // Any exception from listen is swallowed, so construction goes on without call handling.
        try {
            // 启动对电话状态改变的监听
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }catch (Exception e){}

        // Engine status changes reach mVideoStatusListener from here until destroy unregisters it.
        TBLiveVideoEngine.getInstance().registerStatusChangeListener(mVideoStatusListener);

    }

    /**
     * @return whether old SDK is used
     */
    public boolean isOldSDK() {
        // Holds the value chosen by the last initVideoView, and true before any view has been
        // built.
        return isOld;
    }

    /**
     * subBusinessType is kept only when non-empty and deviceLevel is always overwritten. Both
     * reach the player only in initVideoView, so they take effect only when no view exists yet.
     */
    public MediaPlayViewProxy createVideoView(Context context, String subBusinessType, int deviceLevel) {
        if (!TextUtils.isEmpty(subBusinessType)) {
            mSubBusinessType = subBusinessType;
        }
        mDeviceLevel = deviceLevel;
        return createVideoView(context);
    }

    public MediaPlayViewProxy createVideoView(Context context) {
        TaoLog.Logi(TAG, "createVideoView------");
        // Reuses the existing player; only the first call, or the first call after destroy, builds
        // a new one with this context.
        if (mTaoVideoView == null) {
            initVideoView(context);
        }
        //! 复用的videoView先从之前的parent中移除
        ViewGroup parent = (ViewGroup) mTaoVideoView.getView().getParent();
        if (parent != null) {
            parent.removeView(mTaoVideoView.getView());
        }
        return mTaoVideoView;
    }

    /**
     * The context is cast to Activity, so it must be an Activity or a ClassCastException is
     * thrown.
     */
    private void initVideoView(Context context) {
        TaoLog.Logi(TAG, "initVideoView-----");
        if (MediaAdapteManager.mABTestAdapter != null) {
            String bucket = MediaAdapteManager.mABTestAdapter.getBucket("mediaplay_newsdk_component",
                    "mediaplay_newsdk_module");
            // An empty bucket or "useNewSDK" selects the new SDK (isOld false), and any other
            // bucket value selects the old one. Without an AB adapter, the earlier value is kept,
            // which is true at first.
            isOld = TextUtils.isEmpty(bucket) || "useNewSDK".equals(bucket) ? false : true;
        }
        // 创建播放器， SDK版本， 业务类型
        mTaoVideoView = new MediaPlayViewProxy((Activity) context, isOld, "TBLive");
        VideoViewAdapter videoViewAdapter = new VideoViewAdapter();
        mTaoVideoView.setConfigAdapter(videoViewAdapter);
        mTaoVideoView.setLogAdapter(videoViewAdapter);
        mTaoVideoView.setRenderType(false, 2, 0, 0, 0);
        // The user id is read once here, so a later login change does not reach an existing
        // player.
        ILoginStrategy loginStrategy = TBLiveRuntime.getInstance().getLoginStrategy();
        if(loginStrategy!=null) {
            mTaoVideoView.setUserId(loginStrategy.getUserId());
        }
        if (!TextUtils.isEmpty(mSubBusinessType)) {
            mTaoVideoView.setSubBusinessType(mSubBusinessType);
        }
        // With no level given this yields "deviceLevel:-2", and a level of 3 gives
        // "deviceLevel:3".
        mTaoVideoView.setDeviceLevel("deviceLevel:" + mDeviceLevel);
        mTaoVideoView.getView()
                .setBackgroundColor(context.getResources().getColor(R.color.tblivesdk_text_color_gray));
        // The callbacks below pass each player event on to mListeners. Prepared, error and info
        // clear mHasCompleted and completion sets it, so the flag follows the last event seen.
        mTaoVideoView.registerOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                TaoLog.Logi(TAG, "onPrepared-----");
                mHasCompleted = false;
                if (mListeners != null && mListeners.size() > 0) {
                    for (IOnVideoStatusListener l : mListeners) {
                        l.onPrepared();
                    }
                }
            }
        });

        mTaoVideoView.registerOnErrorListener(new IMediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                TaoLog.Logi(TAG, "onError-----");
                mHasCompleted = false;
                if (mListeners != null && mListeners.size() > 0) {
                    for (int i = 0; i < mListeners.size(); i++) {
                        mListeners.get(i).onError(mp, what, extra);
                    }
                }
                return false;
            }
        });

        mTaoVideoView.registerOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, long what, long extra, long d, Object obj) {
                TaoLog.Logi(TAG, "onInfo-----");
                mHasCompleted = false;
                if (mListeners != null && mListeners.size() > 0) {
                    for (IOnVideoStatusListener l : mListeners) {
                        l.onInfo(mp, what, extra, obj);
                    }
                }
                return false;
            }
        });

        mTaoVideoView.registerOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                TaoLog.Logi(TAG, "onCompletion-----");
                mHasCompleted = true;
                if (mListeners != null && mListeners.size() > 0) {
                    for (int i = 0; i < mListeners.size(); i++) {
                        mListeners.get(i).onCompletion(mp);
                    }
                }
            }
        });

        mTaoVideoView.registerOnStartListener(new TaoLiveVideoView.OnStartListener() {
            @Override
            public void onStart(IMediaPlayer mp) {
                if (mListeners != null && mListeners.size() > 0) {
                    for (IOnVideoStatusListener l : mListeners) {
                        l.onStart(mp);
                    }
                }
            }
        });

        mTaoVideoView.registerOnPauseListener(new TaoLiveVideoView.OnPauseListener() {
            @Override
            public void onPause(IMediaPlayer mp) {
                if (mListeners != null && mListeners.size() > 0) {
                    for (IOnVideoStatusListener l : mListeners) {
                        l.onPause(mp);
                    }
                }
            }
        });
    }

    /**
     * Public entry point for passing network state to every listener; no method in this class
     * calls it.
     */
    public void notifyNetworkChange(boolean noNetwork, boolean isFlowAlert) {
        if (mListeners != null && mListeners.size() > 0) {
            for (IOnVideoStatusListener l : mListeners) {
                l.onNetworkChange(noNetwork,isFlowAlert);
            }
        }
    }

    /**
     * Applies the model's push feature to the player, and does nothing when the model, its video
     * info or the player is missing.
     */
    private void notifyTaoLiveVideoViewConfig(TBLiveDataModel dataModel) {
        if (dataModel != null && dataModel.mVideoInfo != null && mTaoVideoView != null) {
            mTaoVideoView.setMediaSourceType(dataModel.mVideoInfo.pushFeature);
        }
    }

    /**
     * Marks completion so that toLarge will not restart the stream after the end notice.
     */
    private void notifyEnd() {
        mHasCompleted = true;
        if (mListeners != null && mListeners.size() > 0) {
            for (IOnVideoStatusListener l : mListeners) {
                l.onEnd();
            }
        }
    }

    /**
     * Listeners are told first. Then the player is released, but only in VIDEO_NORMAL_STATUS, and
     * notifyAnchorBack restarts it under the same status check.
     */
    private void notifyAnchorLeave() {
        mIsAnchorLeave = true;
        if (mListeners != null && mListeners.size() > 0) {
            for (IOnVideoStatusListener l : mListeners) {
                l.onAnchorLeave();
            }
        }

        if (mTaoVideoView != null && mVideoStatus == VideoStatus.VIDEO_NORMAL_STATUS) {
            mTaoVideoView.release();
        }
    }

    /**
     * The flag is cleared and listeners are told even when the restart below is skipped.
     */
    private void notifyAnchorBack() {
        mIsAnchorLeave = false;
        if (mListeners != null && mListeners.size() > 0) {
            for (IOnVideoStatusListener l : mListeners) {
                l.onAnchorBack();
            }
        }

        if (mAppInBackground) {
            return;
        }
        // In small mode, the player is not restarted here while the small view is not shown.
        if (inSmallMode() && !isSmallVideoViewShow()) {
            return;
        }
        if (mTaoVideoView != null && mVideoStatus == VideoStatus.VIDEO_NORMAL_STATUS) {
            mTaoVideoView.setFirstRenderTime();
            mTaoVideoView.setup();
            mTaoVideoView.start();
        }
    }

    /**
     * Ignores null, duplicates, and any call after destroy has set the list to null.
     */
    public void registerListener(IOnVideoStatusListener l) {
        if (mListeners != null && l != null && !mListeners.contains(l)) {
            mListeners.add(l);
        }
    }

    public void unRegisterListener(IOnVideoStatusListener l) {
        if (mListeners != null && l != null && mListeners.contains(l)) {
            mListeners.remove(l);
        }
    }

    /**
     * Works only while playing, and returns false otherwise. If addView fails, the view goes back
     * to its old parent, small mode is left and false is returned.
     */
    public boolean toSmall(final Context context, final String id, final int videoType, boolean applyPermisson) {
        // A paused or missing player makes this return false without touching any state.
        if(null != mTaoVideoView && mTaoVideoView.isPlaying()) {
            mInSmallMode = true;
            // The current parent is saved before detaching so that toLarge can return the view
            // there. A view with no parent leaves mOldParent null, and toLarge then reattaches
            // nothing.
            mOldParent = (ViewGroup) mTaoVideoView.getView().getParent();
            if (mOldParent != null) {
                mOldParent.removeView(mTaoVideoView.getView());
            }

            if(null == mWindowManager) {
                mWindowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            }
            
            // The floating view is made once and reused. Its click handler keeps the id and
            // videoType of the call that created it, and later calls change only the type through
            // setType.
            if(null == mFloatingVideoView){
                mFloatingVideoView = new FloatingVideoView(context, mTaoVideoView,applyPermisson);
                        mFloatingVideoView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String liveStatus = "replay";
                                // A videoType of 1 reports "replay", and any other value reports
                                // "living".
                                if (videoType != 1) {
                                    liveStatus = "living";
                                }
                                ISmallWindowStrategy smallWindowStrategy = TBLiveRuntime.getInstance().getSmallWindowStrategy();
                                if (smallWindowStrategy != null) {
                                    smallWindowStrategy.onSmallWindowClick(v, id, liveStatus);
                                }
                            }
                        });
            }
            mFloatingVideoView.setType(videoType);
            mFloatingVideoView.setAnchorLeave(mIsAnchorLeave);

            // params is the cached mWMParams, so writes through either name change the same
            // object.
            WindowManager.LayoutParams params = getLayoutParams();
            int screenWidth = AndroidUtils.getScreenWidth(context);
            // Places the 100dp-wide window with its left edge 10dp short of the screen's right
            // edge. For example, on a 1080px screen at density 3, x = 1080 - 300 - 30 = 750px.
            int rightMargin = screenWidth - DensityUtil.dip2px(context, 100.0F)
                    - DensityUtil.dip2px(context, 10.0F);
            // At density 3 the window is 300px wide and 432px tall, and sits 360px below the top
            // because of the top-left gravity.
            params.height = DensityUtil.dip2px(context,144.0F);
            params.width = DensityUtil.dip2px(context,100.0F);
            mWMParams.x = rightMargin;  //设置新位置
            mWMParams.y = DensityUtil.dip2px(context,120.0F);
            // If addView throws, the switch is undone: the floating view is destroyed, toLarge
            // returns the player to mOldParent without restarting it, and false is returned.
            try {
                mWindowManager.addView(mFloatingVideoView, params);
                TaoLog.Logi("VideoViewManager", "add small video view.");
            } catch (Exception e) {
                TaoLog.Logd("VideoViewManager", e.toString());
                mFloatingVideoView.destroy();
                mFloatingVideoView = null;
                toLarge(context, false);
                // toLarge clears the flag only when there was a parent to return to, so it is also
                // cleared here.
                mInSmallMode = false;
                return false;
            }
            return true;
        }
        return false;
    }

    public void updateLinkLiveState(boolean isInLinkLive) {
        if (mFloatingVideoView != null) {
            mFloatingVideoView.updateLinkLiveState(isInLinkLive);
        }
    }

    /**
     * Removing and destroying the window share one try, so if removeView throws, the floating view
     * is neither destroyed nor cleared.
     */
    public void toLarge(Context context,boolean needStart) {
        TaoLog.Logi(TAG, "toLarge-----mOldParent = " + mOldParent +"mTaoVideoView = " + mTaoVideoView);

        if (null != mFloatingVideoView) {
            TaoLog.Logi("VideoViewManager", "remove small video view.");
            try {
                mWindowManager.removeView(mFloatingVideoView);
                mFloatingVideoView.destroy();
                mFloatingVideoView = null;
            } catch (Exception e) {
                TaoLog.Logd("VideoViewManager removeView", e.toString());
            }
        }

        // Without a saved parent, nothing is reattached and mInSmallMode keeps its value.
        if (mOldParent != null) {
            if (mTaoVideoView == null) {
                // If no player exists, one is built through createVideoView, which then needs an
                // Activity context.
                mTaoVideoView = createVideoView(context);
            }
            ViewGroup parent = (ViewGroup)mTaoVideoView.getView().getParent();
            if (parent != null) {
                parent.removeView(mTaoVideoView.getView());
            }

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Index 0 puts the video below the parent's other children, which are drawn over it.
            mOldParent.addView(mTaoVideoView.getView(), 0, params);
            TaoLog.Logi(TAG, "keepVideoState = " + needStart);
            // Restarts only when the caller asks, the player is not already playing, and the
            // stream has not completed; the failure path of toSmall passes false, so it does not
            // restart there.
            if(needStart && !mTaoVideoView.isPlaying() && !mHasCompleted){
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
     * Sets the flag directly, without moving the view or touching the window.
     */
    public void setInSmallMode(Boolean inSmallMode) {
        mInSmallMode = inSmallMode;
    }

    /**
     * "Shown" means the floating window exists and is visible, whether or not the player is
     * playing.
     */
    public boolean isSmallVideoViewShow() {
        if (mTaoVideoView != null && mFloatingVideoView != null && mFloatingVideoView.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    /**
     * Hides the window rather than removing it, so it stays attached to WindowManager and
     * resumeSmallVideoView can show it again. The pause also sets mPauseVideo when a player
     * exists.
     */
    public void destroySmallVideoView() {
        TaoLog.Logi(TAG, "hide small video view");
        if (null != mFloatingVideoView) {
            mFloatingVideoView.setVisibility(View.GONE);
        }
        pause();
    }

    /**
     * Shows the hidden window again and restarts the player with setup and start, which clears
     * mPauseVideo.
     */
    public void resumeSmallVideoView() {
        TaoLog.Logi(TAG, "visible small video view");
        if (null != mFloatingVideoView) {
            mFloatingVideoView.setVisibility(View.VISIBLE);
        }
        start();
    }

    public MediaPlayViewProxy getTaoVideoView() {
        return mTaoVideoView;
    }

    /**
     * Hides the floating window, then releases the player when TaoLiveConfig says so and otherwise
     * only pauses it. start later runs setup and start on it in both cases.
     */
    private void setAudioOnly() {
        TaoLog.Logi(TAG, "App on background, set audio only.");
        if (null != mFloatingVideoView) {
            mFloatingVideoView.setVisibility(View.GONE);
        }

        if (mTaoVideoView != null) {
            //! 根据配置释放播放器，否则仅暂停
            if (TaoLiveConfig.isRealsePlayer()) {
                mTaoVideoView.release();
            } else {
                mTaoVideoView.pause();
            }
        }
    }

    /**
     * TYPE_APPLICATION_OVERLAY exists from API 26, where apps targeting that level may no longer
     * use the older overlay types.
     */
    private boolean useApplicationOverLay(){
        // 新建一个全局的弹框, when SDK version >= 8.0
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * From API 24 this returns true without checking the permission; because getLayoutParams tests
     * API 26 first, only API 24 and 25 get TYPE_SYSTEM_ALERT this way. Below 24 it needs the
     * permission granted and an API below 19, and otherwise the caller falls back to TYPE_TOAST.
     */
    private boolean useSystemAlertWindow(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return true;
        }
        int permission;
        try {
            permission = ContextCompat.checkSelfPermission(TBLiveRuntime.getInstance().getApplication(),
                    "android.permission.SYSTEM_ALERT_WINDOW");
        } catch (NoSuchMethodError e) {
            // An old support library without checkSelfPermission leads to TYPE_TOAST.
            TaoLog.Logd(TAG, "support-v4 is too old (checkSelfPermission() not found)");
            return false;
        }
        return permission == PackageManager.PERMISSION_GRANTED
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
    }

    /**
     * 设置忽略后台状态
     */
    public void setIgnorAppBack(boolean ignoreBack){
        // Read by the background listener: when true, going to the background hides the floating
        // window but neither releases nor pauses the player.
        mIgnoreAppBack = ignoreBack;
    }

    /**
     * Built on the first call and cached, so type, format, flags and gravity are fixed then and
     * toSmall only overwrites size and position.
     */
    public WindowManager.LayoutParams getLayoutParams() {
        Log.i("VideoViewManager", "SDK VERSION = " + Build.VERSION.SDK_INT);
        if (mWMParams == null) {
            mWMParams = new WindowManager.LayoutParams();
            if (useApplicationOverLay()) {
                // 新建一个全局的弹框, when SDK version >= 8.0
                mWMParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }else if(useSystemAlertWindow()){
                mWMParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }else {
                mWMParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
            mWMParams.format = PixelFormat.RGBA_8888;
            // The window takes no key focus, and touches outside it go to the windows behind.
            mWMParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

            // Top-left gravity makes x and y offsets from the screen's top-left corner, which the
            // position math in toSmall relies on.
            mWMParams.gravity = Gravity.LEFT | Gravity.TOP;

            // These zero offsets and the WRAP_CONTENT size below are overwritten by toSmall before
            // every addView.
            mWMParams.x = 0;
            mWMParams.y = 0;

            mWMParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            mWMParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        return mWMParams;
    }

    /**
     * Teardown runs in this order: call listener, floating window, player, listeners, receiver,
     * engine listener, then state reset.
     */
    public void destroy() {
        mVideoStatus = VideoStatus.VIDEO_NORMAL_STATUS;
        mAppLifecyclerListener = null;

        //unregister telephone listener
        if (null != mTelephonyManager && null != mPhoneStateListener) {
            // LISTEN_NONE stops the call callbacks, and both references are cleared so this step
            // runs only once.
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
            mTelephonyManager = null;
            mPhoneStateListener = null;
        }

        //remove small video window
        try {
            // Exceptions from removing the window are swallowed, so teardown still reaches the
            // player even if the window was not attached.
            if(null != mFloatingVideoView && null != mWindowManager) {
                mWindowManager.removeView(mFloatingVideoView);
                mFloatingVideoView.destroy();
                mFloatingVideoView = null;
            }
        }catch (Exception e){}

        //release&destroy videoView
        if(null != mTaoVideoView) {
            // The player is released before it is destroyed, and the field is cleared so that
            // createVideoView builds a fresh one.
            mTaoVideoView.release();
            mTaoVideoView.destroy();
            mTaoVideoView = null;
        }

        mInSmallMode = false;

        if (mListeners != null) {
            mListeners.clear();
            // With the list null, registerListener and every fan-out do nothing for any code still
            // holding this instance.
            mListeners = null;
        }

        //unregister receiver
        try {
            // Unregistering throws when the receiver was never registered, as happens when the
            // constructor found no application; the exception is printed and teardown continues.
            TBLiveRuntime.getInstance().getApplication().unregisterReceiver(mExternReceiver);
        }catch (Exception e){
            e.printStackTrace();
        }

        TBLiveVideoEngine.getInstance().unRegisterStatusChangeListener(mVideoStatusListener);

        mWMParams = null;
        mOldParent = null;
        // Clearing the singleton makes the next getInstance build a new manager with fresh
        // registrations.
        sVideoViewManager = null;
        mHasCompleted = false;
        mIsAnchorLeave = false;
        mAppInBackground = false;
        mInSmallMode = false;
        mWindowManager = null;
        mIgnoreAppBack = false;
        mSubBusinessType = null;
        mPauseVideo = false;
        mAppBackgroundListener = null;

    }
}
