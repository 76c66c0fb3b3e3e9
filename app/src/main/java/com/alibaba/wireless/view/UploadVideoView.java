/*
 * A vertical layout that previews a recorded video, uploads it, and lets the user pick one of up
 * to five server screenshots as the cover. initData must run before any upload: it stores the
 * video path, takes the upload client and screenshot URL template from QupaiConfig, and loads a
 * local cover picture. An upload starts either from the encode-completion broadcast, which is
 * routed through mHandler as message 2, or from the retry button. The upload listener reports back
 * through mHandler, and on success the view fetches the screenshot URLs and downloads thumbnails
 * into imagebytes. The surface callbacks and pause keep currentPosition so playback resumes where
 * it stopped, and destroy must be called to release the player and unregister both receivers.
 */
package com.alibaba.wireless.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.GetScreenShotListener;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ImageUtils;
import com.alibaba.wireless.util.NewUploadTask;
import com.alibaba.wireless.util.RequestUrlsTask;
import com.alibaba.wireless.util.UploadStatus;
import com.alibaba.wireless.util.UploadStatusListener;
import com.alibaba.wireless.util.UploadStatusWrapper;
import com.duanqu.qupai.model.QupaiConfig;
import com.duanqu.qupai.recorder.R;
import com.taobao.video.TBUploadClient;

import java.io.File;

public class UploadVideoView extends LinearLayout implements
		View.OnClickListener {

	private static final String TAG = "UploadVideoView";

	// 记录被选中的那个背景城图地址
	private String currentUrl;

	// 封面图
	private ImageView coverImage;

	// 失败按钮
	private LinearLayout failedLinearLayout;

	/**
	 * Container of the preview, shown by setSuccessViews and replaced by the failure layout in
	 * setFailedViews.
	 */
	private FrameLayout mFrameLayout;


	// 再传一下
	private Button againUploadBtn;

	// 视频视图
	private SurfaceView surfaceView;
	/**
	 * Created with the view and reused by initVideo through reset; once destroy releases it, it
	 * must not be used again.
	 */
	private MediaPlayer mediaPlayer = new MediaPlayer();

	// 暂停的地方
	private View pausePlayButton;


	// 进度条
	private CircleProgressBar progressBar;

	// 客户端
    private TBUploadClient mUploadClient;

	// 五个截图
	private ImageView[] imageViews = new ImageView[5];
	/**
	 * The order here sets the index shared by imageViews, imagebytes and urls, so position 0 is
	 * the default cover.
	 */
	private int[] resourceIds = { R.id.imageview00, R.id.imageview01,
			R.id.imageview02, R.id.imageview03, R.id.imageview04 };
	private LinearLayout screenShotRelativeLayout;

	private Context mContext;

	private ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);

	private String videoPath;

	private String uploadId;

	/**
	 * Downloaded bytes for each thumbnail; a null slot means that image has not arrived yet, and
	 * the click handler then fetches it.
	 */
	private final byte[][] imagebytes = new byte[5][];

	/**
	 * Playback position in milliseconds, saved on pause or surface change and passed to seekTo
	 * when the surface is rebuilt; completion resets it to 0.
	 */
	private int currentPosition;

	/**
	 * Format template from QupaiConfig into which getScreenshot puts the upload id.
	 */
	private String screenShotBaseUrl;

	/**
	 * Static, so the screenshot URLs are shared by every instance of this view; null until the
	 * first screenshot request succeeds.
	 */
	private static String[] urls;

	/**
	 * Handed to NewUploadTask along with the listener, so the task and the listener callbacks read
	 * and write the same status object.
	 */
	private UploadStatusWrapper mUploadStatus = new UploadStatusWrapper(
			UploadStatus.UNSTARTED);

	/**
	 * True when the upload follows encoding; then transcoding fills the first 80 steps of the
	 * 100-step bar and the upload fills the last 20.
	 */
	private boolean isWaitEncode = true;

	private ScreenUrlListener screenUrlListener;

	/**
	 * The receivers are registered here already, so every constructed view needs a matching
	 * destroy call.
	 */
	public UploadVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.currentPosition = 0;
		this.mContext = context;
        initUI();
        registBroadcasts();
	}

	// 计算截图栏、暂停按钮和进度条的位置
    public void handleImageViewsPosition() {
            // 先进行测量布局，得到各个高度
            measure(0, 0);
            // 获取到density
            float scale = mContext.getResources().getDisplayMetrics().density;
            // 得到试图的高度
            int viewHeigth = this.getMeasuredHeight();
            // 获取到屏幕的高度
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            // 接下来计算
            int wh = (int) (wm.getDefaultDisplay().getHeight() - viewHeigth - 75.f * scale);
            // Both casts need the strip and the play button to sit directly in a FrameLayout, or
            // getLayoutParams returns another type and the cast throws.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) screenShotRelativeLayout.getLayoutParams();
            // Example: density 2, screen height 1920 px and view height 1080 px give wh = 1920 -
            // 1080 - 150 = 690, so the strip's top margin is 1080 + 345 - 80 = 1345 px.
            layoutParams.topMargin = (int) (viewHeigth + (wh / 2) - 40.f * scale);
            screenShotRelativeLayout.setLayoutParams(layoutParams);
            screenShotRelativeLayout.setBackgroundColor(0xff000000);

            TextView tv = (TextView)findViewById(R.id.textView_tip);
            tv.setTextColor(Color.parseColor("#ff7300"));

            // 暂停和进度条要放在中间
            FrameLayout.LayoutParams centerLayoutParams = (FrameLayout.LayoutParams) pausePlayButton.getLayoutParams();
            centerLayoutParams.topMargin = 0;
            centerLayoutParams.gravity = Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;
            pausePlayButton.setLayoutParams(centerLayoutParams);
            // The same params object is given to the progress bar, so both views end up centered
            // with identical layout rules.
            progressBar.setLayoutParams(centerLayoutParams);
	}

    /**
     * 先初始化界面
     */
    private void initUI() {
        // Inflated with no parent and then added to this layout at the end of initUI.
        View view = LayoutInflater.from(mContext).inflate(R.layout.multi_media_upload_video_view, null);
        // 失败试图
        failedLinearLayout = (LinearLayout)view.findViewById(R.id.failure_layout);
        againUploadBtn = (Button) view.findViewById(R.id.again_upload);
        againUploadBtn.setOnClickListener(this);
        // 成功试图
        mFrameLayout = (FrameLayout)view.findViewById(R.id.success_layout);
        // 封面图
        screenShotRelativeLayout = (LinearLayout)view.findViewById(R.id.imageViews);
        coverImage = (ImageView)view.findViewById(R.id.cover_image);
        pausePlayButton = (ImageView) view.findViewById(R.id.btn_playback);
        pausePlayButton.setOnClickListener(this);
        progressBar = (CircleProgressBar) view.findViewById(R.id.circleProgressbar);
        // Every progress value below is written on this 0 to 100 scale.
        progressBar.setMaxProgress(100);

        surfaceView = (SurfaceView)view.findViewById(R.id.surfaceview);
        // The callback builds the player once the surface exists, because initVideo hands the
        // holder to setDisplay.
        surfaceView.getHolder().addCallback(callback);
        surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the video pauses it; pause does nothing when the player is not playing.
                pause();
            }
        });
        // 初始化五个缩微试图
        for (int i = 0; i < 5; i++) {
            // Boxed copy of the loop index, so the listener knows which thumbnail was tapped.
            final Integer ii = i;
            imageViews[i] = (ImageView) view.findViewById(resourceIds[i]);
            imageViews[i].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    UTLog.pageButtonClick("performent_multimedia_click_image_start");
                    // Redraws every thumbnail: the tapped one with a frame and as the large cover,
                    // the rest as plain squares, so only one looks selected.
                    for (int i = 0; i < resourceIds.length; i++) {
                        if (v.getId() == resourceIds[i]) { // 最最关键的步骤
                            if (imagebytes[i] != null) {
                                // The selection only changes when the tapped image is already
                                // downloaded; otherwise currentUrl keeps its previous value.
                                currentUrl = urls[i];
                                coverImage.setImageBitmap(ImageUtils.Bytes2Bimap(imagebytes[i]));
                                imageViews[i].setImageBitmap(ImageUtils.getFrameBitmap(
                                        mContext, imagebytes[i]));
                            }
                        } else {
                            if (imagebytes[i] != null) {
                                imageViews[i].setImageBitmap(ImageUtils
                                        .getSquareBimap(imagebytes[i]));
                            }
                        }
                    }
                    // If the tapped thumbnail has a URL but no bytes yet, it is fetched now and
                    // drawn framed when it arrives; the cover and currentUrl are not updated in
                    // that case.
                    if (urls != null
                            && urls[ii] != null && imagebytes[ii] == null) {
                        final ImageView imageview = imageViews[ii];
                        imageService.asynDownloadImageData(
                                urls[ii], new ImageDataListener() {

                                    @Override
                                    public void onResponse(byte[] data,
                                                           boolean isImmediate) {
                                        // Stored before posting, so the runnable on the handler
                                        // thread reads the new bytes.
                                        imagebytes[ii] = data;
                                        mHandler.post(new Runnable() {

                                            @Override
                                            public void run() {
                                                imageview
                                                        .setImageBitmap(ImageUtils
                                                                .getFrameBitmap(
                                                                        mContext,
                                                                        imagebytes[ii]));
                                            }
                                        });
                                    }
                                });
                    }

                    UTLog.pageButtonClick("performent_multimedia_click_image_end");
                }
            });
        }

        setOrientation(LinearLayout.VERTICAL);
        this.addView(view);
    }

	// 初始化界面需要的参数，主要是视频路径和上传组件初始化参数
	public void initData(boolean isWaitEncode, String videoPath) {
		// Must run before startUploadFile, which uses videoPath and mUploadClient.
		this.videoPath = videoPath;
		this.isWaitEncode = isWaitEncode;
		// 获取上传插件
		screenShotBaseUrl = QupaiConfig.getPicAdd();
		mUploadClient = TBUploadClient.getInstance();
		// 初始化上传组件
        mUploadClient.upSetUploadEnv(QupaiConfig.getUploadEnv());
		initCoverImage();

	}

	// 初始化封面图
	private void initCoverImage() {
        UTLog.pageButtonClick("performent_multimedia_init_coverimage_start");
		// Looks for a picture at the video path plus a .jpg suffix, for example /x/v.mp4 becomes
		// /x/v.mp4.jpg.
		final String picPath = videoPath + ".jpg";
        AliThreadPool.runInBackground(new Runnable() {
			@Override
			public void run() {
				try {
					// Waits 500 ms on the background thread before checking for the file; an
					// interrupt only prints the trace and the method goes on.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				final File file = new File(picPath);
				// When no picture exists, the cover stays empty and nothing is reported.
				if (file.exists()) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					// Decodes at half width and half height, which is a quarter of the pixels.
					options.inSampleSize = 2;
					final Bitmap bm = BitmapFactory.decodeFile(picPath, options);
                    // The bitmap is posted through Handler_ rather than set from the worker
                    // thread.
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            coverImage.setImageBitmap(bm);
                        }
                    });

				}

			}
		});
        UTLog.pageButtonClick("performent_multimedia_init_coverimage_end");
	}

    // 初始化视频最主要
	private void initVideo(final int msec) {
        // 绑定mediaplayer
		// 如果能存在
		File file = new File(videoPath);

		// A missing file leaves the player untouched, with no listeners set.
		if (file.exists()) {
			try {
				// reset returns the player to idle so it can take a new data source, also on the
				// second and later surfaces.
				mediaPlayer.reset();
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setDataSource(file.getAbsolutePath());
				mediaPlayer.setDisplay(surfaceView.getHolder());
				// prepare is synchronous; a failure is only printed, and the listeners below are
				// still set.
				mediaPlayer.prepare();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Shows the play button and jumps to msec, the position saved before the surface went
			// away.
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
				public void onPrepared(MediaPlayer arg0) {
					pausePlayButton.setVisibility(View.VISIBLE);
                    // 跳到上次播放的位置
					mediaPlayer.seekTo(msec);
				}
			});

			// At the end of the video, the play button and screenshot strip come back, and the
			// next rebuild starts from 0.
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
				public void onCompletion(MediaPlayer arg0) {
					pausePlayButton.setVisibility(View.VISIBLE);
					screenShotRelativeLayout.setVisibility(View.VISIBLE);
					currentPosition = 0;
                }
			});
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
				public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
                    // Rebuilds the player from the start; returning false tells MediaPlayer the
                    // error was not handled, which makes it call the completion listener.
                    initVideo(0);
                    return false;
                }
			});
        }
	}

    // 暂停播放
	private void pause() {
		// Saves the position so a rebuilt surface resumes from it, and shows the cover and strip
		// again over the video.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			currentPosition = mediaPlayer.getCurrentPosition();
			pausePlayButton.setVisibility(View.VISIBLE);
			screenShotRelativeLayout.setVisibility(View.VISIBLE);
			coverImage.setVisibility(View.VISIBLE);
        }
	}

	private SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {

		@Override
		public void surfaceChanged(SurfaceHolder holder, int arg1, int arg2,
                                   int arg3) {
            // When the surface changes during playback, the position is kept and the player
            // stopped; surfaceCreated later prepares it again at that position.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				currentPosition = mediaPlayer.getCurrentPosition();
                mediaPlayer.stop();
            }
        }

        // Each new surface rebuilds the player at currentPosition, which is what brings up the
        // play button.
        @Override
		public void surfaceCreated(SurfaceHolder holder) {
            // 视频初始化是为了弹出暂停按钮
            initVideo(currentPosition);
		}

        @Override
		public void surfaceDestroyed(SurfaceHolder arg0) {
		}
	};

    // 外部生命周期
	public void registBroadcasts() {
        // Registered with the view's context; destroy undoes both, and unregistering a receiver
        // twice throws IllegalArgumentException.
        mContext.registerReceiver(_ProgressReceiver, new IntentFilter("com.qupai.action.TRANSCODE_PROGRESS"));
        mContext.registerReceiver(_CompletionReceiver, new IntentFilter("com.qupai.action.ENCODE_COMPLETION"));
	}
	
	/**
	 * Releases the player, after which it cannot be restarted, and unregisters both receivers, so
	 * it belongs at the point the view is discarded and only once.
	 */
	public void destroy() {
		if(mediaPlayer != null) {
			mediaPlayer.release();
		}
		mContext.unregisterReceiver(_ProgressReceiver);
		mContext.unregisterReceiver(_CompletionReceiver);
	}

    @Override
	public void onClick(View v) {
        // The play button hides the overlays and starts playback; the retry button restores the
        // preview layout and uploads again.
        if (v.getId() == R.id.btn_playback) {
			pausePlayButton.setVisibility(View.GONE);
			failedLinearLayout.setVisibility(View.GONE);
			coverImage.setVisibility(View.GONE);
			mediaPlayer.start();
        } else if (v.getId() == R.id.again_upload) {
			setSuccessViews();
			startUploadFile();
		}
	}

    // 转码进度的广播接收器
    private final BroadcastReceiver _ProgressReceiver = new BroadcastReceiver() {
        // Maps transcode progress onto the first 80 steps of the bar; for example, 50 becomes 50 *
        // 80 / 100 = 40.
        @Override
        public void onReceive(Context context, Intent intent) {
            // intent数据进行转换
            // 自带更新UI
            progressBar.setProgressNotInUiThread(intent.getExtras().getInt("progress") * 80 / 100);
        }
    };

    // 编码完成的广播接收器
    private final BroadcastReceiver _CompletionReceiver = new BroadcastReceiver() {
        // Posts message 2 so startUploadFile runs on the handler's thread, and moves the bar to
        // 80, the point where the upload takes over.
        @Override
        public void onReceive(Context context, Intent intent) {
            // 如果编码完成了，开始上传到服务器，放到子线程中执行
            Message msg = new Message();
            msg.what = 2;
            mHandler.sendMessage(msg);
            // 设置到开始上传的时候了
            progressBar.setProgressNotInUiThread(80);
        }
    };

	/**
	 * Used both after a successful upload and before a retry, so a retry starts from the preview
	 * layout.
	 */
	public void setSuccessViews() {
		failedLinearLayout.setVisibility(View.GONE);
		mFrameLayout.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		coverImage.setVisibility(View.VISIBLE);
		surfaceView.setVisibility(View.VISIBLE);
		pausePlayButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Swaps the preview container for the failure layout with its retry button.
	 */
	public void setFailedViews() {
		failedLinearLayout.setVisibility(View.VISIBLE);
		mFrameLayout.setVisibility(View.GONE);
	}
	/**
	 * Created on the thread that builds the view and bound to its looper; it acts on what codes 0
	 * (upload finished), 5 (upload error) and 2 (encoding finished), and other codes do nothing.
	 */
	private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 0) {
				setSuccessViews();
                // 上传成功，开始下载缩略图
				getScreenshot();
            } else if (msg.what == 5){
				setFailedViews();
            } else if (msg.what == 2) {
				startUploadFile();
            }
        }
    };

	/**
	 * Runs NewUploadTask on a background thread; the listener callbacks only set the status, write
	 * the bar through its off-thread setter, or send messages to mHandler.
	 */
	public void startUploadFile() {
		// 创建多线程执行上传
		UploadStatusListener listener = new UploadStatusListener() {

                    @Override
                    public void onStart() {
						// The status goes into the same wrapper NewUploadTask holds, and message 4
						// is sent as well.
						mUploadStatus.setUploadStatus(UploadStatus.STARTED);
						mHandler.sendEmptyMessage(4);
            }

                    @Override
                    public void onPause() {
						mUploadStatus.setUploadStatus(UploadStatus.PAUSED);
						mHandler.sendEmptyMessage(4);
                    }

                    @Override
                    public void onFinish(String vid) {
						// The id is stored before message 0 because getScreenshot formats the
						// screenshot URL with it.
						setUploadId(vid);
						mUploadStatus.setUploadStatus(UploadStatus.FINISHED);
                        Message msg = new Message();
                        msg.what = 0;
                        mHandler.sendMessage(msg);
                    }

                    // With waiting, 500 maps to 500 * 20 / 1000 + 80 = 90 and 1000 maps to 100;
                    // without waiting, 500 maps to 50, so the upload alone fills the bar.
                    @Override
                    public void onProgress(int progress) {
                        // 如果是等待编码
						if (isWaitEncode) {
                            // 上传成功占20%
							progressBar.setProgressNotInUiThread(progress * 20 / 1000 + 80);
                        } else { // 如果是不等待编码
							progressBar.setProgressNotInUiThread(progress / 10);
                        }

                    }

                    @Override
                    public void onError(int errorCode) {
						// The error code travels in arg1, while the handler only switches to the
						// failure layout.
						Message msg = mHandler.obtainMessage();
                        msg.what = 5;
                        // 同时把错误码发出去
						msg.arg1 = errorCode;
						mHandler.sendMessage(msg);
                    }
                };
		// Uses videoPath and mUploadClient from initData, so that call must come first.
		NewUploadTask uploadTask = new NewUploadTask(mUploadClient, new File(videoPath), listener,
				mUploadStatus);
		AliThreadPool.runInBackground(uploadTask);
	}

	/**
	 * Null until a thumbnail is chosen or the first screenshot URL arrives.
	 */
	public String getSelectedUrl() {
		return currentUrl;
	}

	/**
	 * Requests the screenshot URL list for uploadId, then downloads each image into imagebytes and
	 * draws it; index 0 gets the framed look because it is the default currentUrl.
	 */
	private void getScreenshot() {
		GetScreenShotListener listener = new GetScreenShotListener() {
                    @Override
                    public void onSuccess(String[] urls) {
                        // A null list is ignored, leaving urls, currentUrl and the listener
                        // untouched.
                        if (urls == null)
							return;
                        if (screenUrlListener != null) {
							screenUrlListener.onSuccess();
                        }
						// Stored before the downloads start, so thumbnail clicks can already use
						// the URLs.
						UploadVideoView.urls = urls;
						currentUrl = urls[0];
                        // 展示出来
                        for (int i = 0; i < urls.length; i++) {
                            // URL i goes to thumbnail i and to byte slot i.
                            final ImageView imageview = imageViews[i];
                            final Integer _i = i;
                            imageService.asynDownloadImageData(urls[i], new ImageDataListener() {

                                @Override
                                public void onResponse(byte[] data, boolean isImmediate) {
                                    imagebytes[_i] = data;

                                    mHandler.post(new Runnable() {

                                        @Override
                                        public void run() {
                                            if (_i == 0) {
                                                imageview.setImageBitmap(ImageUtils
                                                        .getFrameBitmap(mContext,
                                                                imagebytes[_i]));
                                            } else {
                                                imageview.setImageBitmap(ImageUtils.getSquareBimap(imagebytes[_i]));
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    }

                    // A failed request leaves the strip empty and the listener uncalled.
                    @Override
                    public void onFailed() {
                    }
                };
		RequestUrlsTask mTask = new RequestUrlsTask(listener);
		// screenShotBaseUrl must hold a format specifier that takes the upload id.
		String url = String.format(screenShotBaseUrl, uploadId);
		mTask.execute(url);

	}

	public String getUploadId() {
		return uploadId;
	}

	public void setUploadId(String uploadId) {
		this.uploadId = uploadId;
	}

	/**
	 * The listener is called when the screenshot URLs arrive, before any thumbnail is downloaded.
	 */
	public void setScreenUrlListener(ScreenUrlListener screenUrlListener) {
		this.screenUrlListener = screenUrlListener;
	}

	public static interface ScreenUrlListener {
		public void onSuccess();
	}
}
