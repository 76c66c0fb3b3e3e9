/*
 * Polls a video view's playback position while it plays and reports percent progress to a
 * listener. The constructor registers this object for prepared, start, pause and error events.
 * onStart creates a Handler on the calling thread that posts message 1 every 700 ms. handleMessage
 * reads position and duration and reschedules itself. Pause, error and release stop the timer by
 * clearing and nulling the handler, and release also unregisters all four listeners.
 */
package com.alibaba.wireless.video.widgetnode;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public final class HVideoPlayController implements Handler.Callback, IMediaPlayer.OnPreparedListener, TaoLiveVideoView.OnStartListener, TaoLiveVideoView.OnPauseListener, IMediaPlayer.OnErrorListener {
    /**
     * Receives progress in the range 0-100; may be null, since it is checked before each call.
     */
    public PlayProgressListener playProgressListener;
    public final TaoLiveVideoView videoView;


    public HVideoPlayController(@NonNull TaoLiveVideoView videoView) {
        this.videoView = videoView;
        videoView.registerOnPreparedListener(this);
        videoView.registerOnStartListener(this);
        videoView.registerOnPauseListener(this);
        videoView.registerOnErrorListener(this);
    }

    public final void release() {
        stopProgressTimer();
        videoView.unregisterOnPreparedListener(this);
        videoView.unregisterOnStartListener(this);
        videoView.unregisterOnPauseListener(this);
        videoView.unregisterOnErrorListener(this);
    }

    public final void setPlayProgressListener(PlayProgressListener playProgressListener) {
        this.playProgressListener = playProgressListener;
    }

    /**
     * 停止进度更新
     */
    public final void stopProgressTimer() {
        // Dropping pending messages and nulling the handler ends the polling loop and lets the
        // next onStart build a new one.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public int lastPosition = 0;//记录最后一次更新progress时，视频位置，减少主线程onProgress的调用

    @Override
    public final boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            // A message that arrives after the timer stopped returns without rescheduling, so
            // polling cannot restart itself.
            if (videoView == null || handler == null) {
                return false;
            }
            int position = videoView.getCurrentPosition();
            if (position != lastPosition) {
                lastPosition = position;
                int duration = videoView.getDuration();
                // Duration is 0 or less before the media is ready; skipping then avoids dividing
                // by zero.
                if (duration > 0) {
                    // Example: position 3500 ms of 10000 ms gives 35. Ceil turns 1 ms of 10000
                    // into 1, so any playback past the start reports at least 1.
                    int progress = (int) (Math.ceil(position * 100f / duration));
                    int secondaryProgress = videoView.getBufferPercentage();
                    final PlayProgressListener listener = this.playProgressListener;
                    if (listener != null) {
                        listener.onPlayProgress(progress);
                    }
                }
            }
            // Rescheduled even when the position hasn't moved, so polling continues until
            // something stops the timer.
            handler.sendEmptyMessageDelayed(1, 700);
        }

        return false;
    }


    @Override
    public final boolean onError(IMediaPlayer mp, int what, int extra) {
        stopProgressTimer();
        return false;
    }

    @Override
    public final void onPause(IMediaPlayer mp) {
        stopProgressTimer();
    }

    public Handler handler;//回调定时更新

    @Override
    public final void onStart(IMediaPlayer mp) {
        // Repeated start events reuse the running loop instead of stacking a second chain of
        // messages.
        if (handler == null) {
            handler = new Handler(this);
            handler.sendEmptyMessageDelayed(1, 700);
        }

    }

    @Override
    public final void onPrepared(IMediaPlayer mediaPlayer) {

    }

    public interface PlayProgressListener {
        void onPlayProgress(int playProgress);
    }
}
