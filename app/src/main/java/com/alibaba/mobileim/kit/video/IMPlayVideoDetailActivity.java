/*
 * Shows one chat video full screen and plays it once a playable local path exists. onCreate
 * resolves the passed path or its MD5-named cached copy; if neither is a file, it binds a
 * LoadVideoImpl to VideoLoader, which reports download progress, success or failure back into the
 * views. Playback begins only through tryStartPlayVideo, which runs when the texture surface is
 * created and again when a download finishes, so whichever event comes last starts the video. Taps
 * on the video toggle play state, a tap on the cover closes the screen, and a long press offers to
 * copy the video to storage.
 */
package com.alibaba.mobileim.kit.video;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alibaba.mobileim.channel.util.FileUtils;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.fundamental.widget.SectorProgressWheel;
import com.alibaba.mobileim.fundamental.widget.WxAlertDialog;
import com.alibaba.mobileim.kit.video.view.CircularProgressDrawable;
import com.alibaba.mobileim.kit.video.view.IMEmbededVideoView;
import com.alibaba.mobileim.utility.DensityUtil;
import com.alibaba.mobileim.utility.IMFileTools;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.alibaba.util.CommitManager;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.config.StorageConstant;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.NetworkUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.qui.component.titlebar.CoTitleBar;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class IMPlayVideoDetailActivity extends Activity {

	private SectorProgressWheel mDownloadProgress;//进度圈

	private BroadcastReceiver mNetChangeReceiver = null;
	private Context context;
	/**
	 * True once mVideoUrl names a file on the device; set for a local file in onCreate or by
	 * onLoadImage, and cleared by a download error.
	 */
	private boolean isVideoReady = false;// 视频可以播放了除去下载因素
	/**
	 * Together with needCheckWifi, gates tryStartPlayVideo: when this is true, playback waits for
	 * isVideoReady.
	 */
	private boolean needVideoReady = true;// 需要播放的视频路径已经拿到后再做播放操作
	/**
	 * When true, onStart and onStop register and unregister a connectivity receiver, and
	 * tryStartPlayVideo asks before playing off Wi-Fi.
	 */
	private boolean needCheckWifi = false;// 把3G播放和Wifi播放进行弹窗相应的提示和处理
	/**
	 * Holds the remote url while downloading, a file: URI for a local file, or the path handed
	 * back by the loader.
	 */
	private String mVideoUrl;
	private IMEmbededVideoView mIMTextureView;
	private ImageView iv_playbutton;
	private ImageView mImgCover;

	private String TAG="IMPlayVideoDetailActivity";
	private String mPicUrl;
	private View mWholeCover;//点击退出窗口的遮罩
	private WxAlertDialog.Builder mAlertDialogBuilder;//保存视频的对话框
	/**
	 * Menu entries for the long-press dialog; the click handler matches the chosen entry against
	 * the save string.
	 */
	private String[] items;
	/**
	 * Only reported as the size field of the download success and failure events.
	 */
	private int tSize;
	private ImageView mProgressView;//进度远点
	private CircularProgressDrawable mProgressDrawable;//进度远点对应的Drawable
	private View mDownLoadFailView;
	private CoTitleBar coTitleBar;//标题栏

	static {
		ReportUtil.addClassCallTime(-242239026);
	}

	/**
	 * Used once the download reports a positive percent, replacing the initial spinning circle.
	 */
	public void showProgressView(int progress) {
		mDownloadProgress.setProgress(progress);
		mDownloadProgress.setVisibility(View.VISIBLE);
	}
	
	public void hideProgressView(){
		mDownloadProgress.setVisibility(View.GONE);
		mDownloadProgress.setProgress(0.0F);
	}

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.aliwx_activity_videoplayer);
		context = this;
		
		// Missing extras throw here, for example a null Bundle; the catch then closes the screen.
		try {
			Bundle data = getIntent().getExtras();
			final String url = data.getString("videoPath");
			tSize = data.getInt("videoSize");
			long mMsgId = data.getLong("msgId");
			File videoFile = null;
			// videoFile stays null for an empty url, but the || below short-circuits before it is
			// dereferenced.
			if(!TextUtils.isEmpty(url)){
				videoFile =new File(url);
			}
			String videoPath = url;
			// If the url is not a file, falls back to the cache path, the storage directory plus
			// the MD5 of the url, for example a remote http url from an earlier download.
			if(TextUtils.isEmpty(url) || ! videoFile.isFile()){
				videoPath = StorageConstant.getFilePath() + File.separator + WXUtil.getMD5Value(url);
				videoFile = null;
			}
			if(!TextUtils.isEmpty(videoPath)){
				videoFile = new File(videoPath);
			}

			// Neither the given path nor the cached copy exists, so the video must be fetched.
			if(TextUtils.isEmpty(videoPath) || ! videoFile.isFile()){
				mVideoUrl = url;
				isVideoReady = false;
				final LoadVideoImpl impl =new LoadVideoImpl(context);
				// The loader calls back into impl; this result decides whether an error must be
				// raised by hand.
				boolean isInCache =VideoLoader.getInstance().bind(impl,mMsgId, url);
				// If the loader reports it cannot serve this message, fail with code 0 once the views exist:
				// the fail view appears but no expiry toast, which is only for 404.
				if(!isInCache){
					getWindow().getDecorView().post(new Runnable() {
						@Override
						public void run() {
							impl.notifyError(0, null, url);
						}
					});
				}
			}else{//如果是本地的视频文件先进入就绪状态
				isVideoReady = true;
				// Stored as a file: URI; saveVideo strips and decodes that prefix to get the path
				// back.
				mVideoUrl = Uri.fromFile(new File(videoPath)).toString();
			}
			//读取封面
			String picPath = data.getString("framePicPath");
			File file = null;
			if(!TextUtils.isEmpty(picPath)){
				file=new File(picPath);
			}
			String cachedPicPath = picPath;
			if(TextUtils.isEmpty(picPath) ||  !file.isFile()){
				cachedPicPath = StorageConstant.getFilePath() + File.separator + WXUtil.getMD5Value(picPath);
				file = null;
			}
			if(!TextUtils.isEmpty(cachedPicPath)){
				file = new File(cachedPicPath);
			}
			if(TextUtils.isEmpty(cachedPicPath) || ! file.isFile()){
				mPicUrl = picPath;
			}else{
				mPicUrl = cachedPicPath;
			}

		} catch (Exception e) {
			//视频路径传递异常，退出播放
			finishActivity();
		}

		// finish() only schedules closing, so the rest of onCreate still runs; the empty url is
		// handled again at the end with the fail view.
		if(TextUtils.isEmpty(mVideoUrl)){
			//视频路径传递异常，退出播放
			finishActivity();
		}
		// A ViewStub can be inflated only once, so the inflated view is kept and the stub is used
		// only while the field is null.
		if(mDownloadProgress==null){
			ViewStub loadViewStub=(ViewStub)findViewById(R.id.download_video_progress_stub);
			mDownloadProgress =(SectorProgressWheel) loadViewStub.inflate();
			mDownloadProgress.setVisibility(View.GONE);
		}

		setupWholeCover();//设置等待拉取视频的窗口
		
		initInitialProgressCircle();
		// The spinning circle covers the wait before the first progress percent arrives.
		if(!isVideoReady)
			showInitialProgressCircle();

		mImgCover = (ImageView) findViewById(R.id.img_cover);
		Bitmap bm = IMFileTools.decodeBitmapWithBestSampleSize(mPicUrl);
		if (bm != null)
			mImgCover.setImageBitmap(bm);

		coTitleBar = ((CoTitleBar) findViewById(R.id.cotitle));
		coTitleBar.setBackActionVisible(false);

		TextureView mTextureView = (TextureView) findViewById(R.id.textureView);
		iv_playbutton = (ImageView) findViewById(R.id.iv_playbutton);
		// States are checked in order: paused resumes, playing pauses and shows the play button,
		// completed restarts, and error or idle reopens the video.
		mTextureView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mIMTextureView.isPaused()){
					mIMTextureView.start();
					 iv_playbutton.setVisibility(View.GONE);
				}else if (mIMTextureView.isPlaying()) {
					mIMTextureView.pause();
					iv_playbutton.setBackgroundResource(R.drawable.aliwx_player_playbtn);
					iv_playbutton.setVisibility(View.VISIBLE);
				}else if (mIMTextureView.isCompletion()) {
					mIMTextureView.restart();
					iv_playbutton.setVisibility(View.GONE);
				}else if(mIMTextureView.isErrorOrIdle()){
					mIMTextureView.openVideo(IMPlayVideoDetailActivity.this);
					 iv_playbutton.setVisibility(View.GONE);
				}
			}
		});
		// Built after the click listener is set; the listener reads the field only when clicked,
		// by which time it is assigned.
		mIMTextureView = new IMEmbededVideoView(mTextureView);
		mIMTextureView.setOnTSurfaceCreatedListener(new IMEmbededVideoView.OnTSurfaceCreatedListener() {
			@Override
			public void OnSurfaceCreated() {
				// The surface can appear before the download finishes; tryStartPlayVideo then
				// waits until onLoadImage calls it again.
				tryStartPlayVideo();
			}
		});
		mIMTextureView.setOnTPreparedListener(new IMEmbededVideoView.OnTPreparedListener() {
			@Override
			public void onPrepared() {
				if (iv_playbutton != null)
					iv_playbutton.setVisibility(View.GONE);
			}
		});
		mIMTextureView.setOnTCompletionListener(new IMEmbededVideoView.OnTCompletionListener() {
			@Override
			public void onCompletion() {
				// Restarting on completion makes the video loop.
				mIMTextureView.restart();
			}
		});
		mIMTextureView.setOnTErrorListener(new IMEmbededVideoView.OnTErrorListener() {
			@Override
			public void onError() {
				if (iv_playbutton != null){
						iv_playbutton.setBackgroundResource(R.drawable.aliwx_player_playbtn);
						iv_playbutton.setVisibility(View.VISIBLE);
				}
			}
		});

		mDownLoadFailView = findViewById(R.id.aliwx_download_fail);

		// With no url there is nothing to play, so the fail view replaces both progress
		// indicators.
		if(TextUtils.isEmpty(mVideoUrl)){
			hideInitialProgressCircle();
			hideProgressView();
			mDownLoadFailView.setVisibility(View.VISIBLE);
			isVideoReady = false;
		}else{
			mIMTextureView.setVideoPath(mVideoUrl);
		}
	}

   /**
    * Download callbacks that move the screen from waiting to ready or failed.
    */
   private class LoadVideoImpl implements ILoadVideo {
	 private  Context context;
	 /**
	  * Taken when the loader is bound, so the reported duration covers the whole download.
	  */
	 private final long startTime = SystemClock.elapsedRealtime();

	 public LoadVideoImpl(Context context){
		 this.context=context;
	 }

	 @Override
	 public void onLoadImage(String url, String videoid) {
		 hideInitialProgressCircle();//将远点进度条隐藏
		 hideProgressView();//将网络进度条隐藏
		 // The loader's path replaces the remote url, so saving and playback then use the
		 // downloaded file.
		 mVideoUrl = url;
		 mIMTextureView.setVideoPath(mVideoUrl);
		 isVideoReady = true;
		 tryStartPlayVideo();
		 CommitManager.commitEvent("Video_Download_Success", "Page_WangXin_Chat", SystemClock.elapsedRealtime() - startTime, "url", videoid, "size", Integer.toString(tSize));
	 }

	 @Override
	 public void notfiyProgress(int percent, String key) {
		 // A zero percent is ignored, so the spinning circle stays until real progress arrives.
		 if(percent>0) {
			 hideInitialProgressCircle();//将远点进度条隐藏
			 showProgressView(percent);
			 WxLog.d(TAG+"@ShortVideo","notfiyProgress:"+percent);
		 }
	 }

	 @Override
	 public void notifyError(int code, String throwable, String videoid) {
		 hideInitialProgressCircle();//将远点进度条隐藏
		 hideProgressView();//将网络进度条隐藏
		 mDownLoadFailView.setVisibility(View.VISIBLE);
		 isVideoReady=false;
		 CommitManager.commitEvent("Video_Download_Fail", "Page_WangXin_Chat", SystemClock.elapsedRealtime() - startTime, "url", videoid, "size", Integer.toString(tSize));
		 // Only a 404 shows the expiry toast; other codes show just the fail view.
		 if(code== 404) {
			 IMNotificationUtils.getInstance().showToast(R.string.video_already_expires,context);
		 }
	 }
}

	private void setupWholeCover(){
		if(mWholeCover == null){
			ViewStub wholeCoverStub = (ViewStub) findViewById(R.id.whole_cover_stub);
			mWholeCover = wholeCoverStub.inflate();
			mWholeCover.setVisibility(View.VISIBLE);
		}

		// Runs on every call, so listeners are reattached even when the cover was inflated
		// earlier.
		setupWholeCoverLongClick();
		setupWholeCoverClick();
	}

	private void setupWholeCoverClick(){
		mWholeCover.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stopVideo();
				finishActivity();
			}
		});
	}

	private void setupWholeCoverLongClick(){
		// 保存视频
		items = new String[1];
		items[0] = getString(R.string.aliwx_video_detail_save_tip);

		mWholeCover.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {

				// Returns true while not ready so the long press is consumed without a dialog.
				if(!isVideoReady|| TextUtils.isEmpty(mVideoUrl))
					return true;

				mAlertDialogBuilder = new WxAlertDialog.Builder(IMPlayVideoDetailActivity.this, 1002, null, null);
				mAlertDialogBuilder.setTitle(getResources().getString(R.string.aliwx_more_function))
						.setItems(items, new DialogInterface.OnClickListener(){
							public void onClick(DialogInterface dialog, int which) {
								// Guards against a position outside items.
								if (which >= items.length) {
									return;
								}
								String item = items[which];// 提示信息
								if (getResources().getString(R.string.aliwx_video_detail_save_tip).equals(item)) {
									//保存视频
									saveVideo();
								}
							}
						})
						.setNegativeButton(getResources().getString(R.string.aliwx_cancel), new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								mAlertDialogBuilder = null;
								dialog.cancel();
							}

						}).create().show();
				return true;
			}
		});
	}
	
	/**
	 * Runs on a pool thread. The target is the storage directory plus the MD5 file name of
	 * mVideoUrl plus .mp4; an existing file there is deleted first so the copy replaces it.
	 */
	private void saveVideo() {
		WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
			@Override
			public void run() {
				String savePath =StorageConstant.getFilePath() + "/"
						+ WXUtil.getMD5FileName(mVideoUrl) + ".mp4";
				File sFile = new File(savePath);
				if (sFile.exists())
					sFile.delete();

				String oldPath=mVideoUrl;
				if(mVideoUrl.startsWith("file:")){
					oldPath = mVideoUrl.substring(5);
					try {
						oldPath = URLDecoder.decode(oldPath, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				File dFile = new File(oldPath);
				boolean bSave = FileUtils.copyFile(dFile, sFile);

				if (bSave) {
					// Asks the media scanner to index the new file so gallery apps can list it.
					Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					intent.setData(Uri.fromFile(new File(savePath)));
					sendBroadcast(intent);
					IMNotificationUtils.getInstance().showToast(IMPlayVideoDetailActivity.this,getString(R.string.aliwx_video_save_path)+"\n"+savePath);
				}else {
					IMNotificationUtils.getInstance().showToast(IMPlayVideoDetailActivity.this,getString(R.string.aliwx_video_save_failed));
				}
			}
		}, true);
	}
	private void finishActivity(){
		finish();
		// Zero animations close the screen without a transition.
		overridePendingTransition(0,0);
	}


	/**
	 * Plays only when neither gate blocks: not off Wi-Fi while needCheckWifi is set, and not
	 * waiting while needVideoReady is set. Otherwise the Wi-Fi prompt comes first, or it simply
	 * waits for the download.
	 */
	public void tryStartPlayVideo() {
		if (!(needCheckWifi && !NetworkUtil.isWifi(this))
				&& !(needVideoReady && !isVideoReady)) {
			startVideo();
		} else if (needCheckWifi && !NetworkUtil.isWifi(this)) {
			// 3G网络提示
			dialogNetwork();
		} else if (needVideoReady && !isVideoReady) {
			// 等待视频下载完成
		}
	}


	private void initInitialProgressCircle()
	{
		if(mProgressView ==null){
			// 2 dp converted to pixels for the circle's stroke width.
			int borderWidth = DensityUtil.dip2px(this,2);
			mProgressDrawable =new CircularProgressDrawable(Color.WHITE,borderWidth);
			ViewStub downLoadViewStub=(ViewStub)findViewById(R.id.download_video_init_stub);
			mProgressView =(ImageView) downLoadViewStub.inflate();
			mProgressView.setImageDrawable(mProgressDrawable);
		}
	}

	private void showInitialProgressCircle()
	{
		if(mProgressView!=null){
			// Starting the animation only when hidden avoids restarting an already running circle.
			if(!mProgressView.isShown()){
				mProgressDrawable.start();
				mProgressView.setVisibility(View.VISIBLE);
			}
		}
	}

	private void hideInitialProgressCircle()
	{
		// The animation stops only if the view was showing, mirroring showInitialProgressCircle.
		if(mProgressView!=null && mProgressView.isShown()){
			mProgressView.setVisibility(View.GONE);
			mProgressDrawable.stop();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (needCheckWifi) {
			registerNetChange();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resumes only a video that onPause paused, not one that is idle or completed.
		if (mIMTextureView != null && mIMTextureView.isPaused())
			mIMTextureView.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mIMTextureView != null && mIMTextureView.isPlaying())
			mIMTextureView.pause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (needCheckWifi) {
			unregisterNetChange();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopVideo();
	}

	private void registerNetChange() {
		mNetChangeReceiver = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				// Reacts only when a connectivity change leaves the device off Wi-Fi while a video
				// is playing.
				if (!NetworkUtil.isWifi(IMPlayVideoDetailActivity.this)) {

					if (mIMTextureView != null && mIMTextureView.isPlaying()){

						WxAlertDialog.Builder builder = new WxAlertDialog.Builder(context, 1000, null, null);
						builder.setMessage(getString(R.string.aliwx_play_video_no_wifi_msg));
						builder.setCancelable(false);
						builder.setPositiveButton(getString(R.string.aliwx_continue_play),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.cancel();
										// 不暂停视频
									}
								});
						builder.setNegativeButton(getString(R.string.aliwx_suspend),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										stopVideo();
										dialog.cancel();
									}
								});
						builder.create().show();
						// Unregisters after the first prompt so further changes don't stack
						// dialogs; onStart registers it again.
						unregisterNetChange();
					}
				}
			}
		};

		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(mNetChangeReceiver, localIntentFilter);
	}

	private void unregisterNetChange() {
		if (mNetChangeReceiver != null) {
			unregisterReceiver(mNetChangeReceiver);
			mNetChangeReceiver = null;
		}
	}

	public void startVideo() {
		if (mIMTextureView != null) {
			mIMTextureView.openVideo(this);
			// Hiding the cover lets the video surface show through.
			mImgCover.setVisibility(View.GONE);
		}
	}
	public void stopVideo() {
		if (mIMTextureView != null){
			mIMTextureView.stopVideo();
		}
	}

	private void dialogNetwork() {

		WxAlertDialog.Builder builder = new WxAlertDialog.Builder(this);
		builder.setMessage(getString(R.string.aliwx_no_wifi_play_video));
		builder.setCancelable(false);
		builder.setPositiveButton(getString(R.string.aliwx_continue_play),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						// The continue button starts playback directly, without checking readiness
						// again.
						startVideo();
					}
				});
		builder.setNegativeButton(getString(R.string.aliwx_suspend),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						stopVideo();
						dialog.cancel();
					}
				});
		builder.create().show();
	}
	
}
