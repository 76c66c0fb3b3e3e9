/*
 * Shows one chat video. onCreate turns the bundle's video and cover paths into local file paths
 * where a file exists, and records whether the video can play now. onCreateView picks one of three
 * video views by SDK level and wraps it in VideoViewProxy. It then either sets up the player at
 * once or starts a download through VideoLoader, whose LoadVideoImpl callbacks run the same setup
 * once the file arrives. isVideoReady, mVideoUrl and mVideoViewProxy are shared by every path, so
 * onCreate must run before onCreateView, and onCreateView before any method that uses the proxy.
 */
package com.alibaba.mobileim.kit.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.VideoView;

import com.alibaba.mobileim.channel.util.FileUtils;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.fundamental.widget.WxAlertDialog;
import com.taobao.message.uibiz.mediaviewer.view.videoplayer.player.IMMediaController;
import com.alibaba.mobileim.kit.mediaplayer.MediaPlayer;
import com.alibaba.mobileim.kit.mediaplayer.MediaSource;
import com.alibaba.mobileim.kit.mediaplayer.MediaSourceUtils;
import com.alibaba.mobileim.kit.mediaplayer.RotateVideoView;
import com.alibaba.mobileim.kit.video.ILoadVideo;
import com.alibaba.mobileim.kit.video.VideoLoader;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.alibaba.util.CommitManager;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.config.StorageConstant;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.AppMonitorWrapper;
import com.alibaba.wxlib.util.IWxCallback;
import com.alibaba.wxlib.util.NetworkUtil;
import com.alibaba.wxlib.util.RequestPermissionUtil;
import com.alibaba.wxlib.util.ut.UTWrapper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class VideoDetailPresenter implements IMMediaController.ControllBarListener {
	private ImageDetailFragmentView mView;
	/**
	 * Read from the bundle and used only as the "size" value of the download success and failure
	 * events.
	 */
	private long tSize;
	/**
	 * Non-null only between registerNetChange and unregisterNetChange, so unregistering twice is
	 * harmless.
	 */
	private BroadcastReceiver mNetChangeReceiver = null;
	/**
	 * True once mVideoUrl names a local file. It gates listener setup, initPlayer, the play button
	 * and start(), and the error callbacks set it back to false.
	 */
	private boolean isVideoReady = false;
	private boolean needCheckWifi = false;
	private Uri mVideoUri;
	private MediaSource mMediaSource;
	/**
	 * Used only as the prefix of the download progress log tag.
	 */
	private String TAG = "IMPlayVideoDetailActivity";

	public VideoDetailPresenter(ImageDetailFragmentView view) {
		this.mView = view;
	}

	/**
	 * The video path is resolved in three steps: the given path if it is an existing file, then a
	 * cached file named by the MD5 of that path in the storage directory, and otherwise the raw
	 * value with isVideoReady false. Any exception raised while reading the bundle or files puts
	 * the view into its failed state instead.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		AppMonitorWrapper.alarmCommitFailWithNetStatus(
				"init_VideoDetailPresenter", "init", "-105",
				"video init ready");
		try {
			String url = savedInstanceState.getString("videoPath");
			tSize = savedInstanceState.getLong("videoSize");
			msgId = savedInstanceState.getLong("msgId");
			if (TextUtils.isEmpty(url) == false && new File(url).isFile() == true) {
				// The local file becomes a file URI string, which initPlayer and saveVideo later
				// strip back to a plain path.
				mVideoUrl = Uri.fromFile(new File(url)).toString();
				isVideoReady = true;
			} else {
				// For a remote URL, this finds a copy cached earlier under
				// StorageConstant.getFilePath() as "<dir>/<md5 of url>".
				String filePath = StorageConstant.getFilePath()
						+ File.separator + WXUtil.getMD5Value(url);
				if (!TextUtils.isEmpty(filePath)
						&& new File(filePath).isFile() == true) {
					mVideoUrl = Uri.fromFile(new File(filePath)).toString();
					isVideoReady = true;
				} else {
					mVideoUrl = url;
					isVideoReady = false;
				}
			}
			// The cover frame uses the same two-step lookup, but mPicUrl keeps a plain path rather
			// than a file URI.
			String viw = savedInstanceState.getString("framePicPath");
			if (TextUtils.isEmpty(viw) == false && new File(viw).isFile() == true) {
				mPicUrl = viw;
			} else {
				String cfPath = StorageConstant.getFilePath() + File.separator + WXUtil.getMD5Value(viw);
				if (TextUtils.isEmpty(cfPath) == false && new File(cfPath).isFile() == true) {
					mPicUrl = cfPath;
				} else {
					mPicUrl = viw;
				}
			}
		} catch (Exception e) {
			AppMonitorWrapper.alarmCommitFailWithNetStatus(
					"init_VideoDetailPresenter", "init", "-104",
					"video init fail");
			mView.showDownloadFailImageView();
			mView.hideDownloadingPro();
		}
	}

	public void onStart() {

	}

	public void onStop() {

	}

	public void onPause() {

	}

	public void onResume() {

	}

	public void onDestroy() {
		mView.hideMediaController();
		mVideoViewProxy.stopPlayback();
	}

	/**
	 * Builds the proxy around exactly one view: API 21 and above use getVideoView, API 16 to 20
	 * use getRotateVideoView, and lower levels use the system VideoView. That single non-null view
	 * decides which branch every proxy call takes.
	 */
	public void onCreateView(){
		mView.setVideoCoverUrl(mPicUrl);
		//高版本使用defaultvideoview，中间版本使用rotatevideoview，低版本使用系统VideoView
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			mVideoViewProxy = new VideoViewProxy(mView.getVideoView());
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			mVideoViewProxy = new VideoViewProxy(mView.getRotateVideoView());
		} else {
			mVideoViewProxy = new VideoViewProxy(mView.getVideoView2());
		}
		//视频已就绪且有消息id时直接初始化播放器，否则从网络下载
		if (isVideoReady && msgId != -1) {
			setupVideoPlayListener(mVideoUrl);
			initPlayer(mVideoUrl);
		} else {
			loadVideoFromNet();
		}
	}


	/**
	 * The play button appears only for a ready video, and the cover is always shown. A video still
	 * downloading gets its button later from the prepared callback.
	 */
	public void startVideoSelf() {
		if (needCheckWifi) {
			registerNetChange();
		}
		if (this.isVideoReady == true) {
			mView.showPlayBtn();
		}
		mView.showVideoCover();
	}

	/**
	 * Rewinds to 0 before pausing, so the next start plays from the beginning. This happens only
	 * if the video is playing.
	 */
	public void stopVideoSelf() {
		if (needCheckWifi) {
			unregisterNetChange();
		}
		if (mVideoViewProxy != null && mVideoViewProxy.isPlaying() == true) {
			mVideoViewProxy.seekTo(0);
			mVideoViewProxy.pause();
		}
		mView.hideMediaController();
	}

	/**
	 * Registers two listener groups. The proxy forwards the custom MediaPlayer listeners only to
	 * videoView or rotateVideoView, and the android.media ones only to the system VideoView, so
	 * just one group takes effect. It also stores videoUrl in mVideoUrl.
	 */
	private void setupVideoPlayListener(String videoUrl) {
		if (TextUtils.isEmpty(videoUrl) == false && isVideoReady == true) {
			this.mVideoUrl = videoUrl;
			mVideoViewProxy.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mediaPlayer) {
					mView.showPlayBtn();
					mView.hideDownloadingPro();
					mView.setMediaControllerEnabled(true);
				}
			});
			mVideoViewProxy.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					// Clearing readiness stops later play-button clicks from calling start() on a
					// player that has failed.
					isVideoReady = false;
					String error = "video play fail what=" + what + ",extra=" + extra;
					AppMonitorWrapper.alarmCommitFailWithNetStatus("init_VideoDetailPresenter", "play", "-101",
					error);
					WxLog.i("RotateVideoView", error);
					mView.showDownloadFailImageView();
					mView.hideDownloadingPro();
					mView.setMediaControllerEnabled(false);
					mView.hidePlayBtn();
					// Returning true marks the error as handled by this listener.
					return true;
				}
			});

			mVideoViewProxy.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Unlike the system-view group below, this one resets the button to its paused
					// look before showing it.
					mView.playBtnPauseStatus();
					mView.showPlayBtn();
					mView.hideDownloadingPro();
				}
			});
			mVideoViewProxy.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(android.media.MediaPlayer mediaPlayer) {
					mView.playBtnPauseStatus();
					mView.showPlayBtn();
					mView.hideDownloadingPro();
					mView.hideDownloadingPro();
					mView.setMediaControllerEnabled(true);
				}
			});
			mVideoViewProxy.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
					isVideoReady = false;
					String error = "video play fail what=" + what + ",extra=" + extra;
					AppMonitorWrapper.alarmCommitFailWithNetStatus("init_VideoDetailPresenter", "play2", "-101",
					error);
					WxLog.i("RotateVideoView", error);
					mView.showDownloadFailImageView();
					mView.hideDownloadingPro();
					mView.setMediaControllerEnabled(false);
					mView.hidePlayBtn();
					return true;
				}
			});

			mVideoViewProxy.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(android.media.MediaPlayer mp) {
					mView.showPlayBtn();
					mView.hideDownloadingPro();
				}
			});
		}
	}
	/**
	 * -1 means no message id is known. Otherwise it is the key that VideoLoader.bind uses to
	 * attach the download.
	 */
	private long msgId = -1;
	/**
	 * Runs only for a video that is not ready and has a message id. If bind returns false,
	 * notifyError is called at once with code 0, which shows the failure image and logs a failed
	 * download but skips the expiry toast.
	 */
	private void loadVideoFromNet() {
		if (this.isVideoReady == false && msgId != -1) {
			mView.showDownloadingPro();
			ILoadVideo loadVideo = new LoadVideoImpl(mView.getContext());
			boolean bindOk = VideoLoader.getInstance().bind(loadVideo, msgId,
					mVideoUrl);
			if (bindOk == false) {
				loadVideo.notifyError(0, null, mVideoUrl);
			}
		}
	}

	/**
	 * initPlayer applies these three values. As shown they stay at position 0, speed 1.0 and not
	 * playing, so setup seeks to the start and waits for the play button.
	 */
	private int mVideoPosition = 0;
	private float mVideoPlaybackSpeed = 1.0f;
	private boolean mVideoPlaying = false;
	private String mVideoUrl;
	private String mPicUrl;
	private VideoViewProxy mVideoViewProxy;
	
	/**
	 * Updates the button only while playback is running, switching it to its playing look.
	 */
	public void onShow() {

		if (mVideoViewProxy.isPlaying()) {
			mView.playBtnPlayStatus();
			mView.showPlayBtn();
			mView.hideDownloadingPro();
		}
	}

	public void onHide() {
		if (mVideoViewProxy.isPlaying()) {
			mView.hidePlayBtn();
		}
	}

	/**
	 * Returns false only when the controller is hidden and nothing is playing, so the click is
	 * left to the caller. A hidden controller during playback is shown, and a shown controller is
	 * hidden only when paused.
	 */
	public boolean videoPlayLayoutClick(View v){
		if (mView.IsShowingMediaController()) {
			if (!mVideoViewProxy.isPlaying()) {
				mView.hideMediaController();
			}
		} else {
			if (!mVideoViewProxy.isPlaying()) {
				return false;
			}
			mView.showMediaController();
		}

		return true;
	}

	/**
	 * Toggles playback. Starting first needs the read-storage permission, and on success start()
	 * is called only if the video is ready, while the cover is hidden either way.
	 */
	public void videoPlayBtnClick() {
		if (TextUtils.isEmpty(mVideoUrl)) {
			return;
		}
		if (mVideoViewProxy.isPlaying()) {
			mVideoViewProxy.pause();
			mView.playBtnPauseStatus();
		} else {
			mView.hidePlayBtn();
			RequestPermissionUtil.requestReadSdCardPermission(mView.getFragment(), new IWxCallback() {
				@Override
				public void onSuccess(Object... result) {
					if (isVideoReady == true) {
						mVideoViewProxy.start();
					}
					mView.hideVideCover();
				}

				@Override
				public void onError(int code, String info) {
					AppMonitorWrapper.alarmCommitFailWithNetStatus(
							"init_VideoDetailPresenter", "play",
							"-102", "request Permission fail,info=" + info);
					// Puts the play button back in its paused state, since it was hidden before
					// the permission request.
					mView.showPlayBtn();
					mView.hideDownloadingPro();
					mView.playBtnPauseStatus();
				}

				@Override
				public void onProgress(int progress) {

				}
			});
		}

	}
	
	/**
	 * Turns mVideoUrl into a file path. A "file:" string has its scheme cut off and is
	 * URL-decoded, so "%20" becomes a space, while a plain path from a download is used as it is.
	 * If decoding fails, the undecoded path is kept.
	 */
	private void initPlayer(String videoUrl) {
		if (TextUtils.isEmpty(videoUrl) == false && this.isVideoReady == true) {
			this.mVideoUrl = videoUrl;
			String url = mVideoUrl;
			if(mVideoUrl.startsWith("file:")) {
				url = mVideoUrl.substring("file:".length());
				try {  
					url = URLDecoder.decode(url, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					AppMonitorWrapper.alarmCommitFailWithNetStatus(
							"init_VideoDetailPresenter", "init", "-100",
							"URLDecoder fail");
					e.printStackTrace();  
				} 
			}
			mVideoUri = Uri.fromFile(new File(url));
			mMediaSource = MediaSourceUtils.uriToMediaSource(mView.getContext(), mVideoUri);
			// This matches the view choice in onCreateView: API 16 and above use videoView or
			// rotateVideoView, which take a MediaSource, and older levels use the system
			// VideoView, which takes a Uri.
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
				mVideoViewProxy.setVideoSource(mMediaSource);
			}else {
				mVideoViewProxy.setVideoURI(mVideoUri);
			}
			mVideoViewProxy.seekTo(mVideoPosition);
			// The proxy forwards playback speed only to videoView and rotateVideoView, so on the
			// system VideoView this call does nothing.
			mVideoViewProxy.setPlaybackSpeed(mVideoPlaybackSpeed);
			if(mVideoPlaying) {
				mVideoViewProxy.start();
			}
		}
	}
	/**
	 * Listens for connectivity broadcasts. When the device is off Wi-Fi while a video plays, it
	 * shows a dialog offering to continue, which only closes it, or to suspend, which stops
	 * playback.
	 */
	private void registerNetChange() {
		this.mNetChangeReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(final Context context, Intent intent) {
				if (NetworkUtil.isWifi(mView.getContext())) {
					return;
				}
				if (mVideoViewProxy != null && mVideoViewProxy.isPlaying() == true) {
					WxAlertDialog.Builder builder = new WxAlertDialog.Builder(
							context, 1000, null, null);
					builder.setMessage(context
							.getString(R.string.aliwx_play_video_no_wifi_msg));
					builder.setCancelable(false);
					builder.setPositiveButton(
							context.getString(R.string.aliwx_continue_play),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							});
					builder.setNegativeButton(
							context.getString(R.string.aliwx_suspend),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									mVideoViewProxy.stopPlayback();
									dialog.cancel();
								}
							});
					builder.create().show();
					// Unregistering after the first dialog means one registration shows the prompt
					// at most once.
					unregisterNetChange();
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		mView.registerReceiver(mNetChangeReceiver, filter);
	}

	private void unregisterNetChange() {
		if (this.mNetChangeReceiver != null) {
			mView.unregisterReceiver(mNetChangeReceiver);
			this.mNetChangeReceiver = null;
		}
	}

	/**
	 * Receives VideoLoader callbacks for one download. startTime is taken at construction and
	 * gives the elapsed time in the success and failure events.
	 */
	private class LoadVideoImpl implements ILoadVideo {
		private Context context;

		public LoadVideoImpl(Context context) {
			this.context = context;
		}

		private final long startTime = SystemClock.elapsedRealtime();

		@Override
		public void onLoadImage(String path, String url) {
			// Readiness must be set first, because setupVideoPlayListener and initPlayer both
			// return early unless isVideoReady is true.
			isVideoReady = true;
			setupVideoPlayListener(path);
			initPlayer(path);
			CommitManager.commitEvent("Video_Download_Success",
					"Page_WangXin_Chat",
					(SystemClock.elapsedRealtime() - startTime), "url", url,
					"size", Long.toString(tSize));
		}

		@Override
		public void notfiyProgress(int progress, String url) {
			// Only positive progress is logged, but every value is passed to the view.
			if (progress > 0) {
				WxLog.d(TAG + "@ShortVideo", "notfiyProgress:" + progress);
			}
			mView.setDownloadingPro(progress);
		}

		@Override
		public void notifyError(int error, String msg, String url) {
			isVideoReady = false;
			mView.showDownloadFailImageView();
			mView.hideDownloadingPro();

			CommitManager.commitEvent("Video_Download_Fail",
					"Page_WangXin_Chat",
					(SystemClock.elapsedRealtime() - startTime), "url", url,
					"size", Long.toString(tSize));
			// A 404 error code adds a toast saying the video has expired, on top of the normal
			// failure display.
			if (error == 404) {
				IMNotificationUtils.getInstance().showToast(
						R.string.video_already_expires, context);
			}
		}
	}

	/**
	 * Copies the current video on a pool thread into the storage directory as "<md5 of
	 * mVideoUrl>.mp4". Any existing file there is deleted first, so the copy starts fresh.
	 */
	public void saveVideo() {
		UTWrapper.controlClick(ImageDetailFragment.PAGENAME,
				"Button_保存视频");
		WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
			@Override
			public void run() {
				String str = mVideoUrl;
				String dstSavedPath = StorageConstant.getFilePath()
						+ "/"
						+ WXUtil.getMD5FileName(str) + ".mp4";
				File dstSavedFile = new File(dstSavedPath);
				if (dstSavedFile.exists()) {
					dstSavedFile.delete();
				}
				// Strips the "file:" prefix (5 characters) and, as in initPlayer, URL-decodes the
				// path.
				if (str.startsWith("file:")) {
					str = str.substring(5);
					try {
						str = URLDecoder.decode(str, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				// This uses the decoded plain path, because new File cannot resolve a "file:" URI
				// string.
				File srcFile = new File(str);
				dstSavedFile = new File(dstSavedPath);
				boolean copyResult = FileUtils.copyFile(srcFile, dstSavedFile);
				// The media-scanner broadcast makes the saved copy visible to other apps.
				if (copyResult == true) {
					Intent intent = new Intent(
							"android.intent.action.MEDIA_SCANNER_SCAN_FILE");
					Uri uri = Uri.fromFile(new File(dstSavedPath));
					intent.setData(uri);
					// The broadcast and toasts are skipped when getActivity returns null. The copy
					// has happened either way.
					if (mView.getActivity() != null) {
						mView.getActivity().sendBroadcast(intent);
						IMNotificationUtils.getInstance().showToast(mView.getActivity(),
								mView.getActivity().getString(R.string.aliwx_video_save_path) + dstSavedPath);
					}
				} else {
					if (mView.getActivity() != null) {
						IMNotificationUtils.getInstance().showToast(mView.getActivity(),
								mView.getActivity().getString(R.string.aliwx_video_save_failed));
					}
				}

			}

		}, true);
	}

	/**
	 * Wraps whichever of the three views its constructor received. Each method checks videoView
	 * first, then the system VideoView, then rotateVideoView, and calls the first that is
	 * non-null.
	 */
	private static class VideoViewProxy {
		RotateVideoView rotateVideoView;
		VideoView videoView2;
		com.alibaba.mobileim.kit.mediaplayer.VideoView videoView;

		public VideoViewProxy(RotateVideoView view) {
			rotateVideoView = view;
		}

		public VideoViewProxy(com.alibaba.mobileim.kit.mediaplayer.VideoView view) {
			videoView = view;
		}

		public VideoViewProxy(VideoView view2) {
			videoView2 = view2;
		}



		/**
		 * Only the two custom views accept a MediaSource, and setVideoURI below reaches only the
		 * system VideoView.
		 */
		public void setVideoSource(MediaSource videoSource) {
			if(videoView!=null) {
				videoView.setVideoSource(videoSource);
			} else if(rotateVideoView!=null) {
				rotateVideoView.setVideoSource(videoSource);
			}
		}

		public void setVideoURI(Uri mVideoUri) {
			if(videoView2!=null) {
				videoView2.setVideoURI(mVideoUri);
			}
		}

		public void seekTo(int mPlayPosition) {
			if(videoView!=null) {
				videoView.seekTo(mPlayPosition);
			} else if(videoView2!=null) {
				videoView2.seekTo(mPlayPosition);
			} else if(rotateVideoView!=null) {
				rotateVideoView.seekTo(mPlayPosition);
			}
		}

		public void setPlaybackSpeed(float playbackSpeed) {
			if(videoView!=null) {
				videoView.setPlaybackSpeed(playbackSpeed);
			} else if(rotateVideoView!=null) {
				rotateVideoView.setPlaybackSpeed(playbackSpeed);
			}
		}

		public void start() {
			if(videoView!=null) {
				videoView.start();
			} else if(videoView2!=null) {
				videoView2.start();
			} else if(rotateVideoView!=null) {
				rotateVideoView.start();
			}
		}

		/**
		 * Returns false when no view is wrapped.
		 */
		public boolean isPlaying() {
			if(videoView!=null) {
				return videoView.isPlaying();
			} else if(videoView2!=null) {
				return videoView2.isPlaying();
			} else if(rotateVideoView!=null) {
				return rotateVideoView.isPlaying();
			}
			return false;
		}

		/**
		 * The custom-listener setters reach only videoView and rotateVideoView, and do nothing for
		 * a wrapped system VideoView.
		 */
		public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
			if(videoView!=null) {
				videoView.setOnPreparedListener(listener);
			} else if(rotateVideoView!=null) {
				rotateVideoView.setOnPreparedListener(listener);
			}
		}

		public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
			if(videoView!=null) {
				videoView.setOnErrorListener(listener);
			} else if(rotateVideoView!=null) {
				rotateVideoView.setOnErrorListener(listener);
			}
		}

		public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener) {
			if(videoView!=null) {
				videoView.setOnSeekCompleteListener(listener);
			} else if(rotateVideoView!=null) {
				rotateVideoView.setOnSeekCompleteListener(listener);
			}
		}

		public void setOnSeekListener(MediaPlayer.OnSeekListener listener) {
			if(videoView!=null) {
				videoView.setOnSeekListener(listener);
			} else if(rotateVideoView!=null) {
				rotateVideoView.setOnSeekListener(listener);
			}
		}

		public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
			if(videoView!=null) {
				videoView.setOnBufferingUpdateListener(listener);
			} else if(rotateVideoView!=null) {
				rotateVideoView.setOnBufferingUpdateListener(listener);
			}
		}

		public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
			if(videoView!=null) {
				videoView.setOnInfoListener(listener);
			} else if(rotateVideoView!=null) {
				rotateVideoView.setOnInfoListener(listener);
			}
		}

		public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
			if(videoView!=null) {
				videoView.setOnCompletionListener(listener);
			} else if(rotateVideoView!=null) {
				rotateVideoView.setOnCompletionListener(listener);
			}
		}

		/**
		 * The android.media overloads reach only the system VideoView.
		 */
		public void setOnPreparedListener(android.media.MediaPlayer.OnPreparedListener listener) {
			if (videoView2 != null) {
				videoView2.setOnPreparedListener(listener);
			}
		}

		public void setOnErrorListener(android.media.MediaPlayer.OnErrorListener listener) {
			if (videoView2 != null) {
				videoView2.setOnErrorListener(listener);
			}
		}

		public void setOnBufferingUpdateListener(android.media.MediaPlayer.OnBufferingUpdateListener listener) {
		}

		public void setOnInfoListener(android.media.MediaPlayer.OnInfoListener listener) {
		}

		public void setOnSeekCompleteListener(android.media.MediaPlayer.OnSeekCompleteListener listener) {
		}

		public void setOnCompletionListener(android.media.MediaPlayer.OnCompletionListener listener) {
			if (videoView2 != null) {
				videoView2.setOnCompletionListener(listener);
			}
		}

		public void pause() {
			if(videoView!=null) {
				videoView.pause();
			} else if(videoView2!=null) {
				videoView2.pause();
			} else if (rotateVideoView!=null) {
				rotateVideoView.pause();
			}
		}

		/**
		 * onDestroy calls this, so the wrapped view's player is stopped when the presenter is
		 * destroyed.
		 */
		public void stopPlayback() {
			if (videoView!=null) {
				videoView.stopPlayback();
			} else if(videoView2!=null) {
				videoView2.stopPlayback();
			} else if (rotateVideoView!=null) {
				rotateVideoView.stopPlayback();
			}
		}
	}
}
