package com.alibaba.wireless.im.service.sound;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;

import androidx.annotation.RawRes;

import com.alibaba.wireless.util.AppUtil;

/**
 * The vibration and sound of an arriving message: a short vibration pattern, and the given raw
 * sound or, without one, the system's notification sound.
 */
public class VibratorAndMediaManager {

    /** Off/on times in milliseconds: wait 0, vibrate 100, pause 200, vibrate 300. */
    private static final long[] VIBRATE_PATTERN = new long[]{0, 100, 200, 300};

    private static final VibratorAndMediaManager INSTANCE = new VibratorAndMediaManager();

    public static VibratorAndMediaManager getInstance() {
        return INSTANCE;
    }

    private VibratorAndMediaManager() {
    }

    public void vibrateAndRing() {
        vibrate();
        Context context = AppUtil.getApplication();
        Ringtone ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (ringtone != null) {
            ringtone.play();
        }
    }

    public void vibrateAndRing(@RawRes int resId) {
        vibrate();
        play(resId);
    }

    /**
     * Vibrates when shake is on and plays the sound when sound is on, off the calling thread.
     */
    public void vibrateAndRingInBackground(final boolean shake, final boolean sound, @RawRes final int resId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (shake) {
                    vibrate();
                }
                if (sound) {
                    play(resId);
                }
            }
        }, "message-ring").start();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) AppUtil.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(VIBRATE_PATTERN, -1);
        }
    }

    private void play(@RawRes int resId) {
        MediaPlayer player = MediaPlayer.create(AppUtil.getApplication(), resId);
        if (player == null) {
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        player.start();
    }
}
