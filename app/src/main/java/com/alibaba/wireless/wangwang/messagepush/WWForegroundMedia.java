/*
 * Plays the incoming-message sound and vibration through one shared instance. Both actions first
 * check per-user preferences keyed by the current user id. The sound is the phone's system ring
 * when the user chose it and the message service provides one; otherwise it is the message
 * service's own sound.
 */
package com.alibaba.wireless.wangwang.messagepush;

import android.app.Application;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.msg.messagev2.impl.MessageServiceImpl;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.pref.WXDataPreferences;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 消息到达时，在会话内的提示音和振动。
 */
public class WWForegroundMedia {
	static {
		ReportUtil.addClassCallTime(-608354054);
	}
	/**
	 * Eager singleton: the vibrator and player are obtained when the class loads, so the
	 * application from AppUtil must already exist by then.
	 */
	private static WWForegroundMedia INSTANCE = new WWForegroundMedia();
	public static WWForegroundMedia getDefault() {
		return INSTANCE;
	}
	/** 震动服务 */
	private Vibrator mVibrator = (Vibrator) AppUtil.getApplication().getSystemService(Application.VIBRATOR_SERVICE);
	private MediaPlayer mMediaPlayer = new MediaPlayer();
	
	private WWForegroundMedia() {
	}
	/** 同时播放声音和振动 */
	public void makeSoundAndVibrator() {
		makeSound();
		makeVibrator();
	}
	
	public void makeSound() {
		if (mMediaPlayer == null) {
			return;
		}
		if (!isSoundEnabled()) {
			return;
		}
		// A sound that is still playing is stopped and released before a fresh player is created,
		// so a new message restarts the alert instead of overlapping it.
		if (mMediaPlayer.isPlaying()) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
		}
		try {
			Uri soundUri = getSoundUri();
			if (soundUri == null) {
				Log.d("WWMedia", "sound empty");
				return;
			}
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setDataSource(AppUtil.getApplication(), soundUri);
			mMediaPlayer.setLooping(false);
			// Preparation is asynchronous and playback starts only in onPrepared, so this method
			// returns before any sound is heard.
			mMediaPlayer.prepareAsync();
			mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				
				@Override
				public void onPrepared(MediaPlayer mp) {
					if (mp != null) {
						mp.start();
					}
					
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			android.util.Log.d("WWForegroundMedia", "ww sound error");
		}
	}
	
	public void makeVibrator() {
		if (!isVibrateEnabled()) {
			return;
		}
		if (mVibrator == null) {
			return;
		}
		// Pattern: wait 0 ms, vibrate 100 ms, pause 200 ms, vibrate 300 ms. Repeat index -1 plays
		// it once.
		mVibrator.vibrate(new long[] { 0, 100, 200, 300 }, -1);
	}
	
	private Uri getSoundUri() {
		if (WXDataPreferences.getInstance(AppUtil.getApplication()).getWWSystemRing()) {
			Uri uri = MessageServiceImpl.getInstance().getMobileSystemSoundUri();
			return uri == null ? MessageServiceImpl.getInstance().getSoundUri() : uri;
		}
		return MessageServiceImpl.getInstance().getSoundUri();
	}
	
	private boolean isSoundEnabled() {
		return WXDataPreferences.getInstance(AppUtil.getApplication()).getIfUserSettingSound(WXAliContext.getInstance().getUserId());
	}
	
	private boolean isVibrateEnabled() {
		return WXDataPreferences.getInstance(AppUtil.getApplication()).getIfUserSettingVibration(WXAliContext.getInstance().getUserId());
	}
}
