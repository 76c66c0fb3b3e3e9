/*
 * Drives one shared Android MediaPlayer for background audio and reports each change to the page
 * as a named event through the stored ApiContext. play() works as a toggle. From idle or stopped
 * it loads detail.url with prepareAsync, while playing it pauses, and while paused it resumes.
 * Once preparation ends, onPrepared starts playback and seeks to startTime. The commands and the
 * MediaPlayer callbacks share the paused flag, the once-a-second position timer and
 * bufferedPercent, and stop() and reset() clear them; events go out only after setApiContext has
 * supplied a non-null context.
 */
package com.alibaba.triver.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

import java.util.Timer;
import java.util.TimerTask;

public class GlobalAudioPlayer implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
        IGlobalAudioPlayer {
    private static final String TAG = "GlobalAudioPlayer";
    private static final String ON_PLAY = "onBackgroundAudioPlay";
    private static final String ON_CAN_PLAY = "onBackgroundAudioCanPlay";
    private static final String ON_PAUSE = "onBackgroundAudioPause";
    private static final String ON_ENDED = "onBackgroundAudioEnded";
    private static final String ON_TIME_UPDATE = "onBackgroundAudioTimeUpdate";
    private static final String ON_ERROR = "onBackgroundAudioError";
    private static final String ON_SEEKING = "onBackgroundAudioSeeking";
    private static final String ON_SEEKED = "onBackgroundAudioSeeked";
    private static final String ON_WAITING = "onBackgroundAudioWaiting";
    private static final String ON_STOP = "onBackgroundAudioStop";

    /**
     * Created lazily by getInstance, so every caller shares this one player and all of its state.
     */
    private static GlobalAudioPlayer globalAudioPlayer;

    /**
     * Built once in the constructor, with all five listener callbacks routed to this object;
     * reset() returns it to idle rather than replacing it.
     */
    private MediaPlayer mediaPlayer;
    private AudioDetail detail;
    /**
     * Passed unchanged to MediaPlayer.seekTo in onPrepared, so it is in milliseconds, unlike the
     * seconds taken by seekTo(int).
     */
    private int startTime = 0;
    /**
     * Set by pause() and cleared on resume and in stop(); it tells play() to resume from the
     * current position instead of loading the source again.
     */
    private boolean paused = false;
    private ApiContext apiContext;
    private Timer onTimeUpdateTimer = null;
    /**
     * Last percentage from onBufferingUpdate; set back to 0 whenever a new source is loaded or the
     * player is reset.
     */
    private int bufferedPercent;

    static {
        Dog.watch(122, "com.taobao.android:triver_video");
    }

    public void setApiContext(ApiContext apiContext) {
        this.apiContext = apiContext;
    }

    private GlobalAudioPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
    }

    @Override
    public void play(AudioDetail detail) {
        try {
            // A different detail means a new track, so the current one is stopped and reset first.
            // The same detail falls through to play() and toggles pause or resume. The check reads
            // this.detail, so the assignment below must come after it.
            if ((isPaused() || isPlaying()) && !this.detail.equals(detail)) {
                stop();
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
            RVLogger.e(TAG, "play new audio , stop error : " + e.getMessage());
        }
        this.detail = detail;
        play();

    }

    /**
     * 调用这个方法时
     * 1  mediaplayer在 idle或stopped时 检查设置的url是否有效，有效则播，否则onError
     * 2 在playing情况下 进行 pause
     * 3  在pause情况下 从上次的位置播放
     */
    @Override
    public void play() {
        try {
            if (mediaPlayer == null) {
                return;
            } else if (isPlaying()) {
                pause();
            } else if (paused) {
                mediaPlayer.start();
                paused = false;
                sendEvent(ON_PLAY, new JSONObject());
                startOnTimeUpdate();
            } else if (detail != null && detail.url != null) {
                //idle stopped
                reset();
                // The reset just above is needed because setDataSource is accepted only in the
                // idle state. Playback starts later in onPrepared, so ON_WAITING is the only event
                // sent here.
                mediaPlayer.setDataSource(detail.url);
                mediaPlayer.prepareAsync();
                bufferedPercent = 0;
                sendEvent(ON_WAITING, new JSONObject());
                return;
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
            // Any exception from the branches above, such as setDataSource throwing, reaches the
            // page as ON_ERROR with the message after a tab.
            sendError("UNKNOWN_ERROR" + "\t" + e.getMessage());
        }
    }

    @Override
    public boolean isPlaying() {
        boolean isPlaying = false;
        // MediaPlayer.isPlaying can throw in some states; the exception is logged and the result
        // stays false.
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                isPlaying = true;
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));

        }
        return isPlaying;
    }

    @Override
    public void pause() {
        try {
            mediaPlayer.pause();
            paused = true;
            sendEvent(ON_PAUSE, new JSONObject());
            stopOnTimeUpdate();
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
    }

    @Override
    public void stop() {
        try {
            mediaPlayer.stop();
            sendEvent(ON_STOP, new JSONObject());
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        // Cleared even when MediaPlayer.stop throws, so the next play() reloads the source rather
        // than resuming.
        paused = false;
        reset();
    }

    @Override
    public void notifyUpdate() {

    }

    @Override
    public void seekTo(int time) {
        try {
            // time is in seconds and MediaPlayer expects milliseconds, so seekTo(12) seeks to
            // 12000 ms; ON_SEEKED follows from onSeekComplete.
            mediaPlayer.seekTo(time * 1000);
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
    }

    @Override
    public void reset() {
        try {
            stopOnTimeUpdate();
            // Returns the player to idle, so it needs a new data source and another prepare before
            // it can play again.
            mediaPlayer.reset();
            bufferedPercent = 0;
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }

    }

    /**
     * Wraps params as {"data": params} before sending, and does nothing until setApiContext has
     * supplied a context.
     */
    public void sendEvent(String eventName, JSONObject params) {
        if (apiContext == null) {
            return;
        }
        JSONObject param = new JSONObject();
        param.put("data", params);
        apiContext.sendEvent(eventName, param, null);
    }

    /**
     * Sends ON_ERROR with the payload {"data": {"error": errorModel}}, where errorModel is a
     * category and a detail joined by a tab.
     */
    public void sendError(String errorModel) {
        if (apiContext == null) {
            return;
        }
        JSONObject eventData = new JSONObject();
        eventData.put("error", errorModel);
        JSONObject param = new JSONObject();
        param.put("data", eventData);
        apiContext.sendEvent(ON_ERROR, param, null);
    }

    /**
     * Synchronized so that two threads calling at once cannot each build a MediaPlayer.
     */
    public static synchronized GlobalAudioPlayer getInstance() {
        if (globalAudioPlayer == null) {
            globalAudioPlayer = new GlobalAudioPlayer();
        }
        return globalAudioPlayer;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferedPercent = percent;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        sendEvent(ON_ENDED, new JSONObject());
        stopOnTimeUpdate();
    }

    /**
     * Maps what to a category, where MEDIA_ERROR_UNKNOWN gives UNKNOWN_ERROR and any other value
     * gives SERVER_DIED. Maps extra to a detail, falling back to both raw numbers. Returning false
     * makes MediaPlayer call onCompletion next, so ON_ENDED follows ON_ERROR.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        String errorModel = "";
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                errorModel = "UNKNOWN_ERROR";
                break;
            default:
                errorModel = "SERVER_DIED";
        }
        String errorInfo = "";
        switch (extra) {
            case MediaPlayer.MEDIA_ERROR_IO:
                errorInfo = "IO_ERROR";
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                errorInfo = "ERROR_MALFORMED";
                break;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                errorInfo = "ERROR_UNSUPPORTED";
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                errorInfo = "TIMED_OUT_ERROR";
                break;
            default:
                errorInfo = "error code , what is : " + what + "   extra is :" + extra;
        }
        sendError(errorModel + "\t" + errorInfo);
        stopOnTimeUpdate();
        return false;
    }

    /**
     * Schedules a task that runs first at once and then every 1000 ms on the Timer's own
     * background thread, so the time-update events are sent from that thread.
     */
    public void startOnTimeUpdate() {
        if (onTimeUpdateTimer != null) {
            onTimeUpdateTimer.cancel();
        } else {
            onTimeUpdateTimer = new Timer();
        }
        try {
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (mediaPlayer == null) {
                        return;
                    }
                    try {
                        // Both values arrive in milliseconds and are cut to whole seconds by
                        // integer division, so 65400 ms becomes currentTime 65.
                        int curPositionSec = mediaPlayer.getCurrentPosition();
                        int durationSec = mediaPlayer.getDuration();
                        JSONObject data = new JSONObject();
                        data.put("currentTime", curPositionSec == 0 ? 0 : curPositionSec / 1000);
                        data.put("duration", durationSec == 0 ? 0 : durationSec / 1000);
                        sendEvent(ON_TIME_UPDATE, data);
                    } catch (Exception e) {
                        RVLogger.w(Log.getStackTraceString(e));
                    }
                }
            };
            onTimeUpdateTimer.schedule(timerTask, 0, 1000);
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
            RVLogger.e(TAG, "start timer error : " + e.getMessage());
        }
    }

    /**
     * A cancelled Timer cannot be scheduled again, so the field is nulled here and
     * startOnTimeUpdate creates a fresh one next time.
     */
    public void stopOnTimeUpdate() {
        if (onTimeUpdateTimer != null) {
            onTimeUpdateTimer.cancel();
            onTimeUpdateTimer = null;
        }

    }

    /**
     * Runs when prepareAsync finishes. It sends ON_CAN_PLAY and then ON_PLAY and starts the timer,
     * and only after start does it seek to startTime, which in turn leads to onSeekComplete and
     * ON_SEEKED.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        try {
            if (!isPlaying()) {
                sendEvent(ON_CAN_PLAY, new JSONObject());
                mp.start();
                sendEvent(ON_PLAY, new JSONObject());
                startOnTimeUpdate();
                mp.seekTo(startTime);
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
            RVLogger.e(TAG, "onPrepared Error : " + e.getMessage());
            stopOnTimeUpdate();
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        sendEvent(ON_SEEKED, new JSONObject());
    }

    public int getBufferedPercent() {
        return bufferedPercent;
    }


    /**
     * In milliseconds, unlike the seconds in time-update events; returns 0 if the player rejects
     * the call in its current state.
     */
    public int getDuration() {
        int durationMillis = 0;
        try {
            durationMillis = mediaPlayer.getDuration();
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        return durationMillis;
    }

    /**
     * Current position in milliseconds, or 0 if MediaPlayer throws.
     */
    public int getPostion() {
        int postionMillis = 0;
        try {
            postionMillis = mediaPlayer.getCurrentPosition();
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        return postionMillis;
    }

    /**
     * Never returns null: if none is set, an empty AudioDetail is created and kept, and later
     * play(AudioDetail) calls compare against it.
     */
    public AudioDetail getDetail() {
        if (detail == null) {
            detail = new AudioDetail();
        }
        return detail;
    }

    public void clearAudioDetail() {
        detail = null;
    }

    /**
     * stop() resets the player and clears paused, so the following play() takes the loading branch
     * and prepares the current detail.url again.
     */
    public void onSrcChanged() {
        try {
            stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        play();
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public boolean isPaused() {
        return paused;
    }

    public ApiContext getApiContext() {
        return apiContext;
    }
}
