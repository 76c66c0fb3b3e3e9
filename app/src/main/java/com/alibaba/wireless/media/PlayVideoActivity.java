/*
 * Plays one video, given by a URL in the launching intent, full screen on a SurfaceView, and
 * closes itself when playback ends or fails or the activity is paused. onCreate shows a loading
 * view and arms a 30-second timeout. initPlayVideo then builds a MediaPlayer, reading a cached
 * copy when one exists, and prepares it asynchronously. Once prepared, videoPrepared checks size
 * and duration, picks tap behaviour by length, sizes the surface and registers the surface
 * callback, whose surfaceCreated starts playback and cancels the timeout. Failures go through
 * onPlayError to the UI Handler, which shows an error dialog; videos under 35 seconds not read
 * from the cache are saved to it on a background thread.
 */
package com.alibaba.wireless.media;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.VideoFileCache;
import com.alibaba.wireless.widget.dialog.AlibabaAlertDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 视频播放类
 */
public class PlayVideoActivity extends Activity {

	private final static String TAG = "PlayVideoActivity";

	/**
	 * timer
	 */
	private static final int LOADING_VIDEO_TIMEOUT = 1000 * 30;

	/**
	 * UI handler id
	 */
	private static final int MsgId_Load_Video_Timeout = 0;
	private static final int MsgId_Load_Video_Error = 1;

	/**
	 * short video duration limit in seconds; shorter videos get no status bar and are cached
	 */
	private static final int SHORT_VIDEO_DURATION = 35;

	/**
	 * video address
	 */
	private String mVideoUrl;
	/**
	 * player instance
	 */
	private MediaPlayer mMediaPlayer;
	/**
	 * playing status
	 */
	private boolean mIsPlayingVideo;
	/**
	 * prepared status
	 */
	private boolean mIsPrepared;

	/**
	 * Shown only for videos of 35 seconds or more, where videoPrepared binds it to the prepared
	 * player; for shorter videos it is hidden and a tap on it exits.
	 */
	private PlayStatusBar mStatusBar;
	/**
	 * 布局
	 */
	private SurfaceView mSurfaceView;
	private RelativeLayout mStatusBarContainer;
	private TextView mLoadingStatus;
	private LinearLayout mProgressLayout;
	/**
	 * Root layout; for short videos a tap anywhere here exits playback.
	 */
	private RelativeLayout mPlayViewContainer;

	/**
	 * resolution size
	 */
	private int mVideoWidth;
	/**
	 * Filled from the prepared player; both must be positive before setVideoView can size the
	 * surface.
	 */
	private int mVideoHeight;
	/**
	 * SurfaceHolder of the playback view
	 */
	private SurfaceHolder mSurfaceHolder;

	/**
	 * cache helper
	 */
	private VideoFileCache mVideoFileCache;
	/**
	 * is video cached
	 */
	private boolean mIsCached;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play_video_activity);
		initUI();

		mVideoFileCache = new VideoFileCache(this);

		// Arms the load timeout before the URL is even read, so a stalled prepare still ends in a
		// visible message.
		onPlayCreate();

		mVideoUrl = getIntent().getStringExtra("videoUrl");
		if (!TextUtils.isEmpty(mVideoUrl)) {
			try {
				// The extra arrives URL-encoded; if decoding throws, the assignment is skipped and
				// the raw string is used as is.
				mVideoUrl = URLDecoder.decode(mVideoUrl, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		initPlayVideo(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the foreground ends playback and finishes the activity rather than pausing it;
		// onResume has nothing to restore.
		exitPlayVideo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After onPause has run, mMediaPlayer is already null here, so stopPlayVideo does nothing
		// the second time.
		exitPlayVideo();
	}

	private void initUI() {
		mStatusBarContainer = (RelativeLayout) findViewById(R.id.status_bar_container);
		mStatusBar = (PlayStatusBar) findViewById(R.id.play_status_bar);
		mSurfaceView = (SurfaceView) findViewById(R.id.surfaceview_playback);
		mLoadingStatus = (TextView) findViewById(R.id.tv_playvideo_status);
		mProgressLayout = (LinearLayout) findViewById(R.id.playvideo_progress_layout);
		mPlayViewContainer = (RelativeLayout) findViewById(R.id.play_video_layout);
		// Opaque black, so the area around the resized surface shows as letterbox bars.
		mPlayViewContainer.setBackgroundColor(0xff000000);
	}

	private void onPlayCreate() {
		// 保持不黑屏
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mStatusBar.switchShowStatusBar(1);
		mIsPlayingVideo = false;
		showLoadingView();
		mHandler.removeMessages(MsgId_Load_Video_Timeout);
		// Removing first keeps one pending timeout; unless onPlayStart cancels it within 30000 ms,
		// the Handler shows the network message.
		mHandler.sendEmptyMessageDelayed(MsgId_Load_Video_Timeout, LOADING_VIDEO_TIMEOUT);
	}

	private void onPlayStart() {
		mHandler.removeMessages(MsgId_Load_Video_Timeout);
		dismissLoadingView();
		mStatusBar.switchShowStatusBar(0);
		mIsPlayingVideo = true;
	}

	private void onPlayStop() {
		mIsPlayingVideo= false;
		mHandler.removeMessages(MsgId_Load_Video_Timeout);
		dismissLoadingView();
		// Lets the screen sleep again, undoing the flag set in onPlayCreate.
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	private void onPlayError() {
		mIsPlayingVideo = false;
		mHandler.removeMessages(MsgId_Load_Video_Timeout);
		mStatusBar.destroyStatusBar();
		// Dropping any pending error before sending means failures that arrive together queue one
		// message and so one dialog.
		mHandler.removeMessages(MsgId_Load_Video_Error);
		mHandler.sendEmptyMessage(MsgId_Load_Video_Error);
	}

	private void initClickListener(boolean isClickStatusBar) {
		// True for videos of 35 seconds or more, where taps on the container or surface switch the
		// status bar; false for shorter ones, where taps on the root layout or status bar exit.
		if (isClickStatusBar) {
			// 对状态栏容器和surfaceview 添加点击事件，切换状态栏显示
			mStatusBarContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mStatusBar.switchShowStatusBar(2);
				}
			});

			mSurfaceView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mStatusBar.switchShowStatusBar(2);
				}
			});
		} else {
			// 点击退出播放
			mPlayViewContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					PlayVideoActivity.this.exitPlayVideo();
				}
			});
			mStatusBar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PlayVideoActivity.this.exitPlayVideo();
				}
			});
		}
	}

	/**
	 * 初始化和设置MediaPlayer
	 */
	private void initPlayVideo(Context context) {
		// 判断文件路径是否为空
		Log.i(TAG, "videoUrl: " + mVideoUrl);
		// Only null is rejected; an empty extra goes on to the cache lookup and the player.
		if (mVideoUrl == null) {
			onPlayError();
			Log.w(TAG, "file path is null");
			return;
		}

		mIsCached = false;
		try {
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

			// A hit is written to temp.mp4 in the cache directory, replacing any earlier copy, and
			// played from there; if that write fails, playback falls back to the network URL.
			byte[] data = mVideoFileCache.get(mVideoUrl);
			if (data != null) {
				String outputFile = context.getCacheDir() + File.separator + "temp.mp4";
				if (getFileFromBytes(data, outputFile) != null) {
					mMediaPlayer.setDataSource(outputFile);
					// Marks the source as local so videoPrepared does not cache it again.
					mIsCached = true;
				} else {
					mMediaPlayer.setDataSource(mVideoUrl);
				}
			} else {
				mMediaPlayer.setDataSource(mVideoUrl); // 设置文件路径
			}

			// This listener only measures the video; playback starts later from the surface
			// callback.
			mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					videoPrepared(mp);
				}
			});

			// 此处采用异步准备，不影响主线程
			mMediaPlayer.prepareAsync();
		} catch (Exception e) {
			Log.e(TAG, "MediaPlayer.prepare failed: " + e.getMessage(), e);
			// Failures in creating the player, setting the source or starting the prepare all go
			// to the error dialog path.
			onPlayError();
		}
	}

	private void videoPrepared(MediaPlayer mp) {
		mVideoWidth = mp.getVideoWidth(); // 获得视频内容实际宽带和高度值
		mVideoHeight = mp.getVideoHeight();
		final int video_duration = mp.getDuration();
		Log.d(TAG, "videoWidth: " + mVideoWidth + "; videoHeight: " + mVideoHeight);
		Log.d(TAG, "duration: " + video_duration);
		// Zero or negative values mean the stream has no usable picture or length, so it is
		// treated as unplayable.
		if (video_duration <= 0 || mVideoWidth <= 0 || mVideoHeight <= 0) {
			// 视频信息不全，播放视频出错
			onPlayError();
			return;
		}

		// 点击显隐状态栏
		if (video_duration < SHORT_VIDEO_DURATION * 1000) {
			// Example: a 20000 ms video is under 35000, so taps exit and the bar is hidden; a
			// 35000 ms video takes the else branch, with tap-to-toggle and a bar bound to the
			// player.
			initClickListener(false);
			mStatusBar.setVisibility(View.INVISIBLE);// 隐藏状态栏
		} else {
			initClickListener(true);
			mStatusBar.initStatusBar(mp);
		}

		// Set before setVideoView so startPlayVideo, reached from surfaceCreated, starts this
		// prepared player instead of preparing again.
		mIsPrepared = true;
		setVideoView();

		// 缓存视频
		if (!mIsCached && video_duration > 0 && video_duration < (SHORT_VIDEO_DURATION * 1000)) {
			// The cache is fed the URL, not a local file; setting mIsCached afterwards only
			// affects later checks in this activity.
			new Thread(new Runnable() {
				@Override
				public void run() {
					mVideoFileCache.put(mVideoUrl);
					mIsCached = true;
				}
			}).start();
		}
	}

	private void setVideoView() {
		// 根据屏幕和视频比例计算播放区域大小
		if (mVideoWidth == 0 || mVideoHeight == 0) {
			onPlayError();
			return;
		}

		float videoRatio = mVideoWidth * 1.0f / mVideoHeight; // 视频的宽高比例
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		final int screenWidth = dm.widthPixels;
		final int screenHeight = dm.heightPixels;
		final int containerW;
		final int containerH;
		// Example: a 1080x1920 portrait screen with a 1280x720 video gives 0.5625, not above 1.78,
		// so the surface is 1080 wide and (int)(1080/1.7778) = 607 high; a 1920x1080 screen with
		// 640x480 video gives 1.78 > 1.33, so 1080 high and 1440 wide.
		if (screenWidth * 1.0f / screenHeight > videoRatio) {
			// 屏幕宽高比例过宽，以视频高度为基准
			containerH = screenHeight;
			// Adding 0.5f rounds to the nearest pixel; the other branch truncates.
			containerW = (int) (containerH * videoRatio + 0.5f);
		} else {
			containerW = screenWidth;
			containerH = (int) (containerW / videoRatio);
		}

		// 调整播放view的大小，横屏水平居中，竖屏垂直居中
		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(containerW, containerH);
		// Landscape centres the surface horizontally, portrait vertically, matching the axis left
		// with spare space.
		if (screenWidth > screenHeight) {
			layoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
		} else {
			layoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
		}
		// The holder and callback are set up only on the first call; later calls from
		// onConfigurationChanged just apply new layout params.
		if (mSurfaceHolder == null) {
			// 取得SurfaceHolder
			// 绑定SurfaceHolder
			mSurfaceHolder = mSurfaceView.getHolder();
			// SURFACE_TYPE_PUSH_BUFFERS(3) 表明该Surface不包含原生数据，Surface用到的数据由其他对象提供,在Camera图像预览中就使用该类型的
			// Surface,有Camera负责提供给预览Surface数据,这样图像预览会比较流畅。
			mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			// 设置回调接口
			mSurfaceHolder.addCallback(mCallback);
		}
		mSurfaceView.setLayoutParams(layoutParam);
	}

	private void exitPlayVideo() {
		stopPlayVideo();
		mStatusBar.destroyStatusBar();
		PlayVideoActivity.this.finish();
	}

	private void stopPlayVideo() {
		if (mMediaPlayer != null) {
			onPlayStop();
			mIsPrepared = false;
			try {
				// stop throws IllegalStateException in states such as idle or preparing, for
				// example when the user exits before prepare finishes; the catch lets release
				// still run.
				mMediaPlayer.stop();
			} catch (IllegalStateException e) {
				Log.w(TAG, "stop failed: " + e.getMessage());
			}
			mMediaPlayer.release();
			// Nulling makes later stop calls do nothing and makes startPlayVideo build a new
			// player.
			mMediaPlayer = null;
		}
	}

	/**
	 * 播放视频，在一切准备妥当后再进行初始化和设置MediaPlayer
	 */
	private void startPlayVideo() {
		try {
			// Reached when the surface is recreated after stopPlayVideo released the player; the
			// new one reads mVideoUrl, not the cached file, and mIsPrepared is false, so it is
			// prepared below.
			if (mMediaPlayer == null) {
				mMediaPlayer = new MediaPlayer();
				mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mMediaPlayer.setDataSource(mVideoUrl);
			}
			mMediaPlayer.setDisplay(mSurfaceHolder);// 视频展示到SurfaceHolder

			mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					// Returning false makes the framework call the completion listener next, which
					// exits the activity.
					return false;
				}
			});

			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// 播放完毕，退出
					Log.d(TAG, "onCompletion");
					PlayVideoActivity.this.exitPlayVideo();
				}
			});

			// False when this player was freshly created above; otherwise videoPrepared already
			// ran and it can start at once.
			if (!mIsPrepared) {
				mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						mp.start(); // 开始播放视频
						mIsPrepared = true;
						PlayVideoActivity.this.onPlayStart();
					}
				});
				// 准备开始,异步
				mMediaPlayer.prepareAsync();
			} else {
				mMediaPlayer.start();
				PlayVideoActivity.this.onPlayStart();
			}
		} catch (Exception e) {
			Log.e(TAG, "play video failed: " + e.getMessage(), e);
			onPlayError();
		}
	}

	/**
	 * Surface 生命周期回调
	 */
	private SurfaceHolder.Callback mCallback = new SurfaceHolder.Callback() {
		// SurfaceHolder被销毁的时候回调
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// Releasing here means the player never outlives the surface it draws on.
			stopPlayVideo();
		}

		// SurfaceHolder被创建的时候回调
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			startPlayVideo();
		}

		// SurfaceHolder被修改的时候回调
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		}
	};

	/**
	 * 屏幕配置改变时重新调整播放区域
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (mIsPlayingVideo && mSurfaceView != null) {
			// Resizes only while playing, using the new screen dimensions.
			setVideoView();
		}
	}

	/**
	 * notify UI change
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg == null) {
				return;
			}
			switch (msg.what) {
			// The loading view is hidden and replaced by a text telling the user to check the
			// network.
			case MsgId_Load_Video_Timeout:
				dismissLoadingView();
				mLoadingStatus.setText("网络不给力，请检查网络");
				mLoadingStatus.setVisibility(View.VISIBLE);
				break;
			case MsgId_Load_Video_Error:
				dismissLoadingView();
				// The dialog's button finishes the activity; the status text stays visible behind
				// it.
				popErrorDialog();
				mLoadingStatus.setText("该视频无法播放");
				mLoadingStatus.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	};

	private void showLoadingView() {
		mProgressLayout.setVisibility(View.VISIBLE);
	}

	private void dismissLoadingView() {
		mProgressLayout.setVisibility(View.INVISIBLE);
	}

	private void popErrorDialog() {
		final AlibabaAlertDialog alertDialog = new AlibabaAlertDialog(this);
		alertDialog.setTitle("提示").setMessage("该视频无法播放");
		alertDialog.setOutsideTouchable(false);
		alertDialog.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface alertDialogInterface, int which) {
				PlayVideoActivity.this.finish();
			}
		}).show();
	}

	/**
	 * 根据byte数组，生成文件
	 */
	private File getFileFromBytes(byte[] b, String outputFile) {
		BufferedOutputStream stream = null;
		File file = null;
		try {
			// Opening the stream creates the file or truncates existing content.
			file = new File(outputFile);
			FileOutputStream fstream = new FileOutputStream(file);
			stream = new BufferedOutputStream(fstream);
			stream.write(b);
		} catch (Exception e) {
			e.printStackTrace();
			file = null;
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
					// A failed close also yields null, since buffered bytes may not have reached
					// the file.
					file = null;
				}
			}
		}
		// Null is returned when the write failed.
		return file;
	}
}
