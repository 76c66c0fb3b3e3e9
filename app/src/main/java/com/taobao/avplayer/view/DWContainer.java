/*
 * A FrameLayout that embeds a video view and the controllers around it: gestures, the playback
 * controller, the silence overlay and the notice view. It turns the video view's lifecycle
 * callbacks into user-track commits and controller visibility changes. Construction builds the
 * child views, keeps the screen on, registers for application-wide activity callbacks and
 * connectivity broadcasts, and subscribes the container to the video view's lifecycle. startVideo
 * records the URL, may route it through the HTTP cache proxy, and hands it to the video view.
 * toFullScreen saves geometry into mVideoPosition and mParentParamsRect, and toNormalScreen reads
 * it back, so the two must be called as a pair.
 */
package com.taobao.avplayer.view;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.gesture.GestureOverlayView;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taobao.avplayer.IDWConfigAdapter;
import com.taobao.avplayer.IDWUserTrackAdapter;
import com.taobao.avplayer.IDWVideoPlayerLifecycleListener;
import com.taobao.avplayer.PlayerEnvironment;
import com.taobao.avplayer.cache.library.HttpProxyCacheServer;
import com.taobao.avplayer.controller.DWNoticeViewController;
import com.taobao.avplayer.controller.DWPlayerController;
import com.taobao.avplayer.controller.DWSilenceViewController;
import com.taobao.avplayer.debug.DWDebugInfo;
import com.taobao.avplayer.debug.IOnDWDebugInfoListener;
import com.taobao.avplayer.sdk.R;
import com.taobao.avplayer.util.DWSystemUtils;
import com.taobao.avplayer.util.TimeUtils;
import com.taobao.avplayer.util.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 视频播放器对外入口。
 * 
 */
public class DWContainer extends FrameLayout implements
		Application.ActivityLifecycleCallbacks, IDWVideoPlayerLifecycleListener {
	/**
	 * Action of the broadcast sent by onVideoStartBroadcast, which runs from onVideoStart and from
	 * playVideo (except for silent live playback).
	 */
	public static final String ON_VIDEO_START_ACTION = "com.taobao.avplayer.start";
	public static final int VIDEO_NORMAL_MODE = 0; // 普通播放模式
	public static final int VIDEO_LAYER_MODE = 1; // 全半屏播放模式
	public static final int VIDEO_SILENCE_MODE = 2; // 静音播放模式
	public static final int VIDEO_H5_LIVE = 3; // H5直播播放模式
	public static final int VIDEO_TAO_LIVE = 4; // Taobao直播播放模式

	/**
	 * Holds x and y in left/top, but width and height in right/bottom rather than edge
	 * coordinates; toFullScreen fills it and toNormalScreen restores the container from it.
	 */
	protected final Rect mVideoPosition = new Rect();
	/**
	 * The parent's four margins, saved before toFullScreen zeroes them so toNormalScreen can put
	 * them back.
	 */
	protected final Rect mParentParamsRect = new Rect();

	/**
	 * Cast to Activity by the screen-on, full-screen and orientation code, and keepScreenOn
	 * already runs from init, so the constructors need an Activity context.
	 */
	public Context mContext; // The reference of foreground activity
	// 视频播放相关------begin

	public BaseVideoView mVideoView;
	public String mVideoUrl;
	/**
	 * Same as mVideoUrl unless startVideo rewrote it into a cache-proxy URL; this is the URI
	 * actually given to the video view.
	 */
	public String mProxyUrl;
	public boolean mbLive;
	/**
	 * Starts at -1, matching none of the mode constants, so the first setVideoMode call always
	 * takes effect.
	 */
	public int mVideoMode = -1;
	/**
	 * When positive in layer mode, onVideoStart clears it instead of committing the first-play
	 * event.
	 */
	public int mWillSeekToPos;

	private IDWConfigAdapter mConfigAdapter;
	// 视频播放相关------end

	public boolean mIsFullScreen;


	private DWGestureController mDWGestureController;
	private DWNoticeViewController mDWNoticeViewController;
	public DWPlayerController mPlayController;
	private DWSilenceViewController mDWSilenceViewController;

	// add close
	private ImageView mCloseImgV;

	/**
	 * Cleared after the first videoFirstPlay commit, so that event is sent at most once per
	 * container.
	 */
	public boolean mFirstPlay = true;
	private IDWUserTrackAdapter mUTAdapter;
	private Map<String, String> mUTParams;
	/**
	 * Created lazily by registerDebugInfoListener; while null, every notify method returns at
	 * once.
	 */
	private ArrayList<IOnDWDebugInfoListener> mDebugInfoListeners;

	/**
	 * Holds a single listener; registering again replaces the previous one.
	 */
	public IPlayerControllerStateListener mPlayerControllerStateListener;

	public interface IPlayerControllerStateListener {
		public void onPlayerControllerShow();
		public void onPlayerControllerHide();
	}

	public void registerPlayerControllerStateListener(IPlayerControllerStateListener listener){
		mPlayerControllerStateListener = listener;
	}

	public void setUTParams(Map<String, String> params) {
		mUTParams = params;
	}

	public void setUTAdapter(IDWUserTrackAdapter utAdapter) {
		mUTAdapter = utAdapter;
	}

	public void setConfigAdapter(IDWConfigAdapter configAdapter){
		mConfigAdapter = configAdapter;
	}

	public IDWConfigAdapter getConfigAdapter(){
		return mConfigAdapter;
	}

	public int getCurrentPosition() {
		return mVideoView.getCurrentPosition();
	}

	public int getSurfaceWidth() {
		return mVideoView.getSurfaceWidth();
	}

	public int getSurfaceHeight() {
		return mVideoView.getSurfaceHeight();
	}

	public int getVideoWidth() {
		return mVideoView.getVideoWidth();
	}

	public int getVideoHeight() {
		return mVideoView.getVideoHeight();
	}

	public DWContainer(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	public DWContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	/**
	 * Order matters: initView creates the notice controller that the network receiver uses and the
	 * video view that receives this lifecycle listener, so it has to run before those
	 * registrations.
	 */
	protected void init() {
		super.setEnabled(false);
		initView();
		keepScreenOn();
		registerActivityLifecycleCallbacks(this);
		registerNetworkReceiver();
		if (mVideoView != null) {
			mVideoView.registerIVideoPlayerLifeListener(this);
		}
		setBackgroundColor(Color.BLACK);
		invalidate();
	}

	private HttpProxyCacheServer proxy;
	private TextureView.SurfaceTextureListener mDebugSurfaceListener;
	/**
	 * The proxy exists only if startVideo chose the cache path. Any earlier debug surface listener
	 * is removed first, so repeated startVideo calls keep one debug listener rather than stacking
	 * them.
	 */
	private void initDebugInfo() {
		if (proxy != null) {
			proxy.registerNetworkSpeedListener(mINetworkSpeedListener);
		}
		if (mVideoView != null) {
			if (mDebugSurfaceListener != null) {
				mVideoView.unregisterSurfaceTextureListener(mDebugSurfaceListener);
			}
			mDebugSurfaceListener = new TextureView.SurfaceTextureListener() {
				
				@Override
				public void onSurfaceTextureUpdated(SurfaceTexture surface) {
					notifyVideoFrameUpdateForDebug(surface);
				}
				
				@Override
				public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
						int height) {
				}
				
				@Override
				public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
					return false;
				}
				
				@Override
				public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
						int height) {
					// loadTime is measured from startTime, which startVideo sets just before
					// calling this method.
					if (DWSystemUtils.isApkDebuggable()) {
						DWDebugInfo info = new DWDebugInfo();
						info.loadTime = System.currentTimeMillis() - startTime;
						info.videoHeight = height;
						info.videoWidth = width;
						info.videoUrl = mVideoUrl;
						info.volumn = 1;
						if (mVideoUrl != null) {
							// The mime type is the URL tail from the last dot, dot included. For
							// example "…/a.mp4" gives ".mp4" and "…/a.mp4?x=1" gives ".mp4?x=1".
							// With no dot, the field is left unset.
							int dot = mVideoUrl.lastIndexOf(".");
							if (dot >= 0) {
								info.mimeType = mVideoUrl.substring(dot);
							}
						}
						notifyVideoLoadForDebug(info);
					}
				}
			};
			mVideoView.registerSurfaceTextureListener(mDebugSurfaceListener);
		}
	}

	public void registerSurfaceTextureListener(TextureView.SurfaceTextureListener listener) {
		if (mVideoView != null) {
			mVideoView.registerSurfaceTextureListener(listener);
		}
	}

	public void unregisterSurfaceTextureListener(TextureView.SurfaceTextureListener listener) {
		if (mVideoView != null) {
			mVideoView.unregisterSurfaceTextureListener(listener);
		}
	}

	/**
	 * Shows the no-wifi notice only when the active network is available and is mobile; wifi,
	 * ethernet, other types and no network do nothing.
	 */
	private BroadcastReceiver mNetReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo netInfo = mConnectivityManager.getActiveNetworkInfo();
				if (netInfo != null && netInfo.isAvailable()) {
					/* 判断是否是wifi连接*/
					if (netInfo.getType() != ConnectivityManager.TYPE_WIFI && netInfo.getType() != ConnectivityManager.TYPE_ETHERNET) {
						if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
							mDWNoticeViewController.showNoWifiNotice();
						}
					} 
				}
			}
		} 

	};

	private void registerNetworkReceiver() {
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		mContext.registerReceiver(mNetReceiver, mFilter);
	}

	/**
	 * The field is nulled after unregistering, so a second destroy call skips the unregister.
	 */
	private void unregisterNetworkReceiver() {
		if (mNetReceiver != null) {
			mContext.unregisterReceiver(mNetReceiver);
			mNetReceiver = null;
		}  
	}

	public void registerIVideoPlayerLifeListener(IDWVideoPlayerLifecycleListener listener) {
		if (listener != null && mVideoView != null) {
			mVideoView.registerIVideoPlayerLifeListener(listener);
		}
	}

	private void keepScreenOn() {
		((Activity) mContext).getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	private void keepScreenOff() {
		((Activity) mContext).getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * Registers this container on the application held by DWSystemUtils; the callback argument is
	 * not read.
	 */
	protected void registerActivityLifecycleCallbacks(
			Application.ActivityLifecycleCallbacks callback) {
		DWSystemUtils.sApplication.registerActivityLifecycleCallbacks(this);
	}

	protected void unRegisterActivityLifecycleCallbacks(
			Application.ActivityLifecycleCallbacks callback) {
		DWSystemUtils.sApplication.unregisterActivityLifecycleCallbacks(this);
	}

	/**
	 * An empty path, or a missing video view, shows the error refresh notice and starts nothing.
	 */
	public void startVideo(String videoPath) {
		if (TextUtils.isEmpty(videoPath) || mVideoView == null) {
			mDWNoticeViewController.showRefreshNotice(mContext.getResources().getString(R.string.tbavsdk_videoerror));
			return;
		}
		
		mVideoUrl = videoPath;
		mProxyUrl = videoPath;
		startTime = System.currentTimeMillis();
		// The cache proxy is used only off API 16, 18 and 19, with mUseVideoCache set, and when
		// the config adapter is absent or allows caching. For example, API 21 with no adapter
		// plays the proxy URL, while API 19 always plays the direct URL.
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.KITKAT
				&& Build.VERSION.SDK_INT != Build.VERSION_CODES.JELLY_BEAN_MR2
				&& Build.VERSION.SDK_INT != Build.VERSION_CODES.JELLY_BEAN
				&& mUseVideoCache && ((mConfigAdapter != null && mConfigAdapter.useVideoCache()) || mConfigAdapter == null)){
			proxy = PlayerEnvironment.getProxy(mContext);
			mProxyUrl = proxy.getProxyUrl(videoPath);
		}
		// Debug hooks are installed only in debuggable builds and after startTime is set, so the
		// reported load time covers proxy setup and loading.
		if (DWSystemUtils.isApkDebuggable()) {
			initDebugInfo();
		}
		mVideoView.setVideoPath(Uri.parse(mProxyUrl));
		mVideoView.startVideo();
	}

	long startTime ;

	public DWGestureController getDWGestureController() {
		return mDWGestureController;
	}

	/**
	 * Replays only from play state 4 (completed); in any other state the call does nothing.
	 */
	public void restartVideo() {
		// 4: 播放完成
		if (mVideoView.mPlayState == 4) {
			playVideo();
		}
	}

	/**
	 * Replays the last URL given to startVideo; if none was given, the empty check there shows the
	 * error notice.
	 */
	public void retryVideo() {
		startVideo(mVideoUrl);
	}

	/**
	 * For silent live playback this only hides the silence overlay: it sends no broadcast and does
	 * not call the video view.
	 */
	public void playVideo() {
		if (mVideoMode == VIDEO_SILENCE_MODE && mbLive) {
			if (mDWSilenceViewController != null) {
				mDWSilenceViewController.hide();
			}
		} else {
			onVideoStartBroadcast();
			if (mVideoView != null) {
				mVideoView.playVideo();
			}
		}
	}

	public void pauseVideo() {
		if (mVideoView != null) {
			mVideoView.pauseVideo(false);
		}
	}

	public void pauseVideo(boolean autoPause) {
		if (mVideoView != null) {
			mVideoView.pauseVideo(autoPause);
		}
	}

	public void closeVideo() {
		if (mVideoView != null) {
			mVideoView.closeVideo();
		}
	}

	/**
	 * The silence overlay appears only in silence mode while the play state is 1 (playing).
	 */
	public void showSilenceViewController() {
		// 1: 播放中
		if (mDWSilenceViewController != null
				&& mVideoMode == VIDEO_SILENCE_MODE
				&& mVideoView.mPlayState == 1) {
			mDWSilenceViewController.show();
		}
	}

	public void hideCloseView() {
		if (mCloseImgV != null) {
			mCloseImgV.setVisibility(View.GONE);
		}
	}

	/**
	 * Showing the controller also hides the silence overlay, so the two are never left visible
	 * together by this path.
	 */
	public void showPlayController(){
		if(mPlayController != null){
			mPlayController.showController();
		}
		if(mDWSilenceViewController != null){
			mDWSilenceViewController.hide();
		}
		if(mPlayerControllerStateListener != null){
			mPlayerControllerStateListener.onPlayerControllerShow();
		}
	}

	public void hidePlayController(){
		if(mPlayController != null){
			mPlayController.hideController();
		}
		if(mPlayerControllerStateListener != null){
			mPlayerControllerStateListener.onPlayerControllerHide();
		}
	}

	/**
	 * Layer mode never shows the close button. The button is created once and reused, with a 25dp
	 * size, while its padding and margins are raw pixels.
	 */
	public void showCloseView() {

		if (mVideoMode == VIDEO_LAYER_MODE) {
			return;
		}

		if (mCloseImgV == null) {
			mCloseImgV = new ImageView(getContext().getApplicationContext());
			mCloseImgV.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			mCloseImgV.setImageResource(R.drawable.tbavsdk_video_close);
			mCloseImgV.setBackgroundResource(R.drawable.tbavsdk_close_img);

			int raw = UIUtils.dip2px(getContext(), 25);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(raw, raw, Gravity.END | Gravity.TOP);
			mCloseImgV.setPadding(5, 5, 5, 5);
			layoutParams.topMargin = 25;
			layoutParams.rightMargin = 20;

			addView(mCloseImgV, layoutParams);
		}

		// The click listener is set again on every call, because destroy clears it.
		mCloseImgV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				closeVideo();
				hideCloseView();
			}
		});

		mCloseImgV.setEnabled(true);
		mCloseImgV.setClickable(true);
		mCloseImgV.setFocusable(true);
		mCloseImgV.setVisibility(View.VISIBLE);
	}

	public View getView() {
		return this;
	}

	public void addOnGestureListener(GestureOverlayView.OnGestureListener onGestureListener) {
		if (mDWGestureController != null) {
			mDWGestureController.addOnGestureListener(onGestureListener);
		}
	}

	public void setGestureEnabled(boolean enabled) {
		if (mDWGestureController != null) {
			mDWGestureController.setEnabled(enabled);
		}
	}

	/**
	 * The video view is added first, so later children such as the close button and cover image
	 * draw above it. The controllers are built afterwards because they take the video view.
	 */
	protected void initView() {
		// 设置不可点击
		setClickable(false);
		// 添加播放器视图
		mVideoView = new DefaultVideoView(mContext);
		addView(mVideoView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT,Gravity.CENTER));
		setFocusable(true);
		setFocusableInTouchMode(true);
		// 获取手势进度控制类
		mDWGestureController = new DWGestureController(this);

		// 设置播放控制器
		mPlayController = new DWPlayerController(this, mVideoView);
		mDWSilenceViewController = new DWSilenceViewController(mContext, this,
				mVideoView);

		mDWNoticeViewController = new DWNoticeViewController(mContext, this);
		// Tapping through the gesture controller toggles the controller in the same way as a tap
		// handled by onTouchEvent.
		mDWGestureController.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mPlayController != null && mDWSilenceViewController != null){
					if(mPlayController.isVisible()){
						hidePlayController();
						showSilenceViewController();
					} else{
						showPlayController();
					}
				}
			}
		});

		// mVideoMode is still -1 here, so the close button is always created during construction.
		showCloseView();
	}

	private ImageView mCoverImg;

	/**
	 * A null image, or the image already set, is ignored. Each new image adds another surface
	 * listener, and each listener hides whatever mCoverImg currently is on the next frame update.
	 */
	public void addCoverImg(ImageView img) {
		if (img == null || mCoverImg == img) {
			return;
		}

		mCoverImg = img;
		mCoverImg.setVisibility(View.VISIBLE);

		registerSurfaceTextureListener(new TextureView.SurfaceTextureListener() {

			@Override
			public void onSurfaceTextureUpdated(SurfaceTexture surface) {
				if (mCoverImg != null) {
					mCoverImg.setVisibility(View.GONE);
				}
			}

			@Override
			public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
			}

			@Override
			public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
				return false;
			}

			@Override
			public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
			}
		});

		addView(mCoverImg, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
		// Keeps the notice view above the newly added cover image.
		mDWNoticeViewController.bringToFront();
	}

	public void setLiveOn(boolean islive) {
		this.mbLive = islive;
	}

	/**
	 * Read only by startVideo, so changing it affects the next start, not the current stream.
	 */
	private boolean mUseVideoCache = true;

	public void useVideoCache(boolean useCache) {
		mUseVideoCache = useCache;
	}

	private float mLastMotionX;
	private float mLastMotionY;
	private boolean mIsClick;
	/**
	 * Movement in pixels beyond which a touch no longer counts as a tap in onTouchEvent.
	 */
	private int mThreshold = 20;

	/**
	 * The flag is flipped around the call differently in each branch, but both toFullScreen and
	 * toNormalScreen set it themselves anyway.
	 */
	public void toggleScreen() {
		if (mIsFullScreen) {
			toNormalScreen();
			mIsFullScreen = false;
			UIUtils.showNavigationBar(mContext);
		} else {
			mIsFullScreen = true;
			toFullScreen();
			UIUtils.hideNavigationBar(mContext);
		}
	}

	/**
	 * Geometry and parent margins must be saved before they are overwritten, because
	 * toNormalScreen restores exactly these values.
	 */
	@SuppressWarnings("deprecation")
	protected void toFullScreen() {
		if (mVideoView == null) {
			return;
		}
		hideCloseView();
		mIsFullScreen = true;
		mVideoPosition.set((int) getX(), (int) getY(), getWidth(), getHeight());

		((Activity) mContext).getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		if (getParent() != null) {
			ViewGroup.LayoutParams lp = ((ViewGroup) getParent())
					.getLayoutParams();

			if (lp instanceof MarginLayoutParams) {
				MarginLayoutParams mlp = (MarginLayoutParams) lp;
				mParentParamsRect.set(mlp.leftMargin, mlp.topMargin,
						mlp.rightMargin, mlp.bottomMargin);
				mlp.leftMargin = 0;
				mlp.topMargin = 0;
				mlp.rightMargin = 0;
				mlp.bottomMargin = 0;
			}
		}
		setX(0);
		setY(0);
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.width = LayoutParams.MATCH_PARENT;
		// The width fills the parent and the height comes from UIUtils.getRealWithInPx.
		lp.height = UIUtils.getRealWithInPx(mContext);

		mVideoView.playOnFullScreen();
		((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	/**
	 * Restores whatever mVideoPosition holds; before any toFullScreen call that is all zeros,
	 * giving a zero-sized view at the origin.
	 */
	protected void toNormalScreen() {
		if (mVideoView == null) {
			return;
		}
		showCloseView();
		mIsFullScreen = false;
		WindowManager.LayoutParams attrs = ((Activity) mContext).getWindow().getAttributes();
		// Clears FLAG_FULLSCREEN through the window attributes and also clears
		// FLAG_LAYOUT_NO_LIMITS, which toFullScreen never sets.
		attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		((Activity) mContext).getWindow().setAttributes(attrs);
		((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

		if (getParent() != null) {
			ViewGroup.LayoutParams lp = ((ViewGroup) getParent()).getLayoutParams();

			if (lp instanceof MarginLayoutParams) {
				MarginLayoutParams mlp = (MarginLayoutParams) lp;
				mlp.leftMargin = mParentParamsRect.left;
				mlp.topMargin = mParentParamsRect.top;
				mlp.rightMargin = mParentParamsRect.right;
				mlp.bottomMargin = mParentParamsRect.bottom;
			}
		}

		ViewGroup.LayoutParams params = getLayoutParams();
		setX(mVideoPosition.left);
		setY(mVideoPosition.top);
		params.width = mVideoPosition.right;
		params.height = mVideoPosition.bottom;
		mVideoView.playOnNormalScreen();
		((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * Activity callbacks are not removed here; that happens in onActivityDestroyed for the host
	 * activity. The notice, silence and gesture controllers are nulled, while mPlayController
	 * keeps its reference.
	 */
	public void destroy() {
		unregisterNetworkReceiver();
		if (mVideoView != null) {
			mVideoView.destroy();
		}
		if (mPlayController != null) {
			mPlayController.destroy();
		}

		if (mINetworkSpeedListener != null && proxy != null) {
			proxy.unregisterNetworkSpeedListener(mINetworkSpeedListener);
		}

		if (mDWGestureController != null) {
			mDWGestureController.destroy();
			mDWGestureController = null;
		}

		if (mDWNoticeViewController != null) {
			mDWNoticeViewController.destroy();
			mDWNoticeViewController = null;
		}

		if (mDWSilenceViewController != null) {
			mDWSilenceViewController.destroy();
			mDWSilenceViewController = null;
		}

		if (mCloseImgV != null) {
			mCloseImgV.setOnClickListener(null);
			mCloseImgV = null;
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle bundle) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	/**
	 * Only the host activity stopping causes a pause, sent with autoPause true so the track event
	 * is recorded as automatic.
	 */
	@Override
	public void onActivityStopped(Activity activity) {
		if (activity == getContext()) {
			if(mVideoView != null){
				mVideoView.pauseVideo(true);
			}
		} 
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
	}

	/**
	 * The container stays registered with the application until its own activity is destroyed.
	 */
	@Override
	public void onActivityDestroyed(Activity activity) {
		if (activity == getContext()) {
			unRegisterActivityLifecycleCallbacks(this);
		}
	}

	/**
	 * listen the net speed of proxy cache
	 */
	private HttpProxyCacheServer.INetworkSpeedListener mINetworkSpeedListener = new HttpProxyCacheServer.INetworkSpeedListener() {

		@Override
		public void onDownloading(int size, long costTime) {
			notifyVideoDownloadingForDebug(size, costTime);
		}
	};

	/**
	 * Null listeners and duplicates are ignored, so each listener is notified at most once per
	 * event.
	 */
	public void registerDebugInfoListener(IOnDWDebugInfoListener listener)
	{
		if (listener != null) {
			if (mDebugInfoListeners == null ) {
				mDebugInfoListeners = new ArrayList<IOnDWDebugInfoListener>();
			}
			if (!mDebugInfoListeners.contains(listener)) {
				mDebugInfoListeners.add(listener);
			}
		}
	}

	private void notifyVideoLoadForDebug(DWDebugInfo info) {
		if (mDebugInfoListeners == null || info == null) {
			return;
		}

		for (IOnDWDebugInfoListener listener : mDebugInfoListeners) {
			listener.onVideoLoad(info);
		}
	}

	public void notifyVideoDownloadingForDebug(int downloadSize, long downloadCostTime) {
		if (mDebugInfoListeners == null) {
			return ;
		}

		for (IOnDWDebugInfoListener listener : mDebugInfoListeners) {
			listener.onVideoDownloading(downloadSize, downloadCostTime);
		}
	}

	public void notifyVideoFrameUpdateForDebug(SurfaceTexture surface) {
		if (mDebugInfoListeners == null) {
			return ;
		}

		for (IOnDWDebugInfoListener listener : mDebugInfoListeners) {
			listener.onVideoFrameUpdate(surface);
		}
	}

	/**
	 * In layer mode with a pending seek, the seek marker is consumed instead of committing. For
	 * example, with mWillSeekToPos=5000 it becomes 0, nothing is committed and mFirstPlay stays
	 * true, so a later start still commits videoFirstPlay.
	 */
	@Override
	public void onVideoStart() {
		onVideoStartBroadcast();
		Map<String, String> extendParams = new HashMap<String, String>();
		if (mPlayController != null) {
			// In silence mode the first-play event carries wifiAuto=true and the controller stays
			// hidden; every other mode shows it.
			if (mVideoMode == VIDEO_SILENCE_MODE) {
				if (mVideoMode == VIDEO_SILENCE_MODE) {
					extendParams.put("wifiAuto", "true");
				}
				mPlayController.hideController();
			} else {
				mPlayController.showController();
			}
		}
		if (mVideoMode == VIDEO_LAYER_MODE && mWillSeekToPos > 0) {
			mWillSeekToPos = 0;
		} else if (mUTAdapter != null && mFirstPlay) {
			mUTAdapter.commit("DWVideo", "Button", "videoFirstPlay", mUTParams, extendParams);
			mFirstPlay = false;
		}
		keepScreenOn();
	}

	@Override
	public void onVideoPrepared(Object arg) {
	}

	/**
	 * pauseTime uses the larger of the current position and mLastPosition.
	 */
	@Override
	public void onVideoPause(boolean autoPause) {
		if (mUTAdapter != null) {
			Map<String, String> extendParams = new HashMap<String, String>();
			if (mVideoView != null) {
				extendParams.put("pauseTime", TimeUtils.stringForTime(mVideoView.getCurrentPosition() > mVideoView.mLastPosition ? mVideoView.getCurrentPosition() : mVideoView.mLastPosition));
			}
			if (autoPause) {
				mUTAdapter.commit("DWVideo", "Button", "videoPauseAuto", mUTParams, extendParams);
			} else {
				mUTAdapter.commit("DWVideo", "Button", "videoPause", mUTParams, extendParams);
			}
		}
	}

	@Override
	public void onVideoError(Object arg, int what, int extra) {
	}

	@Override
	public void onVideoInfo(Object arg, int what, int extra) {
	}

	/**
	 * Drops the keep-screen-on flag once playback completes, and shows the controller again unless
	 * the mode is silence.
	 */
	@Override
	public void onVideoComplete() {
		Map<String, String> extendParams = new HashMap<String, String>();
		if (mVideoView != null) {
			extendParams.put("completeTime", TimeUtils.stringForTime(mVideoView.getDuration()));
		}
		if (mUTAdapter != null) {
			mUTAdapter.commit("DWVideo", "Button", "videoComplete", mUTParams, extendParams);
		}
		keepScreenOff();

		if (mPlayController != null && mVideoMode != VIDEO_SILENCE_MODE) {
			mPlayController.showController();
		}
	}

	/**
	 * Each play commits videoPlay with no extra parameters and restores keep-screen-on, which
	 * completion cleared.
	 */
	@Override
	public void onVideoPlay() {
		if (mUTAdapter != null) {
			mUTAdapter.commit("DWVideo", "Button", "videoPlay", mUTParams, null);
		}

		if (mPlayController != null) {
			if (mVideoMode == VIDEO_SILENCE_MODE) {
				mPlayController.hideController();
			} else {
				mPlayController.showController();
			}
		}

		keepScreenOn();
	}

	/**
	 * Hides the close button before committing videoClose; closeTime uses the larger of the
	 * current and last positions.
	 */
	@Override
	public void onVideoClose() {
		hideCloseView();
		if (mUTAdapter != null) {
			Map<String, String> extendParams = new HashMap<String, String>();
			if (mVideoView != null) {
				extendParams.put("closeTime", TimeUtils.stringForTime(mVideoView.getCurrentPosition() > mVideoView.mLastPosition ? mVideoView.getCurrentPosition() : mVideoView.mLastPosition));
			}
			mUTAdapter.commit("DWVideo", "Button", "videoClose", mUTParams, extendParams);
		}
	}

	@Override
	public void onVideoFullScreen() {
		if (mUTAdapter != null) {
			mUTAdapter.commit("DWVideo", "Button", "videoFullScreen", mUTParams, null);
		}
	}

	@Override
	public void onVideoNormalScreen() {
		if (mUTAdapter != null) {
			mUTAdapter.commit("DWVideo", "Button", "videoWindow", mUTParams, null);
		}
	}

	/**
	 * Every seek commits videoProgress and, outside silence mode, shows the controller.
	 */
	@Override
	public void onVideoSeekTo(int time) {
		if (mUTAdapter != null) {
			mUTAdapter.commit("DWVideo", "Button", "videoProgress", mUTParams, null);
		}
		if (mVideoMode != VIDEO_SILENCE_MODE) {
			showPlayController();
		}
	}
	
	@Override
	public void onVideoTimeChanged(int position) {
	}

	/**
	 * Always consumes the event. A press counts as a tap unless the finger moves too far before
	 * release, and a tap toggles the controller.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastMotionX = x;
				mLastMotionY = y;
				mIsClick = true;
				break;
			case MotionEvent.ACTION_MOVE:
				float deltaX = x - mLastMotionX;
				float deltaY = y - mLastMotionY;
				float absDeltaX = Math.abs(deltaX);
				float absDeltaY = Math.abs(deltaY);
	
				// Precedence makes this (mIsClick && horizontal move > 20) or vertical move > 20.
				// For example, a 25px vertical drift cancels the tap, and so does a 25px
				// horizontal drift while mIsClick is still set.
				if (mIsClick && absDeltaX > mThreshold || absDeltaY > mThreshold) {
					mIsClick = false;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (mIsClick) {
					if(mPlayController.isVisible()){
						hidePlayController();
						showSilenceViewController();
					} else{
						showPlayController();
					}
				}
				break;
		}
		return true;
	}

	/**
	 * Setting the current mode again does nothing. Silence mode mutes the video view and hides the
	 * controller.
	 */
	public void setVideoMode(int mode) {
		if (mVideoMode != mode) {
			if (mode == VIDEO_SILENCE_MODE) {
				mVideoView.setVolume(0);
				mVideoMode = mode;
				mPlayController.hideController();
			} else {
				float volume = 1.0f;
				// Leaving silence mode takes the system music volume ratio, capped at 0.25: 6/15 =
				// 0.4 becomes 0.25, and 3/15 = 0.2 stays 0.2. Any other previous mode uses full
				// volume 1.0.
				if (mVideoMode == VIDEO_SILENCE_MODE) {
					AudioManager audioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
					int volumeCurrent = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
					int volumeMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
					volume = (float) volumeCurrent / (float) volumeMax;
					if (volume > 0.25f) {
						volume = 0.25f;
					}
				}
				mVideoView.setVolume(volume);
				mVideoMode = mode;
				mPlayController.showController();

				// Layer mode also removes the close button and the toggle-screen image, matching
				// showCloseView's refusal in that mode.
				if (mVideoMode == VIDEO_LAYER_MODE) {
					hideCloseView();

					mPlayController.hideToggleScreenImg();
				}
				mDWSilenceViewController.hide();
			}
		}
	}

	/**
	 * Sends the start broadcast with no extras through the container's context, whenever that
	 * context is set.
	 */
	protected void onVideoStartBroadcast() {
		Intent intent = new Intent(ON_VIDEO_START_ACTION);
		if (mContext != null) {
			mContext.sendBroadcast(intent);
		}
	}
}
