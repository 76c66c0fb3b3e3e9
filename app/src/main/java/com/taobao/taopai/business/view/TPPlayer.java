/*
 * Wraps a VideoView with a play/pause button, cover image and progress bar, driving them from
 * MediaPlayer callbacks. setVideoPath starts preparation, and a start() before onPrepared only
 * records autoPlayWhenPrepared, which onPrepared then honours. Once rendering begins, onInfo posts
 * progressTask, which polls the position every 200 ms until playback stops or reaches the end.
 * pause, stop and onCompletion update the icon and progress. PlayerCallback hears about
 * completion, every preparation and the first non-Wi-Fi start.
 */
package com.taobao.taopai.business.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.util.NetworkUtils;
import com.taobao.taopai.common.TPAdapterInstance;
import com.taobao.taopai.logging.Log;

public class TPPlayer extends FrameLayout implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, View.OnClickListener, View.OnTouchListener {
	private static final String TAG = "TPPlayer";
	PlayerCallback callback;
	private VideoView videoView;
	private ProgressBar progressBar;
	private ImageView play, cover;
	/**
	 * isFirstPrepared tells the initial onPrepared apart from later ones. isResuming blocks
	 * repeated resume calls until rendering restarts, and shouldProcessProgress arms onInfo to
	 * begin polling once per start(). shouldPlay tracks the intended play state.
	 */
	private boolean tipsShowed, isFirstPrepared = true, isPrepared, isPaused, isResuming, shouldProcessProgress, showPlayWhenComplete = true, mute;
	private boolean loop = false, shouldPlay, autoPlayWhenPrepared;
	private int currentPosition;
	private String videoPath;
	private volatile boolean showController = true;

	private Handler handler = new Handler();

	/**
	 * Stops rescheduling when the video is no longer playing or the position equals the duration.
	 * Otherwise it converts the position to a percentage, so 3000 of 12000 ms gives 25, and
	 * reposts itself after 200 ms.
	 */
	private Runnable progressTask = new Runnable() {
		@Override
		public void run() {
			if (videoView.isPlaying()) {
				currentPosition = videoView.getCurrentPosition();
				final int duration = videoView.getDuration();
				if (currentPosition == duration) {
					progressBar.setProgress(100);
				} else {
					// A zero or negative duration skips the bar update but still keeps polling.
					if (duration > 0) {
						int percent = (int) (currentPosition * 100.0 / duration);
						progressBar.setProgress(percent);
					}
					handler.postDelayed(this, 200);
				}
			}
		}
	};

	static {
		Dog.watch(143, "com.taobao.android:taopai_business");
	}

	public TPPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TPPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public void init() {
		setForegroundGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
		LayoutInflater.from(getContext()).inflate(R.layout.taopai_player, this, true);
		progressBar = findViewById(R.id.progress);
		play = findViewById(R.id.play);
		cover = findViewById(R.id.player_cover);
		videoView = findViewById(R.id.tp_player);
		videoView.setZOrderOnTop(true);
		videoView.setOnPreparedListener(this);
		videoView.setOnCompletionListener(this);
		videoView.setOnErrorListener(this);
		videoView.setOnInfoListener(this);
		play.setOnClickListener(this);
		setOnTouchListener(this);
	}

	private void toggleController() {
		if (isPrepared) {
			play.setVisibility(showController ? View.VISIBLE : View.INVISIBLE);
		}
	}

	public void setZorderOnTop(boolean zorderOnTop) {
		videoView.setZOrderOnTop(zorderOnTop);
	}

	public void setZOrderMediaOverlay(boolean isMediaOverlay) {
		videoView.setZOrderMediaOverlay(isMediaOverlay);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.play == id) {
			// Each click flips the intended state, so the button alternates between start and
			// pause; start may still defer if the video is not yet prepared.
			shouldPlay = !shouldPlay;
			if (shouldPlay) {
				start();
			} else {
				pause();
			}
		}
	}

	public void setVideoPath(String finalVideoPath) {
		videoPath = finalVideoPath;
		videoView.setVideoPath(videoPath);
	}

	public void setLoop(boolean loop) {
		this.loop = loop;
	}

	public void seekTo(int time) {
		videoView.seekTo(time);
	}

	public void setShowController(boolean showController) {
		this.showController = showController;
	}

	public void pause() {
		// Marked paused even when nothing is playing, so a later resume() can still restart a
		// prepared video that was meant to play.
		isPaused = true;
		if (!videoView.isPlaying()) {
			return;
		}
		Log.d(TAG, "pause: enter pause");
		play.setImageResource(R.drawable.taopai_td_icon_play);
		handler.removeCallbacks(progressTask);
		currentPosition = videoView.getCurrentPosition();
		progressBar.setProgress(currentPosition * 100 / videoView.getDuration());
		videoView.pause();
	}

	public void resume() {
		Log.e(TAG, "resume: " + isPaused + "," + isPrepared + ",resume=" + isResuming + ",should=" + shouldPlay);
		// Restarts only a prepared, paused video that was meant to play and is not already
		// resuming. isResuming stays set until onInfo sees rendering start, so duplicate resume
		// calls in between do nothing.
		if (isPaused && !videoView.isPlaying() && isPrepared && !isResuming && shouldPlay) {
			isResuming = true;
			Log.d(TAG, "resume: enter resume");
			start();
		}
		if (!isPrepared && play != null && cover != null) {
			play.setVisibility(View.VISIBLE);
			cover.setVisibility(View.VISIBLE);
		}
	}

	public void start() {
		// Without a path or before preparation nothing plays; the unprepared case is remembered so
		// onPrepared starts playback automatically.
		if (TextUtils.isEmpty(videoPath) || !isPrepared) {
			if (!isPrepared) {
				autoPlayWhenPrepared = true;
			}
			return;
		}
		// The data-usage dialog callback fires at most once per player, on the first start without
		// Wi-Fi.
		if (!NetworkUtils.isWifiConnected(getContext()) && !tipsShowed && callback != null) {
			callback.onShowDialog();
			tipsShowed = true;
		}
		shouldPlay = true;
		play.setImageResource(R.drawable.taopai_qn_icon_pause);
		showController = false;
		toggleController();
		// Arms onInfo to begin progress polling when the first frame of this start renders.
		shouldProcessProgress = true;
		videoView.start();
		cover.setVisibility(View.GONE);
	}

	public void stop() {
		shouldPlay = false;
		// Clearing isPrepared makes later start() calls wait for a new onPrepared, such as one
		// following setVideoPath.
		isPrepared = false;
		handler.removeCallbacks(progressTask);
		videoView.stopPlayback();
		progressBar.setProgress(0);
	}

	public void release() {
		shouldPlay = false;
		videoView.stopPlayback();
		handler.removeCallbacksAndMessages(null);
		videoView.suspend();
	}

	public void setVisibility(final int visibility) {
		super.setVisibility(visibility);
		videoView.setVisibility(visibility);
	}

	public void setShowPlayWhenComplete(boolean showPlayWhenComplete) {
		this.showPlayWhenComplete = showPlayWhenComplete;
	}

	public void setCallback(PlayerCallback callback) {
		this.callback = callback;
	}

	public void setCoverUrl(String url) {
		TPAdapterInstance.mImageAdapter.setImage(url, cover);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		Log.d(TAG, "onPrepared: ");
		isPrepared = true;
		// the callback is told whether this was the first preparation
		final boolean firstPrepared = isFirstPrepared;
		if (firstPrepared) {
			isFirstPrepared = false;
			if (showController) {
				play.setVisibility(View.VISIBLE);
			}

			if (videoView.isPlaying()) {
				play.setImageResource(R.drawable.taopai_qn_icon_pause);
			} else {
				play.setImageResource(R.drawable.taopai_td_icon_play);
			}
		}
		// A start() that arrived before preparation is replayed here, once.
		if (autoPlayWhenPrepared) {
			autoPlayWhenPrepared = false;
			start();
		}
		// Muting is applied only during preparation, so setMute must be called before the video
		// prepares to take effect.
		if (mute) {
			mp.setVolume(0, 0);
		}
		if (callback != null) {
			callback.onPrepared(firstPrepared);
		}
	}

	@Override
	public void onCompletion(MediaPlayer iMediaPlayer) {
		Log.d(TAG, "onCompletion() called with: iMediaPlayer = [" + iMediaPlayer + "]");
		if (callback != null) {
			callback.onComplete();
		}
		cover.setVisibility(View.VISIBLE);
		isPaused = false;
		shouldPlay = false;
		play.setImageResource(R.drawable.taopai_td_icon_play);
		if (showPlayWhenComplete) {
			play.setVisibility(View.VISIBLE);
		}
		progressBar.setProgress(100);
		// With looping on, start() is called again right after the completion UI has been shown
		// and the callback told.
		if (loop) {
			start();
		}
	}

	@Override
	public boolean onError(MediaPlayer iMediaPlayer, int what, int extra) {
		Log.e(TAG, "onError() called with: what = [" + what + "], extra = [" + extra + "]");
		return false;
	}

	@Override
	public boolean onInfo(MediaPlayer iMediaPlayer, int what, int extra) {
		Log.d(TAG, "onInfo() called with: what = [" + what + "], extra = [" + extra + "]");
		// Polling starts only on the rendering-start event that follows a start(), which also ends
		// the resume guard.
		if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && shouldProcessProgress) {
			isResuming = false;
			shouldProcessProgress = false;
			handler.post(progressTask);
		}
		return false;
	}

	public void setMute(boolean mute) {
		this.mute = mute;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		// Returning false leaves touch events to the view's normal handling.
		return false;
	}

	public interface PlayerCallback {
		/**
		 * 播放完毕
		 */
		void onComplete();

		/**
		 * 是否显示一些流量消耗的提示信息
		 */
		void onShowDialog();

		/**
		 * 播放器准备完毕
		 */
		void onPrepared(boolean isFirstPrepared);
	}
}
