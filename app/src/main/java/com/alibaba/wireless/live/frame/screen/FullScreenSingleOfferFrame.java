/*
 * Shows a full-screen replay that plays only the time span of one selected offer. The constructor
 * registers frame factories that show the offer in the bottom bar and drop the chat, interaction,
 * speed_offer and input frames, then rebuilds the frame list and tags each TopFrame with the
 * replay scene. setupPlayerController2 detaches the stock player controller from the video view's
 * start, prepared, error and completion callbacks and attaches a PlayerController2Adapter instead.
 * The adapter maps the seek bar and time labels onto the selection window from offsetTime to
 * offsetTime + duration, in milliseconds, and polls the playback position every 700 ms while
 * playing. onDestroy stops that polling and detaches the adapter.
 */
package com.alibaba.wireless.live.frame.screen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.SeekBar;

import com.alibaba.wireless.live.business.player.mtop.detail.AliLiveSingleOfferDetailData;
import com.alibaba.wireless.live.core.LiveDataProvider;
import com.alibaba.wireless.live.core.LiveFrameProvider;
import com.alibaba.wireless.livecore.frame.BottomReplaySingleOfferFrame;
import com.alibaba.wireless.livecore.frame.FavorFrame;
import com.alibaba.wireless.livecore.frame.IFrame;
import com.alibaba.wireless.livecore.frame.TopFrame;
import com.alibaba.wireless.livecore.mtop.TimeShiftOfferData;
import com.taobao.mediaplay.MediaPlayViewProxy;
import com.taobao.taobaoavsdk.widget.extra.ControllerHolder;
import com.taobao.taobaoavsdk.widget.extra.PlayerController2;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;
import com.taobao.taolive.sdk.core.TBLiveRuntime;
import com.taobao.taolive.sdk.ui.component.VideoFrame;

import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 单品回放全屏帧，只播放选中商品对应的时间段。
 */
public class FullScreenSingleOfferFrame extends FullScreenReplayFrame {
    private static final String TAG = "FullScreenSingleOfferFrame";
    private PlayerController2Adapter playerController2Adapter;

    public FullScreenSingleOfferFrame(Context context, boolean land, boolean showFloat, TimeShiftOfferData.Offer offer) {
        super(context, land, showFloat);
        // 先注册单品所需的帧，再重新生成帧列表
        initFrame(offer);
        // Overwrites mFrames with a list built after the registrations above, so the bottomReplay
        // factory bound to this offer and the removals apply to it.
        mFrames = LiveFrameProvider.getLiveVideoFrames(context, land);
        if (mFrames != null) {
            for (IFrame frame : mFrames) {
                if (frame instanceof TopFrame) {
                    ((TopFrame) frame).setSceneName("REPLAY");
                }
            }
        }
        if (popFrame != null) {
            popFrame.setScene(3);
        }

    }

    /**
     * The offer is captured by the bottomReplay factory, so every BottomReplaySingleOfferFrame it
     * creates is bound to this offer.
     */
    private static void initFrame(TimeShiftOfferData.Offer offer) {
        LiveFrameProvider.register("bottomReplay", new LiveFrameProvider.IFrameFactory() {
            @Override
            public IFrame createFrame(Context context, boolean land) {
                return new BottomReplaySingleOfferFrame(context, land, offer);
            }
        });
        LiveFrameProvider.register("top", new LiveFrameProvider.IFrameFactory() {
            @Override
            public IFrame createFrame(Context context, boolean land) {
                return new TopFrame(context, land);
            }
        });
        LiveFrameProvider.register("favor", new LiveFrameProvider.IFrameFactory() {
            @Override
            public IFrame createFrame(Context context, boolean land) {
                return new FavorFrame(context, land);
            }
        });
        //其他不要了,注册清除掉
        LiveFrameProvider.unregister("chat");
        LiveFrameProvider.unregister("interaction");
        LiveFrameProvider.unregister("speed_offer");
        LiveFrameProvider.unregister("input");
    }

    @Override
    public void setupPlayerController2(VideoFrame videoFrame) {
        // Without a video frame or player controller nothing is rewired. The play-rate listener
        // and showController call stay on the stock controller, while position and seek handling
        // move to the adapter.
        if (videoFrame != null) {
            PlayerController2 playerController2 = videoFrame.getPlayerController();
            if (playerController2 != null) {
                MediaPlayViewProxy videoView = getVideoView();
                ControllerHolder controllerHolder = getControllerHolder();
                playerController2.setControllerHolder(controllerHolder);
                if (videoView != null) {
                    playerController2.resetViewState();
                    videoView.unregisterOnStartListener(playerController2);
                    videoView.unregisterOnPreparedListener(playerController2);
                    videoView.unregisterOnErrorListener(playerController2);
                    videoView.unregisterOnCompletionListener(playerController2);
                    videoView.unregisterOnErrorListener(playerController2);
                    // A new adapter is built on each call and stored in the field that onDestroy
                    // uses for cleanup.
                    playerController2Adapter = new PlayerController2Adapter(mContext, getControllerHolder(), videoView);
                    videoView.registerOnStartListener(playerController2Adapter);
                    videoView.registerOnPreparedListener(playerController2Adapter);
                    videoView.registerOnPauseListener(playerController2Adapter);
                    videoView.registerOnCompletionListener(playerController2Adapter);
                    videoView.registerOnErrorListener(playerController2Adapter);
                    if (controllerHolder != null) {
                        controllerHolder.seekBar.setOnSeekBarChangeListener(playerController2Adapter);
                    }
                }
                playerController2.setPlayRateListener(mPlayRateChangedListener);
                playerController2.showController(2);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (playerController2Adapter != null) {
            playerController2Adapter.destroy();
        }
    }

    /**
     * Translates absolute player positions into positions relative to the selection start, and
     * back for seeks. A self-reposting Handler message (what == 1) drives the seek bar and labels,
     * with a seek bar range of 0 to 1000.
     */
    static class PlayerController2Adapter implements Handler.Callback, TaoLiveVideoView.OnStartListener,
            IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener,
            TaoLiveVideoView.OnPauseListener, SeekBar.OnSeekBarChangeListener {
        private final Context mContext;
        private final ControllerHolder controllerHolder;
        private final MediaPlayViewProxy mVideoView;
        private Handler mHandler;
        /**
         * True while the user drags the seek bar; it stops the poll from overwriting the dragged
         * position and label.
         */
        private boolean mIsSeekBarOnChange;
        /**
         * When true, resetViewState rewinds to the selection start but keeps playing; when false
         * it also pauses and stops polling.
         */
        private boolean mIsLoop = true;
        /**
         * Absolute start of the selection in the media, in milliseconds; set in onPrepared.
         */
        private int offsetTime = 0;
        /**
         * Selection length in milliseconds, clamped to at least 0; it stays 0 until onPrepared
         * finds selection info.
         */
        private int duration = 0;
        /**
         * Position relative to the selection start, shared by the drag handler (target to seek to)
         * and the poll (last shown position).
         */
        private int newPosition;

        public PlayerController2Adapter(Context context, ControllerHolder controllerHolder, MediaPlayViewProxy mVideoView) {
            mContext = context;
            this.controllerHolder = controllerHolder;
            this.mVideoView = mVideoView;
        }

        public void setLoop(boolean isLoop) {
            mIsLoop = isLoop;
        }

        @Override
        public void onStart(IMediaPlayer mp) {
            if (controllerHolder != null && controllerHolder.playOrPauseButton != null) {
                if (mContext instanceof Activity) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            controllerHolder.playOrPauseButton.setImageResource(controllerHolder.pauseResId);

                        }
                    });
                }
            }
            // watchTimer does nothing if a handler already exists, so repeated start callbacks do
            // not start a second polling chain.
            watchTimer();
        }

        public void onPrepared(IMediaPlayer mp) {
            if (controllerHolder != null) {
                LiveDataProvider dataManager = (LiveDataProvider) TBLiveRuntime.getInstance().getLiveDataProvider();
                if (dataManager!=null&&dataManager.getSingleDetailData()!=null) {
                    AliLiveSingleOfferDetailData.SelectionInfo selectionInfo = dataManager.getSingleDetailData().selectionInfo;
                    if (selectionInfo != null) {
                        //毫秒
                        offsetTime = (int)selectionInfo.offsetTime * 1000;
                        // With a start of 12 and an end of 72, duration is 72000 - 12000 = 60000
                        // ms; an end before the start yields 0.
                        duration = Math.max((int)selectionInfo.offsetTimeEnd * 1000 - offsetTime,0);
                    }
                }
                // Seeks to offsetTime, so playback begins at the selection start rather than at
                // the start of the media.
                resetViewState();
                if (duration >= 0 && controllerHolder.totalTimeTv != null) {
                    controllerHolder.totalTimeTv.setText(stringForTime(duration));
                }
            }

        }

        public void onPause(IMediaPlayer mp) {
            if (controllerHolder != null) {
                if (controllerHolder.playOrPauseButton != null) {
                    if (mContext instanceof Activity) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                controllerHolder.playOrPauseButton.setImageResource(controllerHolder.startResId);
                            }
                        });
                    }
                }
                // stopTimer clears mHandler, so the next onStart creates a fresh handler and
                // restarts polling.
                stopTimer();
            }
        }

        public void onCompletion(IMediaPlayer mp) {
            resetViewState();
        }

        public boolean onError(IMediaPlayer mp, int what, int extra) {
            resetViewState();
            // Returning false reports the error as not handled by this listener.
            return false;
        }

        public void onStartTrackingTouch(android.widget.SeekBar seekBar) {

        }

        /**
         * Integer division drops the milliseconds. For example, 3725000 ms gives 3725 s, which is
         * 01:02:05, while 65000 ms gives 01:05 because the hour field appears only when hours > 0.
         */
        private String stringForTime(int timeMs) {
            int totalSeconds = timeMs / 1000;
            int seconds = totalSeconds % 60;
            int minutes = (totalSeconds / 60) % 60;
            int hours = totalSeconds / 3600;
            if (hours > 0) {
                return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
            }
            return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                mIsSeekBarOnChange = true;
                // 计算拖动到的时间
                newPosition = (int)((float)duration * ((float)progress / 1000));
                if (controllerHolder.currentTimeTv != null) {
                    controllerHolder.currentTimeTv.setText(stringForTime(newPosition));
                }
            }
        }

        @Override
        public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
            // 移动到相应时间
            if (duration <= 0 || newPosition < duration) {
                mVideoView.seekTo(newPosition + offsetTime);
            }
            mIsSeekBarOnChange = false;
        }

        private void stopTimer() {
            if (mHandler != null) {
                // Removing all callbacks drops the pending poll message; clearing the field lets
                // updateSeekBarProgress see that polling has stopped.
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }
        }

        private void watchTimer() {
            if (mHandler == null) {
                mHandler = new Handler(this);
                // Only the first poll is posted here; updateSeekBarProgress re-sends message 1
                // after each run to keep polling.
                mHandler.sendEmptyMessageDelayed(1, 700);
            }
        }

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                updateSeekBarProgress();
            }
            return false;
        }

        private void updateSeekBarProgress() {
            // A null handler means stopTimer already ran, so a poll that was already dispatched
            // does no UI work.
            if (controllerHolder == null || mVideoView == null || mHandler == null) {
                return;
            }
            // 相对于选段开始时间的播放位置
            int position = mVideoView.getCurrentPosition() - offsetTime;
            // Skips the UI update while dragging, while the player is still before the selection
            // start, or when the position has not changed since the last poll.
            if (!mIsSeekBarOnChange && position >= 0 && position != newPosition) {
                newPosition = position;
                int finalPostion = position;
                int progress = 0;
                int secondProgress = 0;
                if (duration > 0) {
                    // For example, position 15000 with duration 60000 gives ceil(0.25 * 1000) =
                    // 250 on the 0 to 1000 seek bar.
                    progress = (int)Math.ceil((finalPostion * 1.0f / duration) * 1000);
                    secondProgress = mVideoView.getBufferPercentage();
                }
                if (controllerHolder.totalTimeTv != null) {
                    controllerHolder.totalTimeTv.setText(stringForTime(duration));
                }
                if (controllerHolder.currentTimeTv != null) {
                    controllerHolder.currentTimeTv.setText(stringForTime(finalPostion));
                }
                if (controllerHolder.seekBar != null) {
                    controllerHolder.seekBar.setProgress(progress);
                    // The buffer percentage (0 to 100) is multiplied by 10 to match the seek bar's
                    // 0 to 1000 range.
                    controllerHolder.seekBar.setSecondaryProgress(secondProgress * 10);
                }
            }
            // Reaching the selection end counts as finished. When duration is 0, there is no
            // selection end to reach.
            if (duration > 0 && newPosition >= duration) {
                //播完了的情况
                resetViewState();
            }
            mHandler.sendEmptyMessageDelayed(1, 700);
        }

        /**
         * Shared by onPrepared, completion, error and the end-of-selection check. It puts the view
         * back at the selection start (position 0, progress 0) and, in loop mode, leaves playback
         * running from there.
         */
        private void resetViewState() {
            if (controllerHolder == null) {
                return;
            }
            newPosition = 0;
            mVideoView.seekTo(offsetTime);// 这里seek到开始时间
            if (!mIsLoop) {
                stopTimer();
                if (controllerHolder.playOrPauseButton != null) {
                    controllerHolder.playOrPauseButton.setImageResource(controllerHolder.startResId);
                }
                mVideoView.pause();
            }
            if (controllerHolder.currentTimeTv != null) {
                controllerHolder.currentTimeTv.setText(stringForTime(0));
            }
            if (controllerHolder.seekBar != null) {
                controllerHolder.seekBar.setProgress(0);
                controllerHolder.seekBar.setSecondaryProgress(0);
            }
        }

        /**
         * Stops polling and removes this adapter from the five video-view callbacks registered in
         * setupPlayerController2.
         */
        public void destroy() {
            stopTimer();
            mVideoView.unregisterOnPreparedListener(this);
            mVideoView.unregisterOnStartListener(this);
            mVideoView.unregisterOnPauseListener(this);
            mVideoView.unregisterOnCompletionListener(this);
            mVideoView.unregisterOnErrorListener(this);
        }
    }
}
