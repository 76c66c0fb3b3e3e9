/*
 * Plays a notification's sound on the notification stream, optionally with a fixed vibration
 * pattern, through one shared MediaPlayer owned by a single eagerly built instance.
 * hasSoundFinisPlay is cleared when playback starts and set again by the completion listener, by
 * stopPlay or on failure, so a new request is ignored while a sound is still playing. A request
 * that comes less than one second after the previous one is also dropped, but still reports
 * success. The constructor runs when the class initializes and fetches the system services from
 * SysUtil.sApp, so that field must be set before the class is first used.
 */
package com.alibaba.wxlib.util;

import android.app.Notification;
import android.app.Service;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.SystemClock;
import android.os.Vibrator;

import com.alibaba.wxlib.log.BaseLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class NotificationSoundPlayer {

    static {
        ReportUtil.addClassCallTime(-576618812);
    }

    private static final String TAG = "NotificationSoundPlayer";
    /**
     * Pattern in milliseconds: wait 100, vibrate 250, wait 100, vibrate 500; a repeat index of -1
     * plays it once.
     */
    private static final long[] VIBRATE_LONG = {100, 250, 100, 500};
    private static final Object LOCK = new Object();
    private static final NotificationSoundPlayer instance = new NotificationSoundPlayer();
    /**
     * Minimum gap in milliseconds between two requests for the second one to ring.
     */
    private static final int RING_INTERVAL = 1000;//毫秒

    private int musicVolume;
    private int maxMusicVolume;
    private int maxNotificationVolume;
    private volatile boolean hasSoundFinisPlay = true;//声音播放状态
    /**
     * elapsedRealtime of the last request that passed the early checks, whether or not it rang.
     */
    private long preRingTime;
    private Vibrator vibrator;
    private AudioManager audioManager;
    private MediaPlayer mediaPlayer;
    private NotificationSoundPlayer() {
        vibrator = (Vibrator) SysUtil.sApp.getSystemService(Service.VIBRATOR_SERVICE);
        audioManager = (AudioManager) SysUtil.sApp.getSystemService(Service.AUDIO_SERVICE);

        mediaPlayer = new MediaPlayer();
    }

    public static NotificationSoundPlayer getInstance() {
        return instance;
    }

    public boolean playSound(Notification notification, boolean needVibrate) {
        // Read without the lock as a quick exit. It is false while a started sound is still
        // playing.
        if (!hasSoundFinisPlay) {
            return true;
        }

        BaseLog.d(TAG, "needVibrate:"+needVibrate);
        synchronized (LOCK) {

            // A notification that asks for the default sound but has no URI gets the system's
            // default notification ringtone; if none is set, the method returns false without
            // sound or vibration.
            if (notification.sound == null && (notification.defaults & Notification.DEFAULT_SOUND) != 0) {
                notification.sound = RingtoneManager.getActualDefaultRingtoneUri(SysUtil.sApp, RingtoneManager.TYPE_NOTIFICATION);
                if (notification.sound == null) {
                    return false;
                }
            }
            //如果距离上一次超过1s则播放。
            long now = SystemClock.elapsedRealtime();
            // The flag is checked again under the lock. Because preRingTime is updated even when
            // nothing rings, requests arriving every 600 ms give 600 < 1000 each time and keep
            // being dropped.
            boolean needRing = hasSoundFinisPlay && now - preRingTime >= RING_INTERVAL;
            preRingTime = now;
            BaseLog.d(TAG, "sound:" + notification.sound + ", needRing:" + needRing);
            if (needRing) {
                // reset returns the shared player to its idle state, so a new data source can be
                // set after an earlier playback.
                mediaPlayer.reset();
                try {
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
                    if (notification.sound != null) {
                        mediaPlayer.setDataSource(SysUtil.sApp, notification.sound);
                        mediaPlayer.prepare();
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                hasSoundFinisPlay = true;
                            }
                        });
                        // The flag is cleared before start, so other threads see a sound in
                        // progress and take the quick exit.
                        hasSoundFinisPlay = false;
                        mediaPlayer.start();
                    }
                    // Vibration runs only when needRing is true, and it also runs when the
                    // notification has no sound URI.
                    if (needVibrate) {
                        vibrator.vibrate(VIBRATE_LONG, -1);
                    }
                } catch (Exception e) {
                    BaseLog.d(TAG, "exception:" + notification.sound);
                    // The busy flag is restored so later requests are not blocked, and false tells
                    // the caller that nothing played.
                    hasSoundFinisPlay = true;
                    return false;
                }

            }
            return true;
        }
    }

    public void stopPlay() {
        // Acts only while a sound is playing; setting the flag again lets the next playSound start
        // a sound.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            hasSoundFinisPlay = true;
        }
    }
}
