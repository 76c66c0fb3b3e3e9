/*
 * Plays one video whose address arrives in the "videoUrl" intent extra, sizing a SurfaceView to
 * keep the video's aspect ratio and closing the activity when playback ends or the user exits.
 * onCreate posts a 30-second loading timeout and starts asynchronous preparation. videoPrepared
 * then reads the size and duration, picks tap behaviour by length and sizes the view, and the
 * surface callback starts playback once the surface exists. The single mMediaPlayer and the flags
 * mIsPrepared, mIsPlayingVideo and mIsCached carry state between these steps. Failures go through
 * onPlayError, which posts a message so mHandler shows the error text and dialog.
 */
package com.alibaba.wireless.video.media;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.VideoFileCache;
import com.alibaba.wireless.widget.dialog.AlibabaAlertDialog;
import com.duanqu.qupai.recorder.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 视频播放activity
 */
public class PlayVideoActivity extends Activity {
	
	private final static String TAG = "PlayVideoActivity";
		
	/** 短视频定义的时长（35秒），时长小于这个的，是在本机缓存的 */
	private static final int SHORT_VIDEO_DURATION = 35; 	
	
	private String mVideoUrl; 							// 视频Url	
		
	private MediaPlayer mMediaPlayer;

	private RelativeLayout mStatusBarContainer;         // PlayStatusBar的透明浮层VIEW 

	private PlayStatusBar mStatusBar;					// 播放状态栏		
	
	private SurfaceView mSurfaceView;					// 播放VideoView
	
	private SurfaceHolder mSurfaceHolder;
	
	private RelativeLayout mPlayViewContainer;
	
	private int mVideoWidth;
	
	private int mVideoHeight;
	
	private float mVolume = 1.0f;
	
	private TextView mLoadingStatus;
	
	private LinearLayout mProgressLayout;
	
	/**
	 * Set false on each initPlayVideo and true by the background thread in videoPrepared once
	 * VideoFileCache.put returns.
	 */
	private boolean mIsCached;
	
	/**
	 * True once the player has finished preparing; startPlayVideo uses it to choose between
	 * calling start directly and preparing again, and stopPlayVideo clears it because a released
	 * player has to be prepared from scratch.
	 */
	private boolean mIsPrepared;
	
	/**
	 * Read by onConfigurationChanged so that the view is re-laid-out only while playback is
	 * running.
	 */
	private boolean mIsPlayingVideo;
	
	/** 默认的LoadingVideo超时为30s */
	private static final int LOADING_VIDEO_TIMEOUT = 30 * 1000;
	
	/**
	 * The what codes of the two messages mHandler handles; each is removed before it is posted, so
	 * at most one of each kind is pending.
	 */
	private static final int MsgId_Load_Video_Timeout = 0;
	private static final int MsgId_Load_Video_Error = 1;
	private VideoFileCache mVideoFileCache;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.play_video_activity);		
						
		// 初始化相关控件
		initUI();
		
		// Must be created before initPlayVideo, since the caching thread started from
		// videoPrepared calls put on it.
		mVideoFileCache = new VideoFileCache(this);
		
		// 初始化play视频的相关数据
		onPlayCreate();
		
		// 获取视频Url
		mVideoUrl = getIntent().getStringExtra("videoUrl");
		
		// The extra is URL-encoded. If decoding throws (for example on a malformed % sequence),
		// mVideoUrl keeps the raw, undecoded value.
		if(!TextUtils.isEmpty(mVideoUrl)) {
			 try {
				mVideoUrl= URLDecoder.decode(mVideoUrl,"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		
		// 初始化播放相关数据
		initPlayVideo(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// Leaving the screen ends playback and finishes the activity, so there is no resume path;
		// onResume only calls through to the superclass.
		exitPlayVideo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		exitPlayVideo();
	}

	private void initUI() {
			
		mStatusBarContainer = (RelativeLayout)findViewById(R.id.status_bar_container);
		
		mStatusBar = (PlayStatusBar) findViewById(R.id.play_status_bar);	
		
		mSurfaceView = (SurfaceView)findViewById(R.id.surfaceview_playback);
		
		mLoadingStatus = (TextView)findViewById(R.id.tv_playvideo_status);		
		
		mProgressLayout = (LinearLayout)findViewById(R.id.playvideo_progress_layout);
		
		mPlayViewContainer = (RelativeLayout)findViewById(R.id.play_video_layout);
		
		// 设置播放器背景为黑色
		mPlayViewContainer.setBackgroundColor(Color.BLACK);
	}

	/**
	 * 初始化视频播放的相关状态
	 */
	private void onPlayCreate() {
		
		// 避免播放时发生锁屏	
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);		

		mStatusBar.switchShowStatusBar(1);
		
		mIsPlayingVideo = false;
		
		showLoadingView();
		
		// 开启Loading视频计时器
		mHandler.removeMessages(MsgId_Load_Video_Timeout);
		
		// If onPlayStart has not removed this message within 30 000 ms, the handler replaces the
		// spinner with the network hint.
		mHandler.sendEmptyMessageDelayed(MsgId_Load_Video_Timeout, LOADING_VIDEO_TIMEOUT);
	}
	
	private void onPlayStart() {
		
		// 取消Loading视频的超时计时
		mHandler.removeMessages(MsgId_Load_Video_Timeout);

		// 取消进度框
		dismissLoadingView();
		
		mStatusBar.switchShowStatusBar(0);
		
		mIsPlayingVideo = true;
	}
	
	private void onPlayStop() {		
		
		mIsPlayingVideo = false;
		
		mHandler.removeMessages(MsgId_Load_Video_Timeout);
		
		// 取消进度框
		dismissLoadingView();
		
		// 恢复允许锁屏
		getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	private void onPlayError() {
		
		mIsPlayingVideo = false;
		
		// 取消Loading视频的超时计时
		mHandler.removeMessages(MsgId_Load_Video_Timeout);
		
		// 释放bar
		mStatusBar.destroyStatusBar();
		
		// Clearing any pending error message first means repeated failures show the dialog once
		// per burst instead of stacking duplicates.
		mHandler.removeMessages(MsgId_Load_Video_Error);
		
		mHandler.sendEmptyMessage(MsgId_Load_Video_Error);
	}
	
	/**
	 * With true, a tap on the status-bar layer or on the video passes 2 to switchShowStatusBar.
	 * With false, a tap on the container or on the status bar calls exitPlayVideo.
	 */
	private void initClickListener(boolean showStatusBar) {
		
		// 视频显示是播放模式
		if(showStatusBar) {
			
			mStatusBarContainer.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					mStatusBar.switchShowStatusBar(2);
				}
			});
			
			// 播放控制
			mSurfaceView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {					
					mStatusBar.switchShowStatusBar(2);
				}
			});		
		} else {
			
			// 点击退出关闭视频			
			mPlayViewContainer.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					exitPlayVideo();
				}
			});
			
			mStatusBar.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {

					exitPlayVideo();
				}
			});
		}
	}

	/**
	 * 初始化播放的视频相关数据
	 * 
	 * @param context
	 */
	private void initPlayVideo(Context context) {
		
		Log.i(TAG, "videoUrl: " + mVideoUrl);
		
		// A null URL fails at once. The 30-second timeout posted in onPlayCreate is cancelled by
		// onPlayError, so only the error message follows.
		if (mVideoUrl == null) {
			
			onPlayError();
			
			Log.w(TAG, "file path is null");
			
		} else {
			
			mIsCached = false;
			
			try {
				// Releases a leftover player before making a new one, so no two players hold
				// decoder resources at the same time.
				if(mMediaPlayer != null) {
					
					mMediaPlayer.release();
					
					mMediaPlayer = null;
				}
				
				mMediaPlayer = new MediaPlayer();
				
				mMediaPlayer.reset();
				
				mMediaPlayer.setOnPreparedListener(new OnPreparedListener() {
					
					@Override
					public void onPrepared(MediaPlayer mp) {
						videoPrepared(mp);
					}
				});
				
				// 设置声音模式
				mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				
				// 设置声音大小
				mMediaPlayer.setVolume(mVolume, mVolume);
								
				mMediaPlayer.setDataSource(AppUtil.getApplication(), Uri.parse(mVideoUrl));

				// Preparation completes asynchronously through videoPrepared. No display is
				// attached yet; startPlayVideo sets it once the surface exists.
				mMediaPlayer.prepareAsync();

			} catch (Exception e) {	
				
				Log.e(TAG, "MediaPlayer.prepare failed: " + e.getMessage(), e);
				
				onPlayError();
			}
		}
	}
	
	private void videoPrepared(MediaPlayer mp) {
		
		// 获取视频尺寸、时长
		mVideoWidth = mp.getVideoWidth();
		
		mVideoHeight = mp.getVideoHeight();
		
		int duration = mp.getDuration();
		
		Log.d(TAG, "videoWidth: " + mVideoWidth + "; videoHeight: " + mVideoHeight);
		
		Log.d(TAG, "duration: " + duration);
		
		// A zero or negative duration, or a zero dimension, is treated as unplayable, and the code
		// goes straight to onPlayError.
		if(duration > 0 && mVideoWidth > 0 && mVideoHeight > 0) {
									
			// Duration is in milliseconds, so the threshold is 35 × 1000 = 35 000. A 20 000 ms
			// clip takes the short path: tap to exit, and the status bar is hidden.
			if(duration < (SHORT_VIDEO_DURATION * 1000)) {
				
				// 对于短视频，点击VideoView退出
				initClickListener(false);
				
				// 隐藏状态栏，短视频播完会退出
				mStatusBar.setVisibility(View.INVISIBLE);
				
			} else {
				// 初始化状态栏
				initClickListener(true);
				
				mStatusBar.initStatusBar(mp);
			}
			
			// Set before setVideoView registers the surface callback, so surfaceCreated →
			// startPlayVideo sees a prepared player and calls start directly instead of preparing
			// again.
			mIsPrepared = true;
									
			setVideoView();
						
			// Caching runs off the main thread, so put does not block the UI; mIsCached is written
			// from that thread.
			if(!mIsCached && duration > 0 && duration < SHORT_VIDEO_DURATION * 1000) {
				
				// 开启子线程，缓存响应的动态视频
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						mVideoFileCache.put(mVideoUrl);
						mIsCached = true;						
					}
				}).start();
			}
		} else {
			
			onPlayError();
		}
	}
	
	private void setVideoView() {
				
		if(mVideoWidth == 0 || mVideoHeight == 0) {
			
			onPlayError();
			return;
		}
			
		// Example: on a 1080×1920 portrait screen with 640×480 video, the scale is 1.333 and the
		// screen ratio is 0.5625. The else branch gives width 1080 and height 1080 / 1.333 = 810.
		float videoScale = (float)mVideoWidth / (float)mVideoHeight;
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int xpx = dm.widthPixels;  //获得宽度
		int ypx = dm.heightPixels; //获得高度
		
		int screenWidth = xpx;
		int screenHeight = ypx;
		
		int width = screenWidth;
		int height = screenHeight;		
		
		if((float)screenWidth / (float)screenHeight > videoScale) {
			
			// 以屏幕高度为基准
			height = screenHeight;
			
			// Example: on a 1920×1080 landscape screen, the ratio 1.777 exceeds 1.333, so height
			// is 1080 and width is (int)(1080 × 1.333 + 0.5) = 1440. The +0.5 rounds to the
			// nearest pixel, while the else branch truncates.
			width = (int)((float)height * videoScale + 0.5f);			
		} else {
			
			width = screenWidth;
			
			height = (int)((float)width / videoScale);
		}	
		
		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(width, height);

		// Only the axis with spare space is centred: horizontally in landscape, vertically in
		// portrait.
		if(xpx > ypx) {
			
			layoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
			
		} else {
			
			layoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
		}
			
		// The holder callback is registered once; later calls such as those from configuration
		// changes only update the layout params.
		if(mSurfaceHolder == null) {			
			
			mSurfaceHolder = mSurfaceView.getHolder();
						
			mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			
			mSurfaceHolder.addCallback(mCallback);		
		}	
		
		mSurfaceView.setLayoutParams(layoutParam);	
	}
	
	/**
	 * Shared by taps, completion, onPause and onDestroy. stopPlayVideo and finish can therefore
	 * run more than once, and the null check in stopPlayVideo keeps the repeat calls harmless.
	 */
	private void exitPlayVideo() {

		stopPlayVideo();
		
		// 释放bar
		mStatusBar.destroyStatusBar();
		
		finish(); 
	}
	
	/**
	 * 停止视频播放
	 */
	private void stopPlayVideo() {
		
		if(mMediaPlayer != null) {			
			
			onPlayStop();
			
			mIsPrepared = false;
			
			// stop throws IllegalStateException when the player was never prepared, so the
			// exception is caught to guarantee release still runs.
			try {
				mMediaPlayer.stop();
			} catch (IllegalStateException e) {
				Log.w(TAG, "stop failed: " + e.getMessage());
			}
						
			mMediaPlayer.release();
								
			mMediaPlayer = null;					
		}
	}
	
	/**
	 * 开始播放视频
	 */
	private void startPlayVideo() {
				
		try {			
			// The player is null here after surfaceDestroyed released it. It is rebuilt from the
			// URL string, and because mIsPrepared is false it is prepared again below.
			if(mMediaPlayer == null) {
				
				mMediaPlayer = new MediaPlayer();
				
				mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
								
				mMediaPlayer.setDataSource(mVideoUrl);
			}
			
			// Attaches the surface that surfaceCreated just provided; this must happen before
			// start for frames to show.
			mMediaPlayer.setDisplay(mSurfaceHolder);
			
			mMediaPlayer.setOnErrorListener(new OnErrorListener() {
				
				// Returning false tells MediaPlayer the error was not handled, so the completion
				// listener fires and the activity exits.
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					
					return false;
				}
			});
			
			mMediaPlayer.setOnCompletionListener(new OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					
					Log.d(TAG, "onCompletion");
					
					exitPlayVideo();
				}
			});
			
			if(!mIsPrepared) {
				
				mMediaPlayer.setOnPreparedListener(new OnPreparedListener() {
					
					@Override
					public void onPrepared(MediaPlayer mp) {
						mp.start();
						mIsPrepared = true;
						
						onPlayStart();
					}
				});
				
				mMediaPlayer.prepareAsync();
			} else {
				
				// Reached when videoPrepared already set mIsPrepared, so the player from
				// initPlayVideo is started without another prepare.
				mMediaPlayer.start();
				
				onPlayStart();
			}
			
		} catch (Exception e) {			
			
			Log.e(TAG, "play video failed: " + e.getMessage(), e);
			
			onPlayError();
		}
	}
	
	/**
	 * Playback is tied to the surface's lifetime. Creation starts or resumes the player, and
	 * destruction stops and releases it, which forces a fresh prepare on the next surfaceCreated.
	 */
	private SurfaceHolder.Callback mCallback = new SurfaceHolder.Callback() {
		
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			
			stopPlayVideo();		
		}
		
		@Override
		public void surfaceCreated(SurfaceHolder holder) {	
									
			startPlayVideo();			
		}
		
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
								
		}
	};

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
				
		super.onConfigurationChanged(newConfig);
		
		// Relies on the activity handling configuration changes itself; setVideoView re-reads the
		// display metrics and resizes the view for the new orientation.
		if(mIsPlayingVideo && mSurfaceView != null) {
			setVideoView();
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			
			if (msg != null) {
				
				switch (msg.what) {
				
				// The timeout only changes the on-screen text; the player keeps preparing, and a
				// later onPlayStart still hides the spinner.
				case MsgId_Load_Video_Timeout:
					
					dismissLoadingView();
					
					mLoadingStatus.setText("网络不给力，请检查网络");
					
					mLoadingStatus.setVisibility(View.VISIBLE);
					
					break;
					
				// The dialog's button finishes the activity, so an error always ends this screen
				// once the user confirms.
				case MsgId_Load_Video_Error:
										
					dismissLoadingView();
					
					popErrorDialog();
					
					mLoadingStatus.setText("该视频无法播放");
					
					mLoadingStatus.setVisibility(View.VISIBLE);
					
					break;
				}				
			}
		}
	};
	
	private void showLoadingView() {
				
		mProgressLayout.setVisibility(View.VISIBLE);
	}
	
	private void dismissLoadingView() {
		
		// 取消进度框		
		mProgressLayout.setVisibility(View.INVISIBLE);		
	}

	// 提示播放错误弹出框
	private void popErrorDialog() {

		AlibabaAlertDialog alertDialog = new AlibabaAlertDialog(this);
		alertDialog.setTitle("提示")
		.setMessage("该视频无法播放");

		alertDialog.setOutsideTouchable(false);
		alertDialog.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		}).show();
	}
	
	/**
	 * Writes the whole byte array to outputFile through a buffered stream. On failure it logs and
	 * still returns the File object, which may point to a missing or partly written file. The
	 * stream is closed in finally whether or not the write succeeded.
	 */
	private File getFileFromBytes(byte[] b, String outputFile) {
		
		File ret = null;
		
		BufferedOutputStream stream = null;
		try {
			ret = new File(outputFile);
			FileOutputStream fstream = new FileOutputStream(ret);
			stream = new BufferedOutputStream(fstream);
			stream.write(b);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}
}
