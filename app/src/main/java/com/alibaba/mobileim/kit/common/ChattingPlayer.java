/*
 * Plays chat voice clips and prompt sounds through one lazily created MediaPlayer whose path,
 * duration and stream type persist between calls. play resets the player, picks audio attributes
 * or a stream type from the stored mode, prepares asynchronously and starts in the prepared
 * callback. Normal completion, playback errors and setup exceptions all end the same way: the
 * audio manager goes back to speaker and normal mode and the registered completion listener is
 * called. On blacklisted models a main-looper timer also ends playback one second after the
 * expected duration. setInCallMode routes output between earpiece and speaker, and recycle stops
 * playback, cancels the timer and drops audio focus.
 */
package com.alibaba.mobileim.kit.common;

import android.app.Activity;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;

/**
 * 多媒体播放帮助类
 *
 */
public class ChattingPlayer {

	private static final String TAG = "@audioplay";
	private MediaPlayer mediaPlayer;
	/**
	 * Path last handed to play or playCardsSound; it is set even when setup failed, and
	 * resetAndPlay clears it before replaying.
	 */
	private String currPath;
	/**
	 * Clip length in seconds as passed to play; reused by resetAndPlay and by the blacklist timer.
	 */
	private int curDuration;
	/**
	 * Created on first use of the blacklist timer; recycle checks both for null before cancelling.
	 */
	private Handler handler;
	private Runnable runnable;
	/**
	 * Kept apart from the player because play installs its own completion listener, which then
	 * forwards to this one.
	 */
	private MediaPlayer.OnCompletionListener mOnCompletionListener;
	private AudioManager mAudioManager;
	private final AudioManager.OnAudioFocusChangeListener mFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
		@Override
		public void onAudioFocusChange(int focusChange) {

		}
	};
	public static int UNKNOWN_AUDIO_STREAM_TYPE = AudioManager.STREAM_MUSIC;
	public static int EAR_MODE_AUDIO_STREAM_TYPE = AudioManager.STREAM_VOICE_CALL;
	/**
	 * Read by play to choose attributes or a stream type and by playCardsSound; defaults to the
	 * music (speaker) stream.
	 */
	private int mCurrentAudioStreamType = UNKNOWN_AUDIO_STREAM_TYPE;

	static {
		ReportUtil.addClassCallTime(-1458873238);
	}

	/**
	 * 设置当前音频流模式，外放还是耳机模式。外放：UNKNOWN_AUDIO_STREAM_TYPE,
	 * 耳机：EAR_MODE_AUDIO_STREAM_TYPE
	 */
	public void setAudioStreamType(int streamType) {
		this.mCurrentAudioStreamType = streamType;
	}

	public int getAudioStreamType() {
		return mCurrentAudioStreamType;
	}

	/**
	 * 设备机型黑名单
	 */
	private final String[] specialDevice = new String[]{
			"vivo Xplay5A"};

	public String getCurrPath() {
		return currPath;
	}

	public void setCurrPath(String currPath) {
		this.currPath = currPath;
	}

	/**
	 * Creates the player early so a listener can be attached before the first play; play later
	 * replaces the player's listener, but the stored copy is still called.
	 */
	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		if (this.mediaPlayer == null) {
			this.mediaPlayer = new MediaPlayer();
		}
		this.mOnCompletionListener = listener;
		this.mediaPlayer.setOnCompletionListener(listener);
	}

	public void resetAndPlay() {
		if (TextUtils.isEmpty(currPath))
			return;
		// The path is copied and cleared before stop; play then sets currPath back to the same
		// path and replays with the stored duration.
		String reCp = currPath;
		currPath = "";
		stop();
		play(reCp, curDuration);
	}

	/**
	 * 切换耳机（听筒）模式与外响模式
	 */
	public void setInCallMode(Activity activity, boolean enable) {
		// The manager is cached from the first activity; play fetches it from the application
		// instead if this was never called.
		if (mAudioManager == null) {
			mAudioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		}
		if (enable) {
			WxLog.e(TAG, " setInCallMode 耳机模式");
			activity.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
			mAudioManager.setSpeakerphoneOn(false);
			// MODE_IN_COMMUNICATION exists from API 11; older releases fall back to MODE_IN_CALL.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
			} else {
				mAudioManager.setMode(AudioManager.MODE_IN_CALL);
			}
			// Transient focus is requested on the voice-call stream to match the earpiece route.
			mAudioManager.requestAudioFocus(mFocusChangeListener, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
		} else {
			WxLog.e(TAG, " setInCallMode 外响模式");
			activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mAudioManager.setSpeakerphoneOn(true);
			mAudioManager.setMode(AudioManager.MODE_NORMAL);
			mAudioManager.requestAudioFocus(mFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

		}
	}

	/**
	 * 切换外响耳机模式
	 */
	private void setSpeakerphoneOn(boolean on) {
		if (Build.VERSION.SDK_INT < 21) {
			return;
		}
		try {
			Class<?> audioSystemClass = Class.forName("android.media.AudioSystem");
			Method setForceUse = audioSystemClass.getMethod("setForceUse", int.class, int.class);
			if (on) {
				mAudioManager.setMicrophoneMute(false);
				mAudioManager.setSpeakerphoneOn(true);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
				} else {
					mAudioManager.setMode(AudioManager.MODE_IN_CALL);
				}
				setForceUse.setAccessible(true);
				setForceUse.invoke(null, 0, 0);
			} else {
				mAudioManager.setSpeakerphoneOn(false);
				mAudioManager.setMode(AudioManager.MODE_NORMAL);
				setForceUse.setAccessible(true);
				setForceUse.invoke(null, 1, 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 播放语音
	 */
	public void play(final String path, final int duration) {
		// Stored before the path check, so resetAndPlay reuses it even when this call plays
		// nothing.
		this.curDuration = duration;
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			WxLog.e(TAG, "mediaPlayer  is renewed ");
		}
		if (mAudioManager == null) {
			// Falls back to the application context when setInCallMode has not supplied a manager.
			mAudioManager = (AudioManager) IMChannel.getApplication().getSystemService(Context.AUDIO_SERVICE);
			WxLog.e(TAG, "mAudioManager  is renewed ");
		}
		if (!TextUtils.isEmpty(path)) {


			WxLog.e(TAG, "play path  is " + path);
			File playFile = new File(path);
			// Existence is only logged; playback is attempted either way.
			if (playFile.exists()) {
				WxLog.e(TAG, "play file length  is " + playFile.length());
			} else {
				WxLog.e(TAG, "play file doesn't exist! ");
			}
			// Returns the reused player to idle so setDataSource is allowed whatever state the
			// previous clip left it in.
			mediaPlayer.reset();

			try {
				mediaPlayer.setDataSource(path);

				// From Android N on, usage and content type follow the stored mode; earlier
				// releases take the raw stream type.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					if (mCurrentAudioStreamType == AudioManager.STREAM_VOICE_CALL) {
						mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION).setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
					} else {
						mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
					}
				} else {
					mediaPlayer.setAudioStreamType(mCurrentAudioStreamType);
				}
				// Preparation is asynchronous, so start happens only in the prepared callback
				// below.
				mediaPlayer.prepareAsync();
				mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						WxLog.e(TAG, "mediaPlayer onPrepared ");
						mediaPlayer.start();
						//黑名单机型上按时长监控播放结束
						if (isSpecialDevice()) {
							startPlayMonitor(duration);
						}
					}
				});
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						ChattingPlayer.this.onCompletion();
					}
				});
				mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						// The same steps as onCompletion, done inline: restore speaker and normal
						// mode, then notify the caller's listener.
						WxLog.e(TAG, "OnError - Error code: " + what + " Extra code: " + extra);
						mAudioManager.setSpeakerphoneOn(true);
						mAudioManager.setMode(AudioManager.MODE_NORMAL);

						if (mOnCompletionListener != null)
							mOnCompletionListener.onCompletion(mediaPlayer);
						else {
							WxLog.e(TAG, "onCompletion mOnCompletionListener is null ");
						}
						// Both switches only log; returning true marks the error handled, so
						// MediaPlayer does not also fire the completion listener.
						switch (what) {
							case MediaPlayer.MEDIA_ERROR_UNKNOWN:
								WxLog.e(TAG, "MEDIA_ERROR_UNKNOWN");
								break;
							case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
								WxLog.e(TAG, "MEDIA_ERROR_SERVER_DIED");
								break;

							case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
								WxLog.e(TAG, "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
								break;
							case MediaPlayer.MEDIA_ERROR_IO:
								WxLog.e(TAG, "MEDIA_ERROR_IO");
								break;
							case MediaPlayer.MEDIA_ERROR_MALFORMED:
								WxLog.e(TAG, "MEDIA_ERROR_MALFORMED");
								break;
							case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
								WxLog.e(TAG, "MEDIA_ERROR_TIMED_OUT");
								break;
							case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
								WxLog.e(TAG, "MEDIA_ERROR_UNSUPPORTED");
								break;
						}
						switch (extra) {
							case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
								WxLog.e(TAG, "MEDIA_INFO_BAD_INTERLEAVING");
								break;
							case MediaPlayer.MEDIA_INFO_BUFFERING_START:
								WxLog.e(TAG, "MEDIA_INFO_METADATA_UPDATE");
								break;
							case MediaPlayer.MEDIA_INFO_BUFFERING_END:
								WxLog.e(TAG, "MEDIA_INFO_BUFFERING_END");
								break;
							case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
								WxLog.e(TAG, "MEDIA_INFO_METADATA_UPDATE");
								break;
							case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
								WxLog.e(TAG, "MEDIA_INFO_NOT_SEEKABLE");
								break;
							case MediaPlayer.MEDIA_INFO_UNKNOWN:
								WxLog.e(TAG, "MEDIA_INFO_UNKNOWN");
								break;
							case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
								WxLog.e(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING");
								break;
							case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
								WxLog.e(TAG, "MEDIA_INFO_VIDEO_RENDERING_START");
								break;
						}
						return true;
					}
				});
			} catch (IllegalArgumentException e) {
				WxLog.e(TAG, "IllegalArgumentException  e = " + e.getMessage());
				// After a setup exception the player is released and nulled, so the next call
				// builds a fresh one; onCompletion then still reports the end, passing a null
				// player.
				mediaPlayer.release();
				mediaPlayer = null;
				e.printStackTrace();
				onCompletion();
			} catch (IllegalStateException e) {
				WxLog.e(TAG, "IllegalStateException  e = " + e.getMessage());
				mediaPlayer.release();
				mediaPlayer = null;
				e.printStackTrace();
				onCompletion();
			} catch (IOException e) {
				WxLog.e(TAG, "IOException  e = " + e.getMessage());
				mediaPlayer.release();
				mediaPlayer = null;
				e.printStackTrace();
				onCompletion();
			}

			// Recorded even when one of the exceptions above was caught.
			currPath = path;
		} else {
			WxLog.e(TAG, "play path is empty" + " and path is " + path);
		}
	}

	/**
	 * 播放提示音
	 */
	public void playCardsSound(final String path) {
		// Shares the player with play, so a prompt replaces any clip in progress and also updates
		// currPath; it always uses the raw stream type, whatever the platform version.
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		}
		if (!TextUtils.isEmpty(path)) {
			mediaPlayer.reset();
			try {
				mediaPlayer.setDataSource(path);
				mediaPlayer.setAudioStreamType(mCurrentAudioStreamType);
				mediaPlayer.prepareAsync();
				mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						// The field may have been cleared by a later failed call before this
						// callback runs.
						if (mediaPlayer != null) {
							mediaPlayer.start();
						}
					}
				});
			} catch (IllegalArgumentException e) {
				mediaPlayer.release();
				mediaPlayer = null;
				e.printStackTrace();
			} catch (IllegalStateException e) {
				mediaPlayer.release();
				mediaPlayer = null;
				e.printStackTrace();
			} catch (IOException e) {
				mediaPlayer.release();
				mediaPlayer = null;
				e.printStackTrace();
			}
			currPath = path;
		}
	}

	/**
	 * Does not release; the next play resets and reuses the same player.
	 */
	public void stop() {
		if (mediaPlayer != null)
			mediaPlayer.stop();
		else
			WxLog.e(TAG, "mediaPlayer.stop failed because of mediaPlayer null!");
	}

	public void pause() {
		if (mediaPlayer != null)
			mediaPlayer.pause();
		else
			WxLog.e(TAG, "mediaPlayer.pause failed because of mediaPlayer null!");
	}
	public boolean isPlaying() {
		if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
			WxLog.e(TAG, "mediaPlayer == null || !mediaPlayer.isPlaying() and mediaPlayer == null is " + (mediaPlayer == null));
			return false;
		}else{
			return true;
		}
	}

	public void recycle() {
		// Only a player that is currently playing is stopped and released; an idle one is left as
		// it is.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
			mediaPlayer.release();
			WxLog.e(TAG, "mediaPlayer recycle success");
		} else {
			WxLog.e(TAG, "mediaPlayer recycle fail,mediaPlayer != null is " + (mediaPlayer != null));
		}
		// Cancels a pending blacklist timer so it cannot fire onCompletion after recycling.
		if (null != handler && null != runnable) {
			handler.removeCallbacks(runnable);
		}
		if (mAudioManager != null) {
			// Gives back the focus requested in setInCallMode.
			mAudioManager.abandonAudioFocus(mFocusChangeListener);
		}
	}


	private boolean isSpecialDevice() {
		boolean inBlackList = false;
		// Manufacturer and brand must both match before the model list is checked, all comparisons
		// ignoring case.
		if (Build.MANUFACTURER.equalsIgnoreCase("vivo") && Build.BRAND.equalsIgnoreCase("vivo")) {
			for (String m : specialDevice) {
				if (Build.MODEL.equalsIgnoreCase(m)) {
					inBlackList = true;
					break;
				}
			}
		}
		return inBlackList;
	}

	private void startPlayMonitor(int duration) {
		if (runnable == null) {
			runnable = new Runnable() {

				@Override
				public void run() {
					ChattingPlayer.this.onCompletion();
				}
			};
		}
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
		handler.removeCallbacks(runnable);
		// Example: duration 5 posts the fallback at (5 + 1) * 1000 = 6000 ms; any earlier pending
		// one is removed first, so only the latest clip's timer fires.
		handler.postDelayed(runnable, (duration + 1) * 1000);//加一秒
		WxLog.e(TAG, "startPlayMonitor");
	}

	/**
	 * Relies on mAudioManager being set; each path that reaches here comes through play, which
	 * assigns it first.
	 */
	private void onCompletion() {
		WxLog.e(TAG, "onCompletion");
		mAudioManager.setSpeakerphoneOn(true);
		mAudioManager.setMode(AudioManager.MODE_NORMAL);
		if (mOnCompletionListener != null)
			mOnCompletionListener.onCompletion(mediaPlayer);
		else {
			WxLog.e(TAG, "onCompletion mOnCompletionListener is null ");
		}
	}

	public interface AudioPlayListener {

		void onAudioStart();

		void onAudioEnd();
	}

}
