/*
 * Keeps one muted TaoLiveVideoView for the whole app and decides which AliLiveVideoRequest may use
 * it. requestVideo admits a request when none is active, or when it is a different request whose
 * priority is not lower than the current one; in that case the current one is stopped first.
 * startVideo notifies the request's callback so its view can adopt the player, then starts
 * playback. The info listener reports first-frame rendering and schedules stopVideo after the
 * request's duration in seconds. stopVideo releases the player, tells the current callback and
 * clears the active request.
 */
package com.alibaba.wireless.video.player.video;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.wireless.util.AppUtil;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoViewConfig;
import com.taobao.taolive.sdk.utils.IHandler;
import com.taobao.taolive.sdk.utils.VideoViewAdapter;
import com.taobao.taolive.sdk.utils.WeakHandler;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class AliLiveVideoManager implements IHandler {

	/**
	 * Created lazily by getInstance; destroy clears it so the next call builds a new player.
	 */
	private static AliLiveVideoManager sInstance;
	private WeakHandler mHandler = new WeakHandler(this);

	private TaoLiveVideoView mVideoView;
	private TaoLiveVideoViewConfig mConfig;
	private IMediaPlayer.OnInfoListener mInfoListener;

	// 当前播放器做请求
	private AliLiveVideoRequest mCurRequst;
	/**
	 * Last radius applied to the player's outline. It starts at 0.
	 */
	private int mRadius;
	private int mPlayDuration;

	public static AliLiveVideoManager getInstance(Context context) {
		if (sInstance == null) {
			synchronized (AliLiveVideoManager.class) {
				if (sInstance == null) {
					sInstance = new AliLiveVideoManager(context);
				}
			}
		}
		return sInstance;
	}

	private AliLiveVideoManager(Context context) {
		this.init(context);
	}

	public void init(Context context) {
		mVideoView = new TaoLiveVideoView(context);

		VideoViewAdapter videoViewAdapter = new VideoViewAdapter();

		mVideoView.setConfigAdapter(videoViewAdapter);
		mVideoView.setLogAdapter(videoViewAdapter);
		mVideoView.setMonitorAdapter(videoViewAdapter);

		mConfig = new TaoLiveVideoViewConfig("TBLive");
		mConfig.mRenderType = 2;
		mVideoView.initConfig(mConfig);

		//默认是静音
		mVideoView.setMuted(true);

		mInfoListener = new IMediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(IMediaPlayer mp, long what, long extra, long misc1, Object misc) {
				switch ((int)what) {
					case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
						if (mCurRequst != null && mCurRequst.callback != null) {
							mCurRequst.callback.onVideoStart();
						}
						// 播放时长到达后停止播放
						if (mHandler != null) {
							// Runs stopVideo after mPlayDuration * 1000, so a duration of 5 gives
							// 5000. startVideo clears this pending stop when a new request begins.
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									stopVideo();
								}
							}, mPlayDuration * 1000);
						}
						break;

					default:
						break;
				}

				return false;
			}
		};

		mVideoView.registerOnInfoListener(mInfoListener);
	}

	public void requestVideo(AliLiveVideoRequest videoRequest) {

		if (!AppUtil.isNativeSoLibSupport()) {
			return;
		}

		if(videoRequest == null) {
			return;
		}

		if (mCurRequst == null) {
			startVideo(videoRequest);
		} else {

			if (mCurRequst == videoRequest) {
				return;
			}

			// Equal priority replaces the current request: with 5 playing, another 5 stops it and
			// starts, while a 0 is ignored.
			if (videoRequest.priority < mCurRequst.priority) {
				return;
			}

			// Stopping first sends onVideoStop to the old request's callback before the new
			// request is accepted.
			stopVideo();
			startVideo(videoRequest);
		}
	}

	private void startVideo(AliLiveVideoRequest videoRequest) {

		if (videoRequest == null) {
			return;
		}

		if (videoRequest.callback != null) {
			// Called before the request becomes current, so the view reparents the player before
			// playback starts.
			videoRequest.callback.onVideoRequestAccept();
		}

		if (mHandler != null) {
			// Drops any pending auto-stop from the previous playback so it cannot cut the new one
			// short.
			mHandler.removeCallbacksAndMessages(null);
		}

		mCurRequst = videoRequest;

		mConfig.mSubBusinessType = videoRequest.businessType;
		mConfig.mScenarioType = mCurRequst.scenarioType;
		mPlayDuration = mCurRequst.playDuration;
		// Playback starts only with a non-empty path and a positive duration. Otherwise the
		// request still becomes current without playing.
		if (mVideoView != null && !TextUtils.isEmpty(mCurRequst.videoPath) && mCurRequst.playDuration > 0) {
			mVideoView.setVideoPath(mCurRequst.videoPath);
			mVideoView.start();
			// The outline is rebuilt only when the radius changes, and outline clipping needs API
			// 21. While mRadius is still 0, a request with radius 0 sets no outline.
			if (mCurRequst.videoRadius != mRadius) {
				mRadius = mCurRequst.videoRadius;
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
					mVideoView.setOutlineProvider(new TextureVideoViewOutlineProvider(mRadius));
					mVideoView.setClipToOutline(true);
				}
			}
		}
	}

	public void stopVideo() {
		if (mVideoView != null) {
			mVideoView.release();
			if (mCurRequst != null && mCurRequst.callback != null) {
				mCurRequst.callback.onVideoStop();
			}
		}

		// Cleared even when there is no player, so the next accepted request goes straight to
		// startVideo.
		mCurRequst = null;
	}

	public void destroy() {
		stopVideo();

		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		// Clearing the singleton makes the next getInstance create and configure a new player.
		sInstance = null;
	}

	public TaoLiveVideoView getVideoView() {
		return mVideoView;
	}

	@Override
	public void handleMessage(Message msg) {

	}
}
