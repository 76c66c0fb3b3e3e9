/*
 * Hosts a live-stream video player inside a page and keeps its overlays, playback mode and play
 * traces in step with the room's state. onCreateView inflates the layout from a stub, creates the
 * player through its own AliVideoViewManager and builds the status listener, so most other calls
 * expect it to have run first. The listener is registered on resume and unregistered on pause and
 * destroy; its player callbacks drive a delayed loading hint and an error overlay. changeStatus
 * and the change* methods map the room status to player scenario and player types, and the play
 * methods release, re-source, set up and start the player. On stop the frame either pauses or
 * moves playback to a floating small window, asking for overlay permission where needed;
 * trackVideoStart and trackVideoEnd share trackArgs and playStreamTime to report each play segment
 * with server timestamps.
 */
package com.taobao.taolive.sdk.ui.component;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.livecore.mtop.detail_new.AliLiveNewDetailData;
import com.alibaba.wireless.R;
import com.alibaba.wireless.live.business.player.LiveVideoActivity;
import com.alibaba.wireless.live.business.player.LiveVideoNewActivity;
import com.alibaba.wireless.live.business.shortvideo.ShortVideoActivity;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.ut.util.PageUtil;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.taobao.mediaplay.MediaPlayViewProxy;
import com.taobao.mediaplay.model.MediaLiveInfo;
import com.taobao.mediaplay.player.MediaAspectRatio;
import com.taobao.taobaoavsdk.widget.extra.PlayerController2;
import com.taobao.taolive.sdk.core.TBLiveRuntime;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.common.LiveDataConvertToMediaLiveInfo;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.permisson.PermissonUtils;
import com.taobao.taolive.sdk.ui.view.AliVideoViewManager;
import com.taobao.taolive.sdk.ui.view.FloatVideoViewManager;
import com.taobao.taolive.sdk.ui.view.IOnVideoStatusListener;
import com.taobao.taolive.sdk.ui.view.VideoStatusImpl;
import com.taobao.taolive.sdk.utils.LivePlayerTrace;
import com.taobao.taolive.sdk.utils.TaoLiveConfig;
import com.taobao.taolive.sdk.utils.TaoLog;
import com.taobao.taolive.sdk.utils.VideoStatus;

import java.util.HashMap;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * VideoFrame implementation backed by a MediaPlayViewProxy. The proxy is null until onCreateView,
 * so nearly every method that touches it checks for null first or expects that call to have
 * happened.
 */
public class AliVideoFrame extends VideoFrame {

    /**
     * Room states passed to changeStatus and compared through isStatus. mStatus starts at -1,
     * which matches none of them: stop() then does nothing, and pausePlay pauses rather than
     * releases.
     */
    public static final int STATUS_LIVE = 0;
    public static final int STATUS_END = 1;
    public static final int STATUS_REPLAY = 2;
    public static final int STATUS_PRELIVE = 3;

    /**
     * Values stored in mAnchorStatus by the listener's onEnd and onAnchorLeave;
     * changeTimeShiftLive stores whatever int it is given.
     */
    public static final int ANCHOR_ONLINE = 0;
    public static final int ANCHOR_LEAVE = 1;
    public static final int ANCHOR_END = 2;

    /**
     * changeStream compares its feedType with VIDEO_TYPE_VIDEO only; any other value, including
     * null or "live", takes the normal-status branch.
     */
    public static final String VIDEO_TYPE_LIVE = "live";
    public static final String VIDEO_TYPE_VIDEO = "video";

    /**
     * Touch-down coordinates saved by the root touch listener. An up event counts as a tap only if
     * it lands within 20 pixels of these on both axes.
     */
    private float X;
    private float Y;
    /**
     * Current room status; -1 until the first changeStatus call.
     */
    private int mStatus = -1;
    private MediaPlayViewProxy mTaoVideoView;
    /**
     * Player callback handler built by init(). It is registered with the manager on every resume
     * and unregistered on pause and destroy, so callbacks reach the frame only while it is
     * resumed.
     */
    private VideoStatusImpl mListener;
    private View mLoadingView;
    private TextView mStatusHint;
    private TextView mReloadBtn;
    private TextView mBackBtn;
    private Context mContext;

    /**
     * Filled by the trackVideoStart overloads and read by trackVideoEnd and tab2TrackVideoEnd.
     * Each end report uses these arguments together with the start time stored here.
     */
    public HashMap<String, String> trackArgs = null;
    public long playStreamTime = 0L;
    private FrameLayout mContentView;
    private FrameLayout mErrorImgLayout;
    private PlayerController2 mPlayerController;
    private ISeekStopTrackingListener mISeekStopTrackingListener;
    private IOnVideoViewTouchListener mIOnVideoViewTouchListener;
    private IOnVideoContainerShowListener mOnVideoContainerShowListener;
    private IOnVideoErrorClickListener mOnVideoErrorClickListener;
    private IOnVideoStatusListener mVideoStatusListener;
    private View mErrorView;
    private TextView mErrorHint;
    private View mErrorMask;
    private View mRootView;
    /**
     * When true, stop() pauses instead of moving to the small window. stop(String) sets it back to
     * false after each stop, so the flag has to be set again before each stop that should skip the
     * small window.
     */
    private boolean mDisableSmallWindow = false;
    /**
     * Created on the constructing thread's looper. It carries the delayed loading hint and the
     * delayed overlay-permission request. destroy() empties it and sets it to null, and after that
     * later posts are skipped.
     */
    private Handler mDialogHandler = new Handler();
    private SurfaceView mLinkLiveSurfaceView;
    /**
     * Set by reset(). It makes the next resume() skip restarting playback and pass false to
     * toLarge. resume() always clears it at the end.
     */
    private boolean mReset = false;
    /**
     * True after a replay completes or the stream reports its end. While it is true, stop() pauses
     * instead of going to the small window. onPrepared, onError and every onInfo event clear it.
     */
    private boolean mHasCompleted = false;
    private String mErrorText;
    /**
     * Set after the reload button is pressed. The next showVideoError call consumes it and keeps
     * the hint text that is already shown.
     */
    private boolean mKeepErrorHint = false;
    /**
     * The anchor-leave flag from the previous showVideoError call. It is ORed with the new
     * argument when the hint text is chosen.
     */
    private boolean mIsAnchorLeave = false;
    /**
     * Set whenever stop() or a permission path pauses playback. resume() uses it to restart
     * playback and then clears it.
     */
    private boolean mNeedResume = false;
    private String mBackBtnText;
    private boolean mVRMode = false;
    private AliVideoViewManager videoViewManager;

    private static final String TAG = AliVideoFrame.class.getSimpleName();

    private int mAnchorStatus = ANCHOR_ONLINE;

    /**
     * Stores only the context and creates the manager. The views and the player are created later,
     * in onCreateView.
     */
    public AliVideoFrame(Context context) {
        super(context);
        mContext = context;
        videoViewManager = new AliVideoViewManager();
    }

    /**
     * Forwards the seek-bar release reported by the PlayerController2 that getPlayerController
     * registers this frame with.
     */
    @Override
    public void onStopTrackingTouch(boolean isLive) {
        if (mISeekStopTrackingListener != null) {
            mISeekStopTrackingListener.onStopTrackingTouch(isLive);
        }
    }

    public AliVideoViewManager getVideoViewManager() {
        return videoViewManager;
    }

    /**
     * A null stub returns early and leaves every view and the player null. The video view is
     * inserted at index 0 so the loading and error views from the layout draw above it. A
     * "ShortVideoRoom" subtype gets fit-center scaling on black. init() runs last, so mListener
     * exists only after this call.
     */
    @Override
    public void onCreateView(ViewStub stub, String subType, int videoMode) {
        if (stub == null) {
            return;
        }
        stub.setLayoutResource(R.layout.taolive_frame_video);
        mRootView = stub.inflate();
        mContentView = (FrameLayout) mRootView.findViewById(R.id.taolive_video_content);
        mTaoVideoView = videoViewManager.createVideoView(mContext, subType, videoMode);
        if (subType != null
                && subType.equals("ShortVideoRoom")) {
            mTaoVideoView.setMediaAspectRatio(MediaAspectRatio.DW_FIT_CENTER);
            mTaoVideoView.getView().setBackgroundColor(Color.BLACK);

        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mContentView.addView(mTaoVideoView.getView(), 0, params);
        mLoadingView = mContentView.findViewById(R.id.taolive_video_status_bar);
        mStatusHint = (TextView) mContentView.findViewById(R.id.taolive_status_hint);
        mErrorImgLayout = (FrameLayout) mContentView.findViewById(R.id.taolive_video_error_img_layout);
        // 按下与抬起位置相近时视为点击，不消费触摸事件
        mRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        X = motionEvent.getX();
                        Y = motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Example: down at (100,200) and up at (115,190) gives offsets of 15 and
                        // 10, both under 20, so actionUp fires. An up at (125,200) gives an x
                        // offset of 25 and is not treated as a tap. The listener returns false
                        // either way.
                        if (mIOnVideoViewTouchListener != null
                                && Math.abs(motionEvent.getX() - X) < 20 && Math.abs(motionEvent.getY() - Y) < 20) {
                            mIOnVideoViewTouchListener.actionUp();
                        }
                        break;
                    default:
                        break;

                }
                return false;
            }
        });
        init();
    }

    /**
     * Ignored before onCreateView, as are setExtraConfig, setVideoDefinition, setMute and
     * setPlayRate.
     */
    @Override
    public void updateSubBusinessType(String type) {
        if (mTaoVideoView != null) {
            mTaoVideoView.setSubBusinessType(type);
        }
    }

    @Override
    public void setBackBtnText(String backBtnText) {
        mBackBtnText = backBtnText;
    }

    /**
     * Pending handler work is cleared first and the handler set to null, so a delayed loading hint
     * or permission request cannot run afterwards. Then any pending permission wait is stopped,
     * the listeners and the controller are dropped, the status listener is unregistered and the
     * manager is destroyed. mTaoVideoView itself keeps its reference.
     */
    @Override
    public void destroy() {
        if (mDialogHandler != null) {
            mDialogHandler.removeCallbacksAndMessages(null);
            mDialogHandler = null;
        }
        stopCheckPermissonIfNecessary();
        removeListeners();
        if (mPlayerController != null) {
            mPlayerController.destroy();
            mPlayerController = null;
        }
        if (mListener != null) {
            videoViewManager.unRegisterListener(mListener);
            mListener = null;
        }
        if (videoViewManager != null) {
            videoViewManager.destroy();
        }
    }

    private void removeListeners() {
        mOnVideoErrorClickListener = null;
        mOnVideoContainerShowListener = null;
        mIOnVideoViewTouchListener = null;
        mISeekStopTrackingListener = null;
    }

    /**
     * While a float-window permission request is pending, a local broadcast with the stop action
     * is sent to end it. The permission listener is cleared in every case.
     */
    private void stopCheckPermissonIfNecessary() {
        if (PermissonUtils.watingForFloatWindowPermisson()) {
            Intent intent = new Intent("com.taobao.taolive.sdk.permission.stop");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
        PermissonUtils.clearListener();
    }

    @Override
    public void show() {
        if (mContentView != null) {
            mContentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * INVISIBLE rather than GONE, so the content view keeps its place in the layout while it is
     * hidden.
     */
    @Override
    public void hide() {
        if (mContentView != null) {
            mContentView.setVisibility(View.INVISIBLE);
        }
    }

    public void setISeekStopTrackingListener(ISeekStopTrackingListener listener) {
        this.mISeekStopTrackingListener = listener;
    }

    public void setIOnVideoViewTouchListener(IOnVideoViewTouchListener listener) {
        this.mIOnVideoViewTouchListener = listener;
    }

    public void setOnVideoContainerShowListener(IOnVideoContainerShowListener listener) {
        this.mOnVideoContainerShowListener = listener;
    }

    public void setOnVideoErrorClickListener(IOnVideoErrorClickListener listener) {
        this.mOnVideoErrorClickListener = listener;
    }

    @Override
    public void setOnVideoStatusListener(IOnVideoStatusListener listener) {
        mVideoStatusListener = listener;
    }

    /**
     * Switches the player between scenario types 1 and 0. It calls the player without a null
     * check, so onCreateView must have run first.
     */
    @Override
    public void enableFastMode(boolean enable) {
        if (enable) {
            mTaoVideoView.setScenarioType(1);
        } else {
            mTaoVideoView.setScenarioType(0);
        }
    }

    /**
     * mVRMode is stored before the null check, so stop() and changeToReplay see the new mode even
     * when the player does not exist yet.
     */
    @Override
    public void enableVRMode(boolean open, int x, int y, int z) {
        mVRMode = open;
        if (null == mTaoVideoView) {
            return;
        }
        if (open) {
            mTaoVideoView.setRenderType(true, 3, x, y, z);
            mTaoVideoView.setPlayerType(1);
        } else {
            mTaoVideoView.setRenderType(false, 2, 0, 0, 0);
        }
    }

    public boolean isStatus(int status) {
        return mStatus == status;
    }

    /**
     * Both helpers pass a full-width FrameLayout.LayoutParams to updateLayout, which applies it to
     * the content view and ignores null.
     */
    @Override
    public void toHalfscreen(int height) {
        updateLayout(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
    }

    @Override
    public void toFullscreen() {
        updateLayout(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void updateLayout(ViewGroup.LayoutParams layoutParams) {
        if (null != layoutParams) {
            mContentView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Builds the status listener. Its callbacks update mHasCompleted and show or hide the loading
     * hint and the error overlay, taking the manager's video status into account.
     */
    private void init() {
        mListener = new VideoStatusImpl() {

            @Override
            public void onPrepared() {
                TaoLog.Logd(TAG, "onPrepared");
                mHasCompleted = false;
            }

            @Override
            public void onEnd() {
                mAnchorStatus = ANCHOR_END;
                TaoLog.Logi(TAG,"onEnd------");
                mHasCompleted = true;
            }

            // The anchor-leave overlay appears only in normal video status. In time-shift or
            // highlight status only mAnchorStatus changes.
            @Override
            public void onAnchorLeave() {
                mAnchorStatus = ANCHOR_LEAVE;
                TaoLog.Logi(TAG,"onAnchorLeave------");
                if (videoViewManager.videoStatus() == VideoStatus.VIDEO_NORMAL_STATUS) {
                    showVideoError(true, 0);
                }
            }


            // In time-shift status, errors return false with no UI change. An external status
            // listener that returns true takes over handling completely. Otherwise the loading
            // hint is hidden and the network-error overlay is shown, unless the room has ended.
            // Every path except the external one returns false.
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                TaoLog.Logd(TAG, "onError what = " + what + " extra = " + extra);
                if (videoViewManager.videoStatus() == VideoStatus.VIDEO_TIMESHIFT_STATUS) {
                    return false;
                }
                if (mVideoStatusListener != null && mVideoStatusListener.onError(mp, what, extra)) {
                    return true;
                }
                hideDialog();
                mHasCompleted = false;
                if (!isStatus(STATUS_END)) {
                    showVideoError(false, what);
                }
                return false;
            }

            // Every info event clears mHasCompleted. Rendering start, buffering end and code 301
            // hide both overlays. Code 300, which the log labels out-of-buffering, shows the
            // waiting hint after 1000 ms; a clearing event within that second cancels it through
            // hideDialog. The method always returns true.
            @Override
            public boolean onInfo(IMediaPlayer mp, long what, long extra, Object handler) {
                mHasCompleted = false;
                switch ((int) what) {
                    case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        TaoLog.Logd(TAG, "MEDIA_INFO_VIDEO_RENDERING_START:");
                        hideDialog();
                        hideVideoError();
                        break;
                    case IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                        TaoLog.Logd(TAG, "MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + extra);
                        break;
                    case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                        TaoLog.Logd(TAG, "MEDIA_INFO_AUDIO_RENDERING_START:");
                        break;
                    case 300:
                        TaoLog.Logd(TAG, "MEDIA_OUT_OF_BUFFERING:");
                        showDialogDelay(R.string.taolive_live_status_waiting, 1000);
                        break;
                    case 301:
                        TaoLog.Logd(TAG, "MEDIA_RESUME_BUFFERING:");
                        hideDialog();
                        hideVideoError();
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        TaoLog.Logd(TAG, "MEDIA_INFO_BUFFERING_START:");
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        TaoLog.Logd(TAG, "MEDIA_INFO_BUFFERING_END:");
                        hideDialog();
                        hideVideoError();
                        break;
                    case IMediaPlayer.MEDIA_INFO_NETWORK_BANDWIDTH:
                        TaoLog.Logd(TAG, "MEDIA_INFO_NETWORK_BANDWIDTH: " + extra);
                        break;
                    case IMediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                        TaoLog.Logd(TAG, "MEDIA_INFO_BAD_INTERLEAVING:");
                        break;
                    case IMediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                        TaoLog.Logd(TAG, "MEDIA_INFO_NOT_SEEKABLE:");
                        break;
                    case IMediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                        TaoLog.Logd(TAG, "MEDIA_INFO_METADATA_UPDATE:");
                        break;
                    case IMediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                        TaoLog.Logd(TAG, "MEDIA_INFO_UNSUPPORTED_SUBTITLE:");
                        break;
                    case IMediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                        TaoLog.Logd(TAG, "MEDIA_INFO_SUBTITLE_TIMED_OUT:");
                        break;
                    case IMediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                        TaoLog.Logd(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING:");
                        break;

                }
                return true;
            }

            // Only a replay releases the player on completion and marks it completed. In live or
            // other states, completion is only logged.
            @Override
            public void onCompletion(IMediaPlayer mp) {

                TaoLog.Logd(TAG,"onCompletion");
                if (isStatus(STATUS_REPLAY)) {
                    mHasCompleted = true;
                    mTaoVideoView.release();
                }
            }
        };
    }

    @Override
    public void setExtraConfig(String liveId, String accountId) {
        if (mTaoVideoView != null) {
            mTaoVideoView.setAccountId(accountId);
            mTaoVideoView.setFeedId(liveId);
        }
    }

    @Override
    public void setVideoDefinition(String definition) {
        if (mTaoVideoView != null) {
            mTaoVideoView.setDefinition(definition);
        }
    }

    /**
     * Any earlier error image is removed first; a null view just leaves the slot empty. The image
     * slot becomes visible only in the landscape anchor-leave case of showVideoError.
     */
    @Override
    public void setVideoErrorInfo(String errorText, View errorImageView) {
        mErrorText = errorText;
        if (mErrorImgLayout != null) {
            mErrorImgLayout.removeAllViews();
            if (null != errorImageView) {
                mErrorImgLayout.addView(errorImageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
        }
    }

    @Override
    public void hideGoHomeBtn() {
        if (mContentView != null) {
            mContentView.findViewById(R.id.taolive_video_back_btn).setVisibility(View.GONE);
        }
    }

    /**
     * On the first call the error views are looked up and their click listeners attached; later
     * calls reuse them. Reload releases, sets up and starts the player, shows the waiting hint at
     * once, hides the overlay and sets mKeepErrorHint, so an immediate repeat error keeps the
     * current text. Back is only forwarded to the error click listener.
     */
    @Override
    public void showVideoError(final boolean isAnchorLeave, int errorType) {
        if (null == mErrorView) {
            mErrorView = mContentView.findViewById(R.id.taolive_video_error);
            mErrorHint = (TextView) mErrorView.findViewById(R.id.taolive_video_error_hint);
            mReloadBtn = (TextView) mErrorView.findViewById(R.id.taolive_video_error_btn);
            mBackBtn = (TextView) mErrorView.findViewById(R.id.taolive_video_back_btn);
            mErrorMask = mErrorView.findViewById(R.id.taolive_video_error_mask);
            if (!TextUtils.isEmpty(mBackBtnText)) {
                mBackBtn.setText(mBackBtnText);
            }
            mReloadBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mTaoVideoView != null) {
                        mTaoVideoView.setFirstRenderTime();
                        mTaoVideoView.release();
                        mTaoVideoView.setup();
                        mTaoVideoView.start();
                        showDialogDelay(R.string.taolive_live_status_waiting, 0);
                        hideVideoError();
                        mKeepErrorHint = true;
                    }
                    if (mOnVideoErrorClickListener != null) {
                        mOnVideoErrorClickListener.onReload();
                    }
                }
            });
            mBackBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mOnVideoErrorClickListener != null) {
                        mOnVideoErrorClickListener.onBack();
                    }
                }
            });
        }
        // The keep flag lasts for exactly one call, and the mask, the image and the text all stay
        // as they are for that call.
        if (mKeepErrorHint) {
            mKeepErrorHint = false;
            // 点击重新加载后再次出错时不更新错误信息
        } else {
            mErrorMask.setVisibility(View.GONE);
            mErrorImgLayout.setVisibility(View.GONE);
            // Because the previous reason is ORed in, an anchor-leave error followed by a network
            // error still shows the anchor-leave text. The flag is then overwritten at the
            // assignment below, so a second network error in a row shows the network text.
            if (isAnchorLeave || mIsAnchorLeave) {
                mErrorHint.setText("主播暂时离开,请耐心等待\r\n\b\b\b\b\b\b\b\b重新加载试试");
                TBLiveDataModel liveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
                if (liveDataModel != null && liveDataModel.mVideoInfo != null
                        && liveDataModel.mVideoInfo.landScape && !TextUtils.isEmpty(liveDataModel.mVideoInfo.coverImg169)) {
                    // 横屏且有16:9封面时显示错误图和遮罩
                    mErrorImgLayout.setVisibility(View.VISIBLE);
                    mErrorMask.setVisibility(View.VISIBLE);
                }
            } else {
                mErrorHint.setText("\b\b\b\b你当前网络环境不稳定\r\n请检查网络连接后重新加载");
            }
        }
        mIsAnchorLeave = isAnchorLeave;
        // If the overlay is already visible, only the text and the flag change.
        if (mErrorView.getVisibility() == View.VISIBLE) {
            return;
        }
        mErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public View getContentView() {
        return mRootView;
    }

    private void hideVideoError() {
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * Registers the listener and makes this manager the runtime's current one before any playback
     * decision. A frame that is in the small window with small windows enabled is brought back to
     * large size and gets its controller view back. Otherwise playback restarts when stop paused
     * it or the manager reports a pause, unless reset() came first. Both flags are cleared either
     * way.
     */
    @Override
    public void resume() {
        TaoLog.Logd(TAG, "resume ========= mNeedResume = " + mNeedResume);
        videoViewManager.registerListener(mListener);
        TBLiveRuntime.getInstance().setCurVideoViewManager(videoViewManager);
        if (videoViewManager.inSmallMode() && TaoLiveConfig.isSmallWindow()) {
            videoViewManager.toLarge(mContext, !mReset);
            if (null != mPlayerController) {
                mPlayerController.addControllerView();
            }
        } else if (mNeedResume || videoViewManager.isPauseVideo()) {
            if (!mReset) {
                resumePlay();
            }
            mNeedResume = false;
            videoViewManager.clearPauseVideo();
        }
        mReset = false;
    }

    /**
     * Only unregisters callbacks and closes the play trace. Pausing or releasing playback is left
     * to stop().
     */
    @Override
    public void pause() {
        TaoLog.Logd(TAG, "pause =======");
        if (mListener != null) {
            videoViewManager.unRegisterListener(mListener);
            trackVideoEnd();
        }
    }

    /**
     * Acts only in live, replay or time-shift; prelive only pauses, and any other status does
     * nothing. VR mode always pauses. The small window is used only when nothing blocks it.
     * Example: a live room with no overlay showing, playback not completed, small windows enabled
     * and overlay permission granted goes small; without permission it pauses and may ask for
     * permission 500 ms later.
     */
    @Override
    public void stop(String bizScene, boolean sceneChanged) {
        if (isStatus(STATUS_LIVE) || isStatus(STATUS_REPLAY)
                || videoViewManager.videoStatus() == VideoStatus.VIDEO_TIMESHIFT_STATUS) {
            if (mVRMode) {
                if (pausePlay()) {
                    mNeedResume = true;
                }
                return;
            }

            // A visible error overlay or loading hint counts as a reason to pause instead of
            // carrying a broken stream into the small window.
            boolean showError = mErrorView != null && mErrorView.getVisibility() == View.VISIBLE;
            boolean showLoading = mLoadingView != null && mLoadingView.getVisibility() == View.VISIBLE;
            if (videoViewManager.inSmallMode() || mDisableSmallWindow
                    || mHasCompleted || showError || showLoading || !TaoLiveConfig.isSmallWindow()) {
                if (pausePlay()) {
                    mNeedResume = true;
                }
            } else {
                TaoLog.Logi(TAG, "toSmallWindow ========== ");
                // android7.0及以上需要检查悬浮窗权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (Settings.canDrawOverlays(mContext)) {
                        toSmallWindow(bizScene, sceneChanged);
                    } else {
                        if (null != mTaoVideoView) {
                            // 没有悬浮窗权限时先暂停
                            mTaoVideoView.pause();
                            mNeedResume = true;
                        }
                        // The request is made only if the permission helper allows another prompt
                        // and the handler still exists, meaning destroy has not run.
                        if (PermissonUtils.shouldRequestOverlays(mContext) && null != mDialogHandler) {
                            mDialogHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // 权限请求正在进行中
                                    if (PermissonUtils.onRequestPermission) {
                                        return;
                                    }
                                    // The static flag is set before checking, so a second stop
                                    // within the same request window returns without prompting
                                    // again.
                                    PermissonUtils.onRequestPermission = true;
                                    PermissonUtils.checkFloatWindowPermisson(mContext, new PermissonUtils.IPermissonCheckListener() {
                                        @Override
                                        public void onGranted() {
                                            if (null != mTaoVideoView) {
                                                // 权限授权完成，恢复播放
                                                mTaoVideoView.start();
                                                mNeedResume = false;
                                            }
                                            FloatVideoViewManager.getInstance().destroyLatest();
                                            toSmallWindow(bizScene, sceneChanged);
                                        }

                                        @Override
                                        public void onDenied() {
                                            PermissonUtils.updateOverlaysDeniedTime(mContext);
                                            if (pausePlay()) {
                                                mNeedResume = true;
                                            }
                                        }
                                    });
                                }
                            }, 500);
                        }
                    }
                } else {
                    // android7.0以下直接切换小窗
                    toSmallWindow(bizScene, sceneChanged);
                }
            }
        } else {
            if (isStatus(STATUS_PRELIVE) && pausePlay()) {
                mNeedResume = true;
            }
        }
    }

    /**
     * Live rooms pass small type 0 and every other status passes 1. If the manager refuses to go
     * small, playback pauses and is marked for resume. On success the controller overlay is
     * removed; resume() adds it back.
     */
    private void toSmallWindow(String bizScene, boolean sceneChanged) {
        // 0: 直播小窗，1: 非直播小窗
        int smallType = 0;
        if (!isStatus(STATUS_LIVE)) {
            smallType = 1;
        }
        if (!videoViewManager.toSmall(mContext, bizScene, smallType, sceneChanged)) {
            if (pausePlay()) {
                mNeedResume = true;
            }
        } else {
            if (null != mPlayerController) {
                mPlayerController.removeControllerView();
            }
        }
    }

    /**
     * Always passes sceneChanged as true, then sets mDisableSmallWindow back to false so only this
     * stop honored it.
     */
    @Override
    public void stop(String bizScene) {
        TaoLog.Logi(TAG, "frame stop ============ ");
        stop(bizScene, true);
        //恢复禁用小窗的标志，默认是允许小窗
        mDisableSmallWindow = false;
    }

    /**
     * Live streams are released rather than paused, and the setup and start in resumePlay rebuild
     * them. Returns false only when no player exists, and in that case callers leave mNeedResume
     * unset.
     */
    @Override
    public boolean pausePlay() {
        TaoLog.Logi(TAG, "pausePlay =============");
        if (mTaoVideoView != null) {
            // 直播时直接释放，其他状态暂停
            if (mStatus == STATUS_LIVE) {
                mTaoVideoView.release();
            } else {
                mTaoVideoView.pause();
            }
            return true;
        }
        return false;
    }

    /**
     * Ends the current trace and starts a new one, so each seek is reported as a new play segment.
     */
    @Override
    public void seekTo(int msec) {
        if (mTaoVideoView != null) {
            mTaoVideoView.seekTo(msec);
            trackVideoEnd();
            trackVideoStart();
        }
    }

    /**
     * If args contains "vvArgs" anywhere, the nested vvArgs object is parsed and the top-level
     * spmd is copied into it. Example: {"vvArgs":{"a":1},"spmd":"x"} is traced as
     * {"a":1,"spmd":"x"}. A parse failure or a missing nested object is caught and printed, and no
     * start trace is sent.
     */
    public void seekTo(int msec, String args, String url) {
        if (mTaoVideoView != null) {
            mTaoVideoView.seekTo(msec);
            trackVideoEnd();
            if (null != args && args.contains("vvArgs")) {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(args);
                    JSONObject vArgs = jsonObject.getJSONObject("vvArgs");
                    vArgs.put("spmd", jsonObject.getString("spmd"));
                    trackVideoStart(vArgs.toJSONString(), url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                trackVideoStart(args, url);
            }
        }
    }

    /**
     * setup() comes before start() because pausePlay may have released the player.
     */
    @Override
    public void resumePlay() {
        TaoLog.Logi(TAG, "resumePlay =============");
        if (mTaoVideoView != null) {
            mTaoVideoView.setup();
            mTaoVideoView.start();
        }
    }

    @Override
    public void disableSmallWindow(boolean disable) {
        mDisableSmallWindow = disable;
    }

    /**
     * Uses quality level -1 and transH265 true, which takes the media-info path unless the old SDK
     * is in use.
     */
    @Override
    public void playStreamUrl(String streamUrl, boolean useArtp, boolean oldSDK) {
        playStreamUrl(streamUrl, useArtp, oldSDK, -1, true);
    }

    /**
     * Empty URLs are ignored. With the old SDK the raw URL is played. Otherwise a non-negative
     * quality level switches quality on the existing media info. A negative level converts the
     * engine's current VideoInfo instead, and streamUrl is used only in the log. h265 is cleared
     * when transH265 is false. Setup, start and a start trace follow.
     */
    @Override
    public void playStreamUrl(String streamUrl, boolean useArtp, boolean oldSDK, int qualityLevel, boolean transH265) {
        if (null == mTaoVideoView) {
            return;
        }
        if (!TextUtils.isEmpty(streamUrl)) {
            mTaoVideoView.setFirstRenderTime();
            mTaoVideoView.release();
            TaoLog.Logi(TAG, "changeStreamUrl url = " + streamUrl);

            mTaoVideoView.setUseArtp(useArtp);
            mTaoVideoView.setTransH265(transH265);
            VideoInfo videoInfo = null;
            if (TBLiveVideoEngine.getInstance().getLiveDataModel() != null) {
                videoInfo = TBLiveVideoEngine.getInstance().getLiveDataModel().mVideoInfo;
            }
            if (videoViewManager.isOldSDK() || oldSDK) {
                mTaoVideoView.setMediaInfoData(null, streamUrl);
                TaoLog.Logi(TAG, "setMediaInfoData: funcation=playStreamUrl(String url, boolean isArtp), oldSDK=true, url=" + streamUrl);
            } else {
                if (qualityLevel >= 0) {
                    mTaoVideoView.changeQuality(qualityLevel);
                } else {
                    MediaLiveInfo mediaLiveInfo = LiveDataConvertToMediaLiveInfo.convert(videoInfo);
                    if (mediaLiveInfo != null && !transH265) {
                        mediaLiveInfo.h265 = false;
                    }
                    mTaoVideoView.setMediaInfoData(mediaLiveInfo, null);
                    TaoLog.Logi(TAG, "setMediaInfoData: funcation=playStreamUrl(String url, boolean isArtp), oldSDK=false, mediaLiveInfo=" + ((mediaLiveInfo == null) ? "null" : JSONObject.toJSONString(mediaLiveInfo)));
                }
            }
            mTaoVideoView.setup();
            mTaoVideoView.start();
            trackVideoStart();
        }
    }

    /**
     * Same steps as the five-argument overload, except that the start trace is built from args and
     * url.
     */
    @SuppressWarnings("unchecked")
    public void playStreamUrl(String streamUrl, boolean useArtp, boolean oldSDK, int qualityLevel, boolean transH265, String args, String url) {
        if (null == mTaoVideoView) {
            return;
        }
        if (!TextUtils.isEmpty(streamUrl)) {
            mTaoVideoView.setFirstRenderTime();
            mTaoVideoView.release();
            TaoLog.Logi(TAG, "changeStreamUrl url = " + streamUrl);

            mTaoVideoView.setUseArtp(useArtp);
            mTaoVideoView.setTransH265(transH265);
            VideoInfo videoInfo = null;
            if (TBLiveVideoEngine.getInstance().getLiveDataModel() != null) {
                videoInfo = TBLiveVideoEngine.getInstance().getLiveDataModel().mVideoInfo;
            }
            if (videoViewManager.isOldSDK() || oldSDK) {
                mTaoVideoView.setMediaInfoData(null, streamUrl);
                TaoLog.Logi(TAG, "setMediaInfoData: funcation=playStreamUrl(String url, boolean isArtp), oldSDK=true, url=" + streamUrl);
            } else {
                if (qualityLevel >= 0) {
                    mTaoVideoView.changeQuality(qualityLevel);
                } else {
                    MediaLiveInfo mediaLiveInfo = LiveDataConvertToMediaLiveInfo.convert(videoInfo);
                    if (mediaLiveInfo != null && !transH265) {
                        mediaLiveInfo.h265 = false;
                    }
                    mTaoVideoView.setMediaInfoData(mediaLiveInfo, null);
                    TaoLog.Logi(TAG, "setMediaInfoData: funcation=playStreamUrl(String url, boolean isArtp), oldSDK=false, mediaLiveInfo=" + ((mediaLiveInfo == null) ? "null" : JSONObject.toJSONString(mediaLiveInfo)));
                }
            }
            mTaoVideoView.setup();
            mTaoVideoView.start();
            trackVideoStart(args, url);
        }
    }

    /**
     * A null URL is ignored, but an empty one is accepted. The media info comes from the given
     * JSON rather than from the engine's model, scenario type 0 is forced, and no play trace is
     * sent. It calls the player without a null check.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void directPlay(JSONObject mediaInfo, String streamUrl, boolean oldSDK) {
        String tag = TAG;
        TaoLog.Logi(tag, "direct Play url = " + streamUrl);
        if (streamUrl != null) {
            mTaoVideoView.setFirstRenderTime();
            mTaoVideoView.release();
            if (oldSDK || videoViewManager.isOldSDK()) {
                mTaoVideoView.setMediaInfoData(null, streamUrl);
                TaoLog.Logi(tag, "setMediaInfoData: funcation=directPlay(JSONObject mediaInfo, String url, boolean timeShift), oldSDK=true, url=" + streamUrl);
            } else {
                MediaLiveInfo mediaLiveInfo = LiveDataConvertToMediaLiveInfo.convert(mediaInfo);
                mTaoVideoView.setMediaInfoData(mediaLiveInfo, null);
                TaoLog.Logi(tag, "setMediaInfoData: funcation=directPlay(JSONObject mediaInfo, String url, boolean timeShift), oldSDK=false, mediaLiveInfo=" + ((mediaLiveInfo == null) ? "null" : JSONObject.toJSONString(mediaLiveInfo)));
            }
            mTaoVideoView.setScenarioType(0);
            mTaoVideoView.setup();
            mTaoVideoView.start();
        }
    }

    /**
     * Replaces the source and leaves the player released. Playback resumes only on a later setup
     * and start, for example through resumePlay or retry.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void setStreamUrl(String streamUrl, boolean oldSDK) {
        String tag = TAG;
        TaoLog.Logi(tag, "setStreamUrl = " + streamUrl);
        if (streamUrl != null) {
            mTaoVideoView.release();
            VideoInfo videoInfo = null;
            if (TBLiveVideoEngine.getInstance().getLiveDataModel() != null) {
                videoInfo = TBLiveVideoEngine.getInstance().getLiveDataModel().mVideoInfo;
            }
            if (videoViewManager.isOldSDK() || oldSDK) {
                mTaoVideoView.setMediaInfoData(null, streamUrl);
                TaoLog.Logi(tag, "setMediaInfoData: funcation=setStreamUrl(String url), oldSDK=true, url=" + streamUrl);
            } else {
                MediaLiveInfo mediaLiveInfo = LiveDataConvertToMediaLiveInfo.convert(videoInfo);
                mTaoVideoView.setMediaInfoData(mediaLiveInfo, null);
                TaoLog.Logi(tag, "setMediaInfoData: funcation=setStreamUrl(String url), oldSDK=false, mediaLiveInfo=" + ((mediaLiveInfo == null) ? "null" : JSONObject.toJSONString(mediaLiveInfo)));
            }
        }
    }

    /**
     * Fully rebuilds playback on the current source and starts a new trace; it expects
     * onCreateView to have run.
     */
    @Override
    public void retry() {
        TaoLog.Logi(TAG,"retry------");
        mTaoVideoView.release();
        mTaoVideoView.setup();
        mTaoVideoView.start();
        trackVideoStart();
    }

    @Override
    public void setCoverImg(final Drawable taobaoLiveLoading, boolean animation) {
        if (mTaoVideoView != null && null != taobaoLiveLoading) {
            mTaoVideoView.setCoverImg(taobaoLiveLoading, animation);
        }
    }

    /**
     * Releases playback and hides the error overlay. mReset then keeps the next resume() from
     * restarting playback.
     */
    @Override
    public void reset() {
        mReset = true;
        mTaoVideoView.release();
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * Ending in normal video status releases the player, hides its view and clears both overlays.
     * Example: END during time-shift matches none of the branches, so playback continues. REPLAY,
     * LIVE and PRELIVE each set the player mode for that state and return the manager to normal
     * status.
     */
    @Override
    public void changeStatus(int status) {
        mStatus = status;
        if (isStatus(STATUS_END) && videoViewManager.videoStatus() == VideoStatus.VIDEO_NORMAL_STATUS) {
            if (mTaoVideoView != null && mTaoVideoView.getView() != null) {
                mTaoVideoView.release();
                mTaoVideoView.getView().setVisibility(View.GONE);
            }
            hideDialog();
            hideVideoError();
        } else if (isStatus(STATUS_REPLAY)) {
            changeToReplay();
        } else if (isStatus(STATUS_LIVE)) {
            changeToLive();
        } else if (isStatus(STATUS_PRELIVE)) {
            changeToPrelive();
        }
    }

    /**
     * Created once per frame, and only after the player exists; before onCreateView it returns
     * null. This frame receives its progress and seek-stop callbacks.
     */
    @Override
    public PlayerController2 getPlayerController() {
        if (mPlayerController == null && mTaoVideoView != null) {
            mPlayerController = new PlayerController2(mContext, mTaoVideoView);
            mPlayerController.setPlayProgressListener(this);
            mPlayerController.setSeekStopTrackingListener(this);
        }
        return mPlayerController;
    }

    /**
     * Stores the given status as the anchor status and switches the manager to time-shift. In that
     * status onError returns without UI, and stop() treats the stream as playable.
     */
    @Override
    public void changeTimeShiftLive(int status) {
        mAnchorStatus = status;
        videoViewManager.changeVideoStatus(VideoStatus.VIDEO_TIMESHIFT_STATUS);
        if (mTaoVideoView != null && mTaoVideoView.getView() != null) {
            mTaoVideoView.getView().setVisibility(View.VISIBLE);
            mTaoVideoView.setScenarioType(2);
            mTaoVideoView.setPlayerType(1);
        }
    }

    /**
     * A null surface is ignored. The player is released and detached before the link-live surface
     * takes its place. The surface is added only if it has no parent yet, which prevents adding
     * the same view twice.
     */
    @Override
    public void changeToLinkLive(SurfaceView player) {
        if (player == null) {
            return;
        }
        if (mTaoVideoView != null && mTaoVideoView.getView() != null) {
            mTaoVideoView.release();
            mContentView.removeView(mTaoVideoView.getView());
            mTaoVideoView.getView().setVisibility(View.GONE);
        }
        mLinkLiveSurfaceView = player;
        mLinkLiveSurfaceView.setVisibility(View.VISIBLE);
        if (mLinkLiveSurfaceView.getParent() == null) {
            mContentView.addView(mLinkLiveSurfaceView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * The player view is added back at index 0 only if it was detached, so it stays under the
     * overlays. It is then set up and started, because changeToLinkLive released it.
     */
    @Override
    public void backFromLinkLive() {
        if (mLinkLiveSurfaceView != null) {
            mContentView.removeView(mLinkLiveSurfaceView);
            mLinkLiveSurfaceView.setVisibility(View.GONE);
        }
        if (mTaoVideoView != null && mTaoVideoView.getView() != null) {
            if (mTaoVideoView.getView().getParent() == null) {
                mContentView.addView(mTaoVideoView.getView(), 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            mTaoVideoView.setup();
            mTaoVideoView.start();
            mTaoVideoView.getView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses scenario type 1, the same value enableFastMode(true) sets, and returns the manager to
     * normal status.
     */
    @Override
    public void changeToShortDelayLive(int buffer, int delay, int temp) {
        if (mTaoVideoView != null && mTaoVideoView.getView() != null) {
            mTaoVideoView.getView().setVisibility(View.VISIBLE);
            mTaoVideoView.setScenarioType(1);
            mTaoVideoView.setPlayerType(1);
        }
        videoViewManager.changeVideoStatus(VideoStatus.VIDEO_NORMAL_STATUS);
    }

    /**
     * Live uses scenario type 0, and prelive and replay use type 2. All three make the player view
     * visible again after END hid it.
     */
    private void changeToLive() {
        if (mTaoVideoView != null && mTaoVideoView.getView() != null) {
            mTaoVideoView.getView().setVisibility(View.VISIBLE);
            mTaoVideoView.setScenarioType(0);
            mTaoVideoView.setPlayerType(1);
        }
        videoViewManager.changeVideoStatus(VideoStatus.VIDEO_NORMAL_STATUS);
    }

    private void changeToPrelive() {
        if (mTaoVideoView != null && mTaoVideoView.getView() != null) {
            mTaoVideoView.getView().setVisibility(View.VISIBLE);
            mTaoVideoView.setScenarioType(2);
            mTaoVideoView.setPlayerType(1);
        }
        videoViewManager.changeVideoStatus(VideoStatus.VIDEO_NORMAL_STATUS);
    }

    /**
     * Replay uses player type 3 only when VR mode is off and the new player is enabled; otherwise
     * it uses type 1. Example: VR on gives type 1 whatever the config says.
     */
    private void changeToReplay() {
        if (mTaoVideoView != null && mTaoVideoView.getView() != null) {
            mTaoVideoView.getView().setVisibility(View.VISIBLE);
            mTaoVideoView.setScenarioType(2);
            if (mVRMode || !TaoLiveConfig.useNewPlayer()) {
                mTaoVideoView.setPlayerType(1);
            } else {
                mTaoVideoView.setPlayerType(3);
            }
        }

        videoViewManager.changeVideoStatus(VideoStatus.VIDEO_NORMAL_STATUS);
    }

    /**
     * An empty URL or a missing player returns before the modes change. "video" feeds switch to
     * highlight status with scenario type 2; all others use normal status with type 0. useArtp is
     * read from the mediaInfo JSON when it has that key; otherwise it is false.
     */
    @Override
    public void changeStream(String mediaInfo, String url, String feedType) {
        if (TextUtils.isEmpty(url) || null == mTaoVideoView) {
            return;
        }
        if (VIDEO_TYPE_VIDEO.equals(feedType)) {
            videoViewManager.changeVideoStatus(VideoStatus.VIDEO_HEIGHLIGHT_STATUS);
            mTaoVideoView.setScenarioType(2);
            mTaoVideoView.setPlayerType(1);
        } else {
            videoViewManager.changeVideoStatus(VideoStatus.VIDEO_NORMAL_STATUS);
            mTaoVideoView.setScenarioType(0);
            mTaoVideoView.setPlayerType(1);
        }
        boolean useArtp = false;
        JSONObject jsonObject = null;
        if (!TextUtils.isEmpty(mediaInfo)) {
            jsonObject = JSONObject.parseObject(mediaInfo);
            if (null != jsonObject && jsonObject.containsKey("useArtp")) {
                useArtp = jsonObject.getBoolean("useArtp");
            }
        }
        playStreamUrl(jsonObject, url, useArtp);
    }

    @SuppressWarnings({"unchecked", "ConstantConditions"})
    private void playStreamUrl(JSONObject mediaInfo, String streamUrl, boolean isArtp) {
        if (TextUtils.isEmpty(streamUrl)) {
            return;
        }
        String oldUrl = mTaoVideoView.getVideoPlayUrl();
        if (streamUrl.equals(oldUrl)) {
            // 如果没有变化，则忽略.防止重复设置
            return;
        }
        mTaoVideoView.setFirstRenderTime();
        mTaoVideoView.release();
        mTaoVideoView.setUseArtp(isArtp);
        if (videoViewManager.isOldSDK()) {
            // With the old SDK the URL is played directly, and mediaInfo is not used on this path.
            mTaoVideoView.setMediaInfoData(null, streamUrl);
            TaoLog.Logi(TAG, "setMediaInfoData: funcation=playStreamUrl(JSONObject mediaInfo, String url, boolean isArtp), oldSDK=true, url=" + streamUrl);
        } else if (mediaInfo == null) {
            mTaoVideoView.setMediaInfoData(null, streamUrl);
            TaoLog.Logi(TAG, "setMediaInfoData: funcation=playStreamUrl(JSONObject mediaInfo, String url, boolean isArtp), oldSDK=false, url=" + streamUrl);
        } else {
            MediaLiveInfo mediaLiveInfo = LiveDataConvertToMediaLiveInfo.convert(mediaInfo);
            mTaoVideoView.setMediaInfoData(mediaLiveInfo, null);
            TaoLog.Logi(TAG, "setMediaInfoData: funcation=playStreamUrl(JSONObject mediaInfo, String url, boolean isArtp), oldSDK=false, mediaLiveInfo=" + ((mediaLiveInfo == null) ? "null" : JSONObject.toJSONString(mediaLiveInfo)));
        }

        mTaoVideoView.setup();
        mTaoVideoView.start();
    }

    /**
     * Clears every pending callback on the shared handler before posting, so only the newest hint
     * is pending; this also drops a queued overlay-permission request. A delay of 0 still runs on
     * a later pass of the looper. Nothing is posted once destroy has set the handler to null.
     */
    private void showDialogDelay(final int resId, int time) {
        if (mDialogHandler != null) {
            mDialogHandler.removeCallbacksAndMessages(null);
            mDialogHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mStatusHint.setText(resId);
                    mLoadingView.setVisibility(View.VISIBLE);
                    if (mOnVideoContainerShowListener != null) {
                        mOnVideoContainerShowListener.onShow();
                    }
                }
            }, time);
        }
    }

    /**
     * Cancels every pending callback, including a delayed hint, before hiding the hint, so a late
     * runnable cannot show it again. The loading view must exist, which onCreateView ensures.
     */
    public void hideDialog() {
        if (null != mDialogHandler) {
            mDialogHandler.removeCallbacksAndMessages(null);
        }
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void updateLinkLiveState(boolean showing) {
        videoViewManager.updateLinkLiveState(showing);
    }

    @Override
    public void setMute(boolean mute) {
        if (mTaoVideoView != null) {
            mTaoVideoView.setMuted(mute);
        }
    }

    /**
     * Both getters return 0 when no player exists and otherwise pass the player's values through
     * unchanged.
     */
    public int getCurrentTime() {
        if (mTaoVideoView == null) {
            return 0;
        }
        return mTaoVideoView.getCurrentPosition();
    }

    public int getDurationTime() {
        if (mTaoVideoView == null) {
            return 0;
        }
        return mTaoVideoView.getDuration();
    }

    @Override
    public void onPlayProgress(int progress) {

    }

    @Override
    public void setPlayRate(float rate) {
        if (mTaoVideoView != null) {
            mTaoVideoView.setPlayRate(rate);
        }
    }

    /**
     * Calls the player directly, so onCreateView must have run first.
     */
    public boolean isPlaying() {
        return mTaoVideoView.isPlaying();
    }

    @Override
    public void blockTouchEvent(boolean disable) {

    }

    @Override
    public void enableVideoClickDetect(boolean enable) {
    }

    /**
     * Callback contracts for the host: seek release, the loading hint appearing, reload and back
     * on the error overlay, and a tap on the video.
     */
    public interface ISeekStopTrackingListener {
        void onStopTrackingTouch(boolean isLive);
    }

    public interface IOnVideoContainerShowListener {
        void onShow();
    }

    public interface IOnVideoErrorClickListener {
        void onReload();

        void onBack();
    }

    public interface IOnVideoViewTouchListener {
        void actionUp();
    }

    /**
     * Starts the play trace from the hosting page: the live room supplies its own vvArgs, a page
     * with its own track parameters sends the MRO trace; other hosts send nothing.
     */
    public void trackVideoStart() {
        if (mContext instanceof LiveVideoActivity) {
            trackArgs = ((LiveVideoActivity) mContext).getTrackInfoVVArgs();
            playStreamTime = TimeStampManager.getServerTime();
            LivePlayerTrace.tracePlayerStart(trackArgs, "1");
        } else if (mContext instanceof LiveVideoNewActivity) {
            if (vvArgs != null) {
                // The new live room's VVArgs are copied into a HashMap through a JSON round trip,
                // and the stream url is added. Without setVVArgs nothing is sent, and trackArgs
                // keeps its previous value.
                trackArgs = JSONObject.parseObject(JSONObject.toJSONString(vvArgs), HashMap.class);
                trackArgs.put("url", liveUrl);
                playStreamTime = TimeStampManager.getServerTime();
                LivePlayerTrace.tracePlayerStart(trackArgs, "1");
            }
        } else if (mContext instanceof ITrackInterface) {
            LivePlayerTrace.traceMroPlayerStart(((ITrackInterface) mContext).getTrackParams(), "1");
        }
    }

    /**
     * The new live room's play-trace arguments and stream url, read by the next trackVideoStart().
     */
    public void setVVArgs(AliLiveNewDetailData.VVArgs vvArgs, String liveUrl) {
        this.vvArgs = vvArgs;
        this.liveUrl = liveUrl;
    }

    /**
     * Written only by setVVArgs and read only by the no-argument trackVideoStart.
     */
    private AliLiveNewDetailData.VVArgs vvArgs;
    private String liveUrl;

    /**
     * A null args or url returns at once and leaves the previous trackArgs in place. The args JSON
     * becomes the trace map and url is added to it. offerid is rewritten as the string form of its
     * long value, so 123 or "123" both become "123"; a non-numeric value throws, which is caught,
     * and the parsed value stays. The current page's spm values are merged in before the start
     * time is taken.
     */
    public void trackVideoStart(String args, String url) {
        if (args == null || url == null) {
            return;
        }
        trackArgs = JSONObject.parseObject(args, HashMap.class);
        if (url != null) {
            trackArgs.put("url", url);
        }

        JSONObject object = JSONObject.parseObject(args);
        String offerId = "";
        try {
            if (object != null && object.getLong("offerid") != null) {
                offerId = String.valueOf(object.getLong("offerid"));
            }
            if (!TextUtils.isEmpty(offerId)) {
                trackArgs.put("offerid", offerId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The short-video page reads its spm values under the live short-video page name; every
        // other page uses its own name.
        if ("Page_ShortVideo".equals(PageUtil.getPageName())) {
            trackArgs.putAll(SpmDataCenter.getInstance().getSpmViewValues("Page_LiveShortVideo", "", 0));
        } else {
            trackArgs.putAll(SpmDataCenter.getInstance().getSpmViewValues(PageUtil.getPageName(), "", 0));
        }
        playStreamTime = TimeStampManager.getServerTime();
        LivePlayerTrace.tracePlayerStart(trackArgs, "1");
    }

    @Override
    public void trackVideoEnd() {
        /**
         * 只在短视频页和直播页中上报播放结束
         */
        if (mContext instanceof ShortVideoActivity || mContext instanceof LiveVideoNewActivity) {
            // Reports from the stored start time to the current server time. trackArgs stays set
            // after an end, so each further end call reports again from the same start time.
            if (trackArgs != null) {
                LivePlayerTrace.tracePlayerEnd(trackArgs, "1", playStreamTime, TimeStampManager.getServerTime());
            }
        }
    }

    /**
     * Same report as trackVideoEnd, but sent whatever page hosts the frame.
     */
    public void tab2TrackVideoEnd() {
        if (trackArgs != null) {
            LivePlayerTrace.tracePlayerEnd(trackArgs, "1", playStreamTime, TimeStampManager.getServerTime());
        }
    }


}
