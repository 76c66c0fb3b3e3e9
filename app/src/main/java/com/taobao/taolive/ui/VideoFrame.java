/*
 * Wraps one shared TaoLiveVideoView in an inflated frame and drives it through live, end and
 * replay statuses. It shows a delayed "waiting" hint, an error overlay with tap-to-retry, and, for
 * replays, a seek bar and play/pause button kept current by a 500 ms polling loop. attachToParent
 * must run first: it inflates the layout, gets the view from VideoViewManager, then registers a
 * playback listener with the manager and a connectivity receiver. setVideoBar must be called
 * before any replay or live status change, because those paths touch the bar's views. The
 * receiver's isConnected flag gates every automatic start, and destroy undoes both registrations
 * and stops both handlers.
 */
package com.taobao.taolive.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;
import com.taobao.taolive.R;
import com.taobao.taolive.TBLiveRuntime;
import com.taobao.taolive.ui.view.PassEventRelativeLayout;
import com.taobao.taolive.ui.view.VideoViewManager;
import com.taobao.taolive.utils.IHandler;
import com.taobao.taolive.utils.StringUtil;
import com.taobao.taolive.utils.TaoLiveConfig;
import com.taobao.taolive.utils.TaoLog;
import com.taobao.taolive.utils.WeakHandler;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoFrame {
    public static final int STATUS_LIVE = 0;
    public static final int STATUS_END = 1;
    public static final int STATUS_REPLAY = 2;
    private static final String TAG = VideoFrame.class.getSimpleName();

    private FrameLayout mContentView;
    private ViewStub mErrorStub;
    private TaoLiveVideoView mTaoVideoView;
    private Context mContext;
    private String mVideoPath;
    /**
     * Starts at -1 so isStatus matches none of the three constants until changeStatus runs; until
     * then onSurfaceCreated shows no hint and stop() returns early.
     */
    private int mStatus = -1;
    /**
     * Created on the constructing thread; destroy nulls it, after which showDialogDelay does
     * nothing and hideDialog only hides the container.
     */
    private Handler mDialogHandler = new Handler();
    private VideoViewManager.IOnVideoStatusListener mListener;
    private View mVideoContainer;
    private View mVideoBar;
    private TextView mDurationView, mStatusHint;
    private Handler mVideoProgressLoop;
    private SeekBar mVideoSeekBar;
    private ImageView mEnterButton;
    /**
     * True while the user drags the seek bar, so the polling loop does not overwrite the thumb or
     * time text mid-drag.
     */
    private boolean isSeekBarOnChange = false;
    private IOnVideoContainerShowListener mOnVideoContainerShowListener;
    private IExternOperator mExternOperator;
    private BroadcastReceiver mNetworkReceiver;
    /**
     * Starts true and is rewritten on each connectivity broadcast; startVideo refuses to play
     * while it is false.
     */
    private boolean isConnected = true;
    /**
     * Last polled playback position in ms, or -1 when none is kept; onPrepared seeks back to it
     * when it is above zero.
     */
    private int mReplayTime = -1;
    private PassEventRelativeLayout mFrontView;
    private View mErrorView;
    /**
     * Set by reset() and consumed once by the next resume(), which passes its negation to toLarge
     * and then clears it.
     */
    private boolean mReset = false;
    /**
     * Set when a replay finishes or the manager reports onEnd; blocks the surface-created auto
     * start and the switch to the small window.
     */
    private boolean mHasCompleted = false;

    public VideoFrame(Context context) {
        mContext = context;
        mNetworkReceiver = new NetworkBroadcastReceiver();
    }

    /**
     * A null stub inflates nothing and registers neither the listener nor the receiver, so the
     * other methods need a non-null stub here first.
     */
    public void attachToParent(ViewStub video) {
        if (video != null) {
            video.setLayoutResource(R.layout.taolive_frame_video);
            mContentView = (FrameLayout) video.inflate();
            mTaoVideoView = VideoViewManager.getInstance().createVideoView(mContext);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
            // Index 0 makes the video the first child, so the layout's status bar and error
            // overlay are drawn above it.
            mContentView.addView(mTaoVideoView, 0, lp);
            mVideoContainer = mContentView.findViewById(R.id.taolive_video_status_bar);
            mStatusHint = (TextView) mContentView.findViewById(R.id.taolive_status_hint);

            init();
        }
    }

    public void setOnVideoContainerShowListener(IOnVideoContainerShowListener l) {
        this.mOnVideoContainerShowListener = l;
    }

    public void setVideoBar(View videoBar) {
        mVideoBar = videoBar;
        mVideoSeekBar = (SeekBar) videoBar.findViewById(R.id.taolive_video_seekbar);
        mEnterButton = (ImageView) videoBar.findViewById(R.id.taolive_video_enter_btn);
        mDurationView = (TextView) videoBar.findViewById(R.id.taolive_video_time_view);
        mVideoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the label; programmatic setProgress calls from the
                // polling loop are ignored here.
                if (fromUser) {
                    isSeekBarOnChange = true;
                    int all = mTaoVideoView.getDuration();
                    // Treats progress as a percentage of the duration: with a 120000 ms video and
                    // progress 25 the label shows the time for 30000 ms.
                    int time = (all * progress) / 100;
                    mDurationView.setText(StringUtil.parseTime(time));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                int all = mTaoVideoView.getDuration();
                int currentTime = mTaoVideoView.getCurrentPosition();
                int time = (all * seekBar.getProgress()) / 100;
                TaoLog.Logd(TAG, "all:" + all + "," + currentTime + "," + time);
                // The target is compared with the current position so the matching seek capability
                // is checked; if the view refuses, no seek happens and the next poll moves the
                // thumb back.
                if (time > currentTime) {
                    if (mTaoVideoView.canSeekForward()) {
                        TaoLog.Logd(TAG, "seekTo:" + time);
                        mTaoVideoView.seekTo(time);
                    }
                } else {
                    if (mTaoVideoView.canSeekBackward()) {
                        TaoLog.Logd(TAG, "seekTo:" + time);
                        mTaoVideoView.seekTo(time);
                    }
                }
                // Cleared after the seek so the polling loop resumes updating the bar.
                isSeekBarOnChange = false;
            }
        });

        mEnterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles playback and keeps the icon and the polling loop in step: paused means
                // no polling, playing means polling.
                if (mTaoVideoView.isPlaying()) {
                    mTaoVideoView.pause();
                    mEnterButton.setImageResource(R.drawable.taolive_video_play);
                    stopTimer();
                } else {
                    mTaoVideoView.start();
                    mEnterButton.setImageResource(R.drawable.taolive_video_pause);
                    watchTimer();
                }

                // Completion disables the seek bar, so pressing play again re-enables it.
                if (!mVideoSeekBar.isEnabled()) {
                    mVideoSeekBar.setEnabled(true);
                }
            }
        });

    }

    public boolean isStatus(int statusType) {
        return mStatus == statusType;
    }

    private void init() {
        mListener = new VideoViewManager.IOnVideoStatusListener() {
            @Override
            public void onEnd() {
                TaoLog.Logi(TAG, "onEnd------");
                // Marks the stream as finished so a later surface creation does not restart it.
                mHasCompleted = true;
            }

            @Override
            public void onAnchorLeave() {
                TaoLog.Logi(TAG, "onAnchorLeave------");
                showVideoError();
            }

            @Override
            public void onAnchorBack() {
                TaoLog.Logi(TAG, "onAnchorBack------");
            }

            @Override
            public void onNetworkChange(boolean isConnected, boolean isWap) {

            }

            @Override
            public void onSurfaceCreated() {
                TaoLog.Logd(TAG, "OnSurfaceCreated");
                // Auto-starts only in full-size mode and only if not completed; when startVideo
                // refuses (no path or offline), live and replay still show the waiting hint.
                if (!VideoViewManager.getInstance().inSmallMode()) {
                    if (!mHasCompleted) {
                        if (!startVideo(false)) {
                            if (isStatus(STATUS_LIVE) || isStatus(STATUS_REPLAY)) {
                                showDialogDelay(R.string.taolive_live_status_waiting, 0);
                            }
                        }
                    }
                }
            }

            @Override
            public void onPrepared() {
                TaoLog.Logd(TAG, "onPrepared");
                // A prepared stream is no longer complete; for replays the controls unlock and a
                // remembered position is restored, e.g. 45000 stored at an offline completion is
                // sought to here.
                mHasCompleted = false;
                if (isStatus(STATUS_REPLAY)) {
                    mVideoSeekBar.setEnabled(true);
                    mEnterButton.setEnabled(true);
                    if (mReplayTime > 0) {
                        mTaoVideoView.seekTo(mReplayTime);
                        TaoLog.Logd(TAG, "recovry seekTo:" + mReplayTime);
                    }
                    watchTimer();
                }
            }

            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                TaoLog.Logd(TAG, "onError what = " + what + " extra = " + extra);
                // Hides any pending hint, shows the error overlay and clears the end screen;
                // returning false leaves further error handling to the player.
                hideDialog();
                showVideoError();
                hideEnd();
                mHasCompleted = false;
                return false;
            }

            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                // Every info event means the stream is alive again, so the end screen and
                // completion flag are cleared before the code is inspected.
                hideEnd();
                mHasCompleted = false;
                switch (what) {
                    case 701:
                        TaoLog.Logd(TAG, "MEDIA_INFO_BUFFERING_START:");
                        break;
                    case 702:
                        TaoLog.Logd(TAG, "MEDIA_INFO_BUFFERING_END:");
                        break;
                    case 703:
                        TaoLog.Logd(TAG, "MEDIA_INFO_NETWORK_BANDWIDTH: " + extra);
                        break;
                    case 800:
                        TaoLog.Logd(TAG, "MEDIA_INFO_BAD_INTERLEAVING:");
                        break;
                    case 801:
                        TaoLog.Logd(TAG, "MEDIA_INFO_NOT_SEEKABLE:");
                        break;
                    case 802:
                        TaoLog.Logd(TAG, "MEDIA_INFO_METADATA_UPDATE:");
                        break;
                    case 901:
                        TaoLog.Logd(TAG, "MEDIA_INFO_UNSUPPORTED_SUBTITLE:");
                        break;
                    case 902:
                        TaoLog.Logd(TAG, "MEDIA_INFO_SUBTITLE_TIMED_OUT:");
                        break;
                    // The first rendered frame removes both the waiting hint and the error
                    // overlay.
                    case 3:
                        TaoLog.Logd(TAG, "MEDIA_INFO_VIDEO_RENDERING_START:");
                        hideDialog();
                        hideVideoError();
                        break;
                    case 10001:
                        TaoLog.Logd(TAG, "MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + extra);
                        break;
                    case 10002:
                        TaoLog.Logd(TAG, "MEDIA_INFO_AUDIO_RENDERING_START:");
                        break;
                    case 700:
                        TaoLog.Logd(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING:");
                        break;
                    case 300:
                        TaoLog.Logd(TAG, "MEDIA_OUT_OF_BUFFERING:");
                        // Waits 1000 ms before showing the hint; a code 301 or rendering-start
                        // event within that second cancels it through hideDialog.
                        showDialogDelay(R.string.taolive_live_status_waiting, 1000);
                        break;
                    case 301:
                        TaoLog.Logd(TAG, "MEDIA_RESUME_BUFFERING:");
                        hideDialog();
                        hideVideoError();
                        break;
                }
                return true;
            }

            @Override
            public void onCompletion(IMediaPlayer mp) {
                TaoLog.Logd(TAG, "onCompletion");
                hideVideoError();
                // A replay that completes while connected is treated as finished and the bar is
                // reset; completing offline instead records the position so the next prepare can
                // resume there.
                if (isStatus(STATUS_REPLAY) && isConnected) {
                    mReplayTime = -1;
                    stopTimer();
                    mVideoSeekBar.setProgress(0);
                    mVideoSeekBar.setEnabled(false);
                    mEnterButton.setImageResource(R.drawable.taolive_video_play);
                    mDurationView.setText(StringUtil.parseTime(mTaoVideoView.getDuration()));
                    hideDialog();
                } else if (isStatus(STATUS_REPLAY)) {
                    mReplayTime = mTaoVideoView.getCurrentPosition();
                }

                // Every replay completion, online or not, shows the end screen and releases the
                // player.
                if(isStatus(STATUS_REPLAY)){
                	showEnd();//show video finish
                	mHasCompleted = true;
                	mTaoVideoView.stopPlayback();
                	mTaoVideoView.release(true);
                }
            }
        };

        // The listener must be registered before any stream starts so prepared, info and error
        // callbacks reach this frame.
        VideoViewManager.getInstance().registerListener(mListener);
        mContext.registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
    
    /**
     * Forwards the current path so the external end screen knows which video ended; without an
     * operator nothing is shown.
     */
    public void showEnd(){
    	if(mExternOperator != null){
    		mExternOperator.showEnd(mVideoPath);
    	}
    }
    
    public void hideEnd(){
    	if(mExternOperator != null){
    		mExternOperator.hideEnd();
    	}
    }
    
    public void setExternOperator(IExternOperator operator){
    	this.mExternOperator = operator;
    }

    /**
     * Inflates the error stub only on the first call; later calls reuse mErrorView and just make
     * it visible again.
     */
    public void showVideoError() {
        if (mErrorStub == null) {
            mErrorStub = (ViewStub) mContentView.findViewById(R.id.taolive_video_error_stub);
            mErrorView = mErrorStub.inflate();
            mErrorView.setOnTouchListener(new View.OnTouchListener() {
                private float mTouchX, mTouchY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    TaoLog.Logi(TAG, "mErrorView onTouch---");
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            TaoLog.Logi(TAG, "ACTION_DOWN----");
                            mTouchX = event.getX();
                            mTouchY = event.getY();
                            break;
                        case MotionEvent.ACTION_UP:
                            TaoLog.Logi(TAG, "ACTION_UP----");
                            // A press and release within 10 pixels on both axes counts as a tap
                            // and retries playback; larger movements are treated as swipes and
                            // ignored.
                            if (Math.abs(event.getX() - mTouchX) < 10 &&
                                    Math.abs(event.getY() - mTouchY) < 10) {
                                if (mTaoVideoView != null) {
                                    mTaoVideoView.release(true);
                                    mTaoVideoView.start();
                                    showDialogDelay(R.string.taolive_live_status_waiting, 0);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    // Consumes every touch so events do not reach views below the overlay.
                    return true;
                }
            });
        }

        if (mFrontView != null) {//add to front view
            // Hands the error view to the front layout, which is set through setFrontView.
            mFrontView.setBackView(mErrorView);
        }
        mErrorView.setVisibility(View.VISIBLE);
    }

    public void setFrontView(PassEventRelativeLayout relativeLayout) {
        this.mFrontView = relativeLayout;
    }

    private void hideVideoError() {
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }

    public void resume() {
        TaoLog.Logd(TAG, "resume," + mReplayTime);
        // Returns from the small window only when the manager is in small mode and the small
        // window is enabled by config.
        if (VideoViewManager.getInstance().inSmallMode() && TaoLiveConfig.isSmallWindow()) {
            VideoViewManager.getInstance().toLarge(mContext, !mReset);
        }
        mReset = false;
    }

    public void pause() {
        TaoLog.Logd(TAG, "pause," + mReplayTime);
    }

    /**
     * Hands playback to the floating small window when the frame leaves the screen, passing type 0
     * for live and 1 for replay.
     */
    public void stop(String videoPath) {
        TaoLog.Logi("VideoViewManager", "frame stop-------");
        boolean isError = false;
        // A visible error overlay counts as an error state and blocks the switch.
        if (mErrorView != null && mErrorView.getVisibility() == View.VISIBLE) {
            isError = true;
        }
        
        if (!(isStatus(STATUS_LIVE) || isStatus(STATUS_REPLAY))
                || VideoViewManager.getInstance().inSmallMode()
                || mHasCompleted
                || isError
                || VideoViewManager.getInstance().isAppInBackground()
                || !TaoLiveConfig.isSmallWindow()) {//退后台禁用小窗口
            return;
        }
        int type;
        if (isStatus(STATUS_LIVE)) {
            type = 0;
        } else {
            type = 1;
        }
        VideoViewManager.getInstance().toSmall(TBLiveRuntime.getInstance().getApplication(), videoPath, type);
    }

    /**
     * An empty path is ignored; the same path is restarted only if the view is not playing, so
     * repeated calls while playing do nothing.
     */
    public void init(String videoPath) {
        TaoLog.Logi(TAG, "init url = " + videoPath);
        if (!TextUtils.isEmpty(videoPath)) {
            if (!videoPath.equals(mVideoPath) || !mTaoVideoView.isPlaying()) {//完成回播切换时要取消回播界面
                if (isStatus(STATUS_REPLAY)) {
                    // Switching replay streams rebuilds the bar in its locked, 00:00:00 state
                    // before the new path starts.
                    changeToReplay();
                }
                setStreamUrl(videoPath);
            }
        }
    }

    /**
     * Acts only in live status with a new, non-empty path, and releases the old stream before the
     * new one is set.
     */
    public void changeStreamUrl(String videoPath) {
        if (isStatus(STATUS_LIVE) && !TextUtils.isEmpty(videoPath) && !videoPath.equals(mVideoPath)) {
            mTaoVideoView.stopPlayback();
            mTaoVideoView.release(true);
            setStreamUrl(videoPath);
        }
    }
    
    /**
     * Stores the path and starts at once, without the connectivity check or the waiting hint that
     * setStreamUrl uses.
     */
    public void directPlay(String videoPath){
    	 TaoLog.Logi(TAG, "direct Play url = " + videoPath);
    	 if(videoPath != null){
    		 mVideoPath = videoPath;
    		 mTaoVideoView.setVideoPath(mVideoPath);
    		 mTaoVideoView.start();
    	 }
    }
    
    /**
     * Sets the view's path without updating mVideoPath or starting, so startVideo and the network
     * receiver still act on the previous stored path.
     */
    public void initStreamUrl(String videoPath){
    	 if(videoPath != null){
    		 mTaoVideoView.setVideoPath(videoPath);
    	 }
    }

    public void setStreamUrl(String videoPath) {
        if (videoPath != null) {
            TaoLog.Logi(TAG, "setStreamUrl url = " + videoPath);
            mVideoPath = videoPath;
            mTaoVideoView.setVideoPath(mVideoPath);
            // Passes false, so the player is started without a suspend first.
            startVideo(false);
        }
    }

    public void reset() {
        mReset = true;
        mTaoVideoView.stopPlayback();
        mTaoVideoView.release(true);
        // With no path stored, startVideo and the network receiver will not restart anything until
        // a new path is set.
        mVideoPath = null;
    }

    /**
     * Cancels pending hints and the polling loop before unregistering, so no posted callback runs
     * against a destroyed frame.
     */
    public void destroy() {
        if (mDialogHandler != null) {
            mDialogHandler.removeCallbacksAndMessages(null);
            mDialogHandler = null;
        }
        stopTimer();
        if (mListener != null) {
            VideoViewManager.getInstance().unRegisterListener(mListener);
            mListener = null;
        }
        try {
            // unregisterReceiver throws when the receiver was never registered, as happens when
            // attachToParent got a null stub; the catch absorbs that.
            mContext.unregisterReceiver(mNetworkReceiver);
        } catch (Exception e) {

        }
    }

    public void changeStatus(int status) {
        // The status is stored before the checks, so any value other than the three constants is
        // stored without a view change.
        mStatus = status;
        if (isStatus(STATUS_END)) {
            mTaoVideoView.stopPlayback();
            mTaoVideoView.release(true);
            // End status releases the player and hides the video along with any hint or error.
            mTaoVideoView.setVisibility(View.GONE);
            hideDialog();
            hideVideoError();
        } else if (isStatus(STATUS_REPLAY)) {
            changeToReplay();
            mTaoVideoView.setVisibility(View.VISIBLE);
        } else if (isStatus(STATUS_LIVE)) {
            // Live streams have no seek controls, so the replay bar is hidden.
            mVideoBar.setVisibility(View.GONE);
        }
    }

    /**
     * Locks the seek bar and button until onPrepared unlocks them, and starts polling so progress
     * appears as soon as playback does.
     */
    private void changeToReplay() {
        mVideoBar.setVisibility(View.VISIBLE);
        mTaoVideoView.setVisibility(View.VISIBLE);
        mVideoSeekBar.setEnabled(false);
        mDurationView.setText("00:00:00");
        mEnterButton.setEnabled(false);
        watchTimer();
    }

    public class NetworkBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            TaoLog.Logi(TAG, "onReceive--");
            // isWap is true only for mobile-type networks and is passed on to the manager's
            // listeners.
            boolean isConnect, isWap = false;
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                String message = "other";
                isConnect = true;
                if (netInfo.getType() == cm.TYPE_WIFI) {
                    message = "wifi";
                    // Restarts only on a transition from offline to online, judged by the value
                    // stored before this broadcast, and only when a path is stored.
                    if (!isConnected && mVideoPath != null) {
                        TaoLog.Logi(TAG, "onReceive-- start");
                        mTaoVideoView.suspend();//reset instance
                        mTaoVideoView.start();
                        showDialogDelay(R.string.taolive_live_status_waiting, 0);
                    }
                } else {
                    if (netInfo.getType() == cm.TYPE_MOBILE) {
                        message = "3g";
                        isWap = true;
                    }
                    // Warns about mobile data on every non-wifi connect broadcast, including when
                    // the network type was already non-wifi.
                    Toast.makeText(mContext, mContext.getString(R.string.taolive_mobile_network_hint), Toast.LENGTH_LONG).show();
                    if (!isConnected && mVideoPath != null) {
                        TaoLog.Logi(TAG, "onReceive-- start");
                        mTaoVideoView.suspend();
                        mTaoVideoView.start();
                        showDialogDelay(R.string.taolive_live_status_waiting, 0);
                    }
                }
                TaoLog.Logd(TAG, "connect-" + message);
            } else {
                isConnect = false;
                TaoLog.Logd(TAG, "disconnect:");
                Toast.makeText(mContext, mContext.getString(R.string.taolive_status_error_hang), Toast.LENGTH_SHORT).show();
            }
            // Updated only after the transition checks above, which must see the previous value.
            isConnected = isConnect;
            VideoViewManager.getInstance().notifyNetworkChange(isConnect, isWap);
        }
    }

    private void watchTimer() {
        // Stops any existing loop first so only one polling loop runs at a time.
        stopTimer();
        mVideoProgressLoop = new WeakHandler(new IHandler() {
            @Override
            public void handleMessage(Message msg) {
                int all = mTaoVideoView.getDuration();
                int currentTime = mTaoVideoView.getCurrentPosition();
                // Recorded on every tick, including 0, so a later onPrepared resumes near the last
                // polled position.
                mReplayTime = currentTime;
                if (all > 0 && currentTime > 0) {
                    if (!isSeekBarOnChange) {
                        if (currentTime <= all) {
                            // Converts position to a percentage: 30000 ms of 120000 ms gives
                            // progress 25; positions past the duration are skipped.
                            int progress = (currentTime * 100) / all;
                            mVideoSeekBar.setProgress(progress);
                            mDurationView.setText(StringUtil.parseTime(currentTime));
                        }
                    }
                }
                // Reschedules every 500 ms regardless of state; only stopTimer ends the loop.
                mVideoProgressLoop.sendEmptyMessageDelayed(0, 500L);
            }
        });
        mVideoProgressLoop.sendEmptyMessage(0);
    }

    private void stopTimer() {
        if (mVideoProgressLoop != null) {
            mVideoProgressLoop.removeCallbacksAndMessages(null);
            mVideoProgressLoop = null;
        }
    }

    private void showDialogDelay(final int hintId, int delay) {
        if (mDialogHandler != null) {
            // Dropping earlier posts means only the most recent hint request can appear, and
            // hideDialog can cancel it before it shows.
            mDialogHandler.removeCallbacksAndMessages(null);
            // Even a 0 ms delay is posted, so the hint appears on the handler's next pass rather
            // than inside this call.
            mDialogHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mStatusHint.setText(hintId);
                    mVideoContainer.setVisibility(View.VISIBLE);
                    if (mOnVideoContainerShowListener != null) {
                        mOnVideoContainerShowListener.onShow();
                    }
                }
            }, delay);
        }
    }

    public void hideDialog() {
        if (mDialogHandler != null) {
            mDialogHandler.removeCallbacksAndMessages(null);
        }
        mVideoContainer.setVisibility(View.GONE);
    }

    /**
     * Returns false without touching the view when no path is stored or the network is down,
     * letting callers show a hint instead; every call in this class passes false, so suspend is
     * not reached from here.
     */
    private boolean startVideo(boolean shouldInit) {
        if (mVideoPath != null && isConnected) {
            if (shouldInit) {
                mTaoVideoView.suspend();//reset instance
            }
            mTaoVideoView.start();
            showDialogDelay(R.string.taolive_live_status_waiting, 0);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Lets the owner react when the waiting hint container is shown.
     */
    public interface IOnVideoContainerShowListener {
        public void onShow();
    }
    
    
    /**
     * Implemented by the owner to show or hide an end-of-video screen for the given path.
     */
    public interface IExternOperator{
    	public void showEnd(String videoPath);
    	public void hideEnd();
    }

}
