/*
 * A RelativeLayout video player that shows a cover image, a play/pause button, a download progress
 * wheel and a failure icon over one of several video views. loadVideo turns the URL into a local
 * file, a cached download or a fresh HTTP(S) download, or else hands it straight to
 * prepareMediaSource. prepareMediaSource builds a Uri, gives it to the active player and sets
 * isVideoReady. That flag gates start, pause, isPlaying, stopPlayback and getVideoLocalPath, so
 * calls made before preparation do nothing. Each player operation goes to the first non-null video
 * view, and IMMediaController drives that same player through getMediaPlayerControl.
 */
package com.taobao.message.uibiz.mediaviewer.view.videoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.Toast;

import anetwork.channel.download.DownloadManager;

import com.alibaba.wireless.R;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MD5Util;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.URLUtil;
import com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex.IXVideoPlayer;
import com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex.listener.OnControlListener;
import com.taobao.message.uibiz.mediaviewer.view.videoplayer.player.IMMediaController;
import com.taobao.message.uibiz.mediaviewer.view.videoplayer.player.MediaSource;
import com.taobao.message.uibiz.mediaviewer.view.videoplayer.player.MediaSourceUtils;
import com.taobao.message.uibiz.mediaviewer.view.videoplayer.player.RotateVideoView;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.io.File;

public class IMVideoView extends RelativeLayout implements IXVideoPlayer,
        View.OnClickListener {

    private final static String TAG = "IMVideoView";
    /**
     * Inflating with attachToRoot true returns this layout itself, so every child lookup goes
     * through it.
     */
    private View curVideoView;//当前使用的videoview

    private ImageView playButton;//播放按钮
    private ImageView downloadFail;//下载失败
    private SectorProgressWheel downloadProgress;//下载中
    private TUrlImageView videoCover;
    /**
     * video
     **/
    private RotateVideoView rotateVideoView;
    /**
     * initView sets only one of these views, chosen by SDK level. Each player call checks them in
     * a fixed order and uses the first non-null one.
     */
    private com.taobao.message.uibiz.mediaviewer.view.videoplayer.player.VideoView customizeVideoView;
    private android.widget.VideoView nativeVideoView;
    private IMMediaController mMediaController;

    /**
     * Last URLs given to loadVideo, which compares against them to skip a reload. A download or a
     * cache hit later overwrites mVideoUrl with the local file path, which getVideoLocalPath
     * returns.
     */
    private String mPicUrl;
    private String mVideoUrl;
    /**
     * Set by prepareMediaSource and cleared by resetAllStatus. While it is false, start, pause and
     * stopPlayback do nothing and isPlaying reports false.
     */
    private boolean isVideoReady = false;

    private OnControlListener controlListenter;

    /**
     * Not changed anywhere in this class; showPlayBtn and hidePlayBtn act only while it is true.
     */
    private boolean isNeedPlayBtn = true;

    public IMVideoView(Context context) {
        super(context);
        initView(context);
    }

    public IMVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public IMVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * A null context returns before inflation and leaves every view field null. The inflater uses
     * the application context, not the one passed in. SDK 29 and above uses Android's VideoView,
     * and lower levels use the custom view. setupVideoPlayListener runs after
     * setDefaultOnPreparedListener, so its prepared listeners are installed last.
     */
    private void initView(Context context) {
        if (context == null) {
            return;
        }
        curVideoView = LayoutInflater.from(Env.getApplication()).inflate(R.layout.alimp_video_layout, this, true);
        videoCover = curVideoView.findViewById(R.id.aliwx_video_cover);


        playButton = (ImageView) curVideoView.findViewById(R.id.aliwx_play_button);
        downloadFail = curVideoView.findViewById(R.id.aliwx_download_fail);
        downloadProgress = curVideoView.findViewById(R.id.aliwx_download_ing);

        if (Build.VERSION.SDK_INT >= 29) {
            nativeVideoView = curVideoView.findViewById(R.id.aliwx_native_video_view);
            nativeVideoView.setVisibility(VISIBLE);
        } else {
            customizeVideoView = curVideoView.findViewById(R.id.aliwx_customize_video_view);
            customizeVideoView.setVisibility(VISIBLE);
        }


        mMediaController = new IMMediaController(context);

        setDefaultOnPreparedListener();
        initPlayBtn();
        setupAbutVideo();
        setupVideoPlayListener();
    }

    /**
     * 初始化播放按钮(点击监听等)
     */
    private void initPlayBtn() {
        playButton.setOnClickListener(this);
    }

    /**
     * Hooks the available view's prepare event to onForegroundPrepared. Android's VideoView keeps
     * a single prepared listener, so on that path setupVideoPlayListener later replaces this one.
     */
    private void setDefaultOnPreparedListener() {
        if (nativeVideoView != null) {
            // 视频播放器异步加载完成后执行的动作
            nativeVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    onForegroundPrepared();
                }
            });
        } else if (customizeVideoView != null) {
            // 视频播放器异步加载完成后执行的动作
            customizeVideoView.setOnPreparedListener(new com.taobao.message.uibiz.mediaviewer.view.videoplayer.player.MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(com.taobao.message.uibiz.mediaviewer.view.videoplayer.player.MediaPlayer mediaPlayer) {
                    onForegroundPrepared();
                }
            });
        } else if (rotateVideoView != null) {
            rotateVideoView.setOnPreparedListener(new com.taobao.message.uibiz.mediaviewer.view.videoplayer.player.MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(com.taobao.message.uibiz.mediaviewer.view.videoplayer.player.MediaPlayer mediaPlayer) {
                    onForegroundPrepared();
                }
            });
        }
    }

    /**
     * 绑定播放控制条
     */
    private void setupAbutVideo() {
        // The controller starts disabled and hidden. The prepare listeners enable it, and the
        // error listeners disable it again.
        mMediaController.setAnchorView(IMVideoView.this);
        if (getMediaPlayerControl() != null) {
            mMediaController.setMediaPlayer(getMediaPlayerControl());
            mMediaController.setParent(IMVideoView.this);
            mMediaController.setEnabled(false);
            // During playback the play button follows the control bar: it appears with a pause
            // icon when the bar shows and disappears when the bar hides. While paused, the bar
            // does not affect the button.
            mMediaController.addControllBarListener(new IMMediaController.ControllBarListener() {
                @Override
                public void onShow() {
                    if (isPlaying()) {
                        showPlayBtn();
                    }

                }

                @Override
                public void onHide() {
                    if (isPlaying()) {
                        hidePlayBtn();
                    }

                }
            });
        }
        mMediaController.hide();
    }

    /**
     * On prepare, playback starts on its own through playVideo and the controller is enabled. On
     * completion the play button returns with the play icon. On error the controller is disabled.
     */
    private void setupVideoPlayListener() {
        if (customizeVideoView != null) {
            customizeVideoView.setOnPreparedListener(new com.taobao.message.uibiz.mediaviewer.view.videoplayer.player.MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(com.taobao.message.uibiz.mediaviewer.view.videoplayer.player.MediaPlayer mediaPlayer) {
                    onForegroundPrepared();
                    showPlayBtn();
                    playVideo();
                    mMediaController.setEnabled(true);
                }
            });

            customizeVideoView.setOnErrorListener(new com.taobao.message.uibiz.mediaviewer.view.videoplayer.player.MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(
                        com.taobao.message.uibiz.mediaviewer.view.videoplayer.player.MediaPlayer mediaPlayer,
                        int what, int extra) {
                    mMediaController.setEnabled(false);
                    return true;
                }
            });

            customizeVideoView.setOnCompletionListener(new com.taobao.message.uibiz.mediaviewer.view.videoplayer.player.MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(com.taobao.message.uibiz.mediaviewer.view.videoplayer.player.MediaPlayer mediaPlayer) {
                    showPlayBtn();
                }
            });
        } else if (nativeVideoView != null) {
            nativeVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    showPlayBtn();
                    playVideo();
                    mMediaController.setEnabled(true);
                }
            });

            nativeVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what,
                                       int extra) {
                    mMediaController.setEnabled(false);
                    // Returning true marks the error as handled, which keeps Android's VideoView
                    // from showing its own error dialog.
                    return true;
                }
            });

            nativeVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    showPlayBtn();
                }
            });
        } else if (rotateVideoView != null) {
            rotateVideoView.setOnPreparedListener(new com.taobao.message.uibiz.mediaviewer.view.videoplayer.player.MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(com.taobao.message.uibiz.mediaviewer.view.videoplayer.player.MediaPlayer mediaPlayer) {
                    showPlayBtn();
                    playVideo();
                    mMediaController.setEnabled(true);
                }
            });

            rotateVideoView.setOnErrorListener(new com.taobao.message.uibiz.mediaviewer.view.videoplayer.player.MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(
                        com.taobao.message.uibiz.mediaviewer.view.videoplayer.player.MediaPlayer mediaPlayer,
                        int what, int extra) {
                    mMediaController.setEnabled(false);
                    return true;
                }
            });

            rotateVideoView.setOnCompletionListener(new com.taobao.message.uibiz.mediaviewer.view.videoplayer.player.MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(com.taobao.message.uibiz.mediaviewer.view.videoplayer.player.MediaPlayer mediaPlayer) {
                    showPlayBtn();
                }
            });
        }
    }

    /**
     * Checks the custom view before the native one. Returns null when no video view was found, and
     * setupAbutVideo then leaves the controller unbound.
     */
    public MediaController.MediaPlayerControl getMediaPlayerControl() {
        if (customizeVideoView != null) {
            return customizeVideoView;
        } else if (nativeVideoView != null) {
            return nativeVideoView;
        } else if (rotateVideoView != null) {
            return rotateVideoView;
        }

        return null;
    }

    /**
     * 重置视频播放的所有状态
     */
    private void resetAllStatus() {
        // stopPlayback runs before isVideoReady is cleared, so the old player is stopped here.
        stopPlayback();
        isVideoReady = false;
        hidePlayBtn();
        downloadProgress.setVisibility(GONE);
        downloadFail.setVisibility(GONE);
        videoCover.setVisibility(VISIBLE);
    }

    /**
     * 显示播放按钮
     */
    public void showPlayBtn() {
        // The icon reflects the player state at call time: pause while playing, play otherwise.
        // Call this after the player state has changed.
        if (isNeedPlayBtn && playButton != null) {
            if (Env.isDebug()) {
                MessageLog.i(TAG, "showPlayBtn()");
            }
            //根据当前isPlaying状态设置图标
            if (isPlaying()) {
                playButton.setImageResource(R.drawable.aliwx_player_pausebtn);
            } else {
                playButton.setImageResource(R.drawable.aliwx_player_playbtn);
            }
            playButton.setVisibility(VISIBLE);
        }
    }

    /**
     * 隐藏播放按钮
     */
    public void hidePlayBtn() {
        if (isNeedPlayBtn && playButton != null) {
            if (Env.isDebug()) {
                MessageLog.i(TAG, "hidePlayBtn()");
            }
            playButton.setVisibility(GONE);
        }
    }

    private void showDownloadFailState() {
        downloadFail.setVisibility(VISIBLE);
        downloadProgress.setVisibility(GONE);
    }

    /**
     * 异步下载视频
     */
    private void asyncDownloadVideo(final String videoUrl) {
        // mVideoUrl is set to the remote URL first, so the success handler can tell whether this
        // view has since moved to another video. The cache name is MD5Util's string for the URL
        // plus the URL's file extension, the same path loadVideo checks for a cache hit. For a URL
        // ending in .mp4, the file is that string followed by .mp4.
        mVideoUrl = videoUrl;
        File targetFile = new File(Env.getApplication().getCacheDir(), MD5Util.getInstance().getMD5String(videoUrl) + "." + MimeTypeMap.getFileExtensionFromUrl(videoUrl));

        DownloadManager.a_2.a.b(videoUrl, targetFile.getParent(), targetFile.getName(),
                new DownloadManager.DownloadListener() {
                    @Override
                    public void onProgress(int id, final long pos, final long total) {
                        // Download callbacks are posted to the view's thread before they touch any
                        // child view.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (downloadProgress == null) {
                                    return;
                                }
                                downloadProgress.setVisibility(VISIBLE);
                                // Percent as a float: 3 MB received of 12 MB gives 25.
                                downloadProgress.setProgress(pos * 1.0f / total * 100);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(int id, final String imagePath) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                // Ignores a download for an earlier URL. For the current URL, it
                                // switches mVideoUrl to the downloaded file path and prepares it.
                                if (!TextUtils.equals(mVideoUrl, videoUrl)) {
                                    return;
                                }
                                mVideoUrl = imagePath;
                                prepareMediaSource();
                                downloadFail.setVisibility(GONE);
                                downloadProgress.setVisibility(GONE);
                            }
                        });
                    }

                    @Override
                    public void onFail(int id, final int statCode, final String error) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                downloadFail.setVisibility(VISIBLE);
                                downloadProgress.setVisibility(GONE);
                                // 403 and 404 also show a toast with the expired-video message;
                                // other failures only show the icon.
                                if (statCode == 404 || statCode == 403) {
                                    Toast.makeText(Env.getApplication(), R.string.video_already_expires, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 准备好对应视频的MediaSource, 等待用户点击play按钮
     */
    private void prepareMediaSource() {
        if (Env.isDebug()) {
            MessageLog.i(TAG, "prepareMediaSource()");
        }
        // Marks the video ready for start, pause, isPlaying and getVideoLocalPath.
        isVideoReady = true;
        Uri videoUri = null;
        // Only at API level Q (29), a URL with the video scheme maps to a MediaStore external
        // video Uri built from its id query parameter. For example, id=42 gives that content Uri
        // with 42 appended. Anything else, or a parse failure, falls back to treating mVideoUrl as
        // a file path.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            try {
                Uri uri = Uri.parse(mVideoUrl);
                String id = uri.getQueryParameter("id");
                if (TextUtils.equals(uri.getScheme(), "video")) {
                    videoUri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                    MessageLog.e(TAG, "video写入完成");
                }
            } catch (Exception e) {
                MessageLog.e(TAG, e);
            }
        }
        if (videoUri == null) {
            try {
                videoUri = Uri.fromFile(new File(mVideoUrl));
            } catch (Exception e) {
                MessageLog.e(TAG, e);
            }
        }
        // If neither Uri could be built, the failure icon is shown on a later UI pass.
        if (videoUri == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    showDownloadFailState();
                }
            });
            return;
        }
        // Android's VideoView takes the Uri directly; the custom views need it wrapped in a
        // MediaSource first.
        if (nativeVideoView != null) {
            nativeVideoView.setVideoURI(videoUri);
            nativeVideoView.requestFocus();
        } else {
            MediaSource source = MediaSourceUtils.uriToMediaSource(Env.getApplication(), videoUri);
            if (customizeVideoView != null) {
                customizeVideoView.setVideoSource(source);
            } else if (rotateVideoView != null) {
                rotateVideoView.setVideoSource(source);
            }
        }
        showPlayBtn();
    }

    /**
     * 前台线程播放准备工作
     */
    private void onForegroundPrepared() {
        // Runs through post. It shows the cover again with mPicUrl only when nothing is playing,
        // then refreshes the button icon.
        post(new Runnable() {
            @Override
            public void run() {
                if (videoCover != null && !isPlaying()) {
                    videoCover.setVisibility(VISIBLE);
                    videoCover.setImageUrl(mPicUrl);
                }
                showPlayBtn();
            }

        });
    }

    /**
     * 检查播放状态, 切换播放/暂停
     */
    private void checkPlayVideo() {
        // Toggles playback. Only the pause branch notifies the control listener here; the start
        // notification happens inside playVideo.
        if (isPlaying()) {
            pause();
            if (controlListenter != null) {
                controlListenter.pause();
            }
        } else {
            playVideo();
        }
    }

    /**
     * 播放
     */
    public void playVideo() {
        // Does nothing while already playing, so a repeated tap or prepare callback does not
        // restart the video.
        if (!isPlaying()) {
            start();
            if (controlListenter != null) {
                controlListenter.start();
            }
        }
    }

    public void pause() {
        if (Env.isDebug()) {
            MessageLog.i(TAG, "pause()");
        }
        if (!isVideoReady) {
            //准备未就绪
            return;
        }
        if (customizeVideoView != null) {
            customizeVideoView.pause();
        } else if (nativeVideoView != null) {
            nativeVideoView.pause();
        } else if (rotateVideoView != null) {
            rotateVideoView.pause();
        }
        // The player has paused, so showPlayBtn now picks the play icon.
        showPlayBtn();
    }

    public void start() {
        if (Env.isDebug()) {
            MessageLog.i(TAG, "start()");
        }
        if (!isVideoReady) {
            //准备未就绪
            MessageLog.i(TAG, "start() 视频没有准备好");
            return;
        }
        // The button and cover are hidden before starting so the video surface is visible.
        hidePlayBtn();
        videoCover.setVisibility(GONE);
        if (customizeVideoView != null) {
            customizeVideoView.start();
        } else if (nativeVideoView != null) {
            nativeVideoView.start();
        } else if (rotateVideoView != null) {
            rotateVideoView.start();
        }
    }

    @Override
    public boolean isPlaying() {
        boolean isVideoPlaying = false;
        // Before preparation this reports false without asking any video view.
        if (!isVideoReady) {
            return isVideoPlaying;
        }
        if (customizeVideoView != null) {
            isVideoPlaying = customizeVideoView.isPlaying();
        } else if (nativeVideoView != null) {
            isVideoPlaying = nativeVideoView.isPlaying();
        } else if (rotateVideoView != null) {
            isVideoPlaying = rotateVideoView.isPlaying();
        }
        return isVideoPlaying;
    }

    @Override
    public void onClick(View v) {
        // Only the play button registers this listener, so a tap toggles between play and pause.
        checkPlayVideo();
    }

    @Override
    public void loadVideo(String picUrl, String videoUrl) {
        if (Env.isDebug()) {
            MessageLog.i(TAG, "loadVideo() picUrl=" + picUrl + " videoUrl=" + videoUrl);
        }
        // A null or empty video URL becomes empty, so it can be compared with the empty mVideoUrl
        // left by stopPlayback.
        if (TextUtils.isEmpty(videoUrl)) {
            videoUrl = "";
        }

        // The same cover and video as last time returns without a reload. After a download or
        // cache hit, mVideoUrl holds the local path, so repeating the call with the remote URL
        // does not match and reloads.
        if (TextUtils.equals(picUrl, mPicUrl) && TextUtils.equals(videoUrl, mVideoUrl)) {
            return;
        }
        //预先重置播放器状态
        resetAllStatus();
        mPicUrl = picUrl;
        mVideoUrl = videoUrl;
        videoCover.setImageUrl(picUrl);

        // Lookup order: an existing local file, then a cached download, then an HTTP(S) download,
        // then anything else handed straight to prepareMediaSource.
        if (!TextUtils.isEmpty(videoUrl) && new File(videoUrl).isFile()) {
            //是本地视频
            mVideoUrl = videoUrl;
            prepareMediaSource();
            return;
        }

        // Built the same way as the target file in asyncDownloadVideo, so a finished download
        // counts as a cache hit here.
        String cachePath = new File(Env.getApplication()
                .getCacheDir(), MD5Util.getInstance().getMD5String(videoUrl) + "." + MimeTypeMap.getFileExtensionFromUrl(videoUrl)).getAbsolutePath();
        if (!TextUtils.isEmpty(cachePath) && new File(cachePath).isFile()) {
            //有缓存
            mVideoUrl = new File(cachePath).getAbsolutePath();
            prepareMediaSource();
            return;
        }

        String scheme = URLUtil.getScheme(videoUrl);
        if (!TextUtils.isEmpty(scheme) && (scheme.compareToIgnoreCase("http") == 0
                || scheme.compareToIgnoreCase("https") == 0)) {
            //url是http或https
            asyncDownloadVideo(videoUrl);
            return;
        }
        // Any other scheme, such as the video form that prepareMediaSource maps at API level Q, is
        // prepared on a later UI pass.
        post(new Runnable() {
            @Override
            public void run() {
                prepareMediaSource();
            }
        });
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void showMediaController() {
        // mMediaController is null only if initView returned early on a null context.
        if (mMediaController == null) {
            return;
        }
        mMediaController.show();
    }

    @Override
    public boolean isShowingMediaController() {
        if (mMediaController == null) {
            return false;
        }
        return mMediaController.isShowing();
    }

    @Override
    public void hideMediaController() {
        if (mMediaController == null) {
            return;
        }
        mMediaController.hide();
    }

    @Override
    public void stopPlayback() {
        if (Env.isDebug()) {
            MessageLog.i(TAG, "stopPlayback()");
        }
        // The URLs are cleared even when not ready, so a following loadVideo with real URLs
        // reloads instead of being skipped.
        mVideoUrl = "";
        mPicUrl = "";
        if (!isVideoReady) {
            //准备未就绪
            return;
        }
        if (customizeVideoView != null) {
            customizeVideoView.stopPlayback();
        } else if (nativeVideoView != null) {
            nativeVideoView.stopPlayback();
        } else if (rotateVideoView != null) {
            rotateVideoView.stopPlayback();
        }
    }

    @Override
    public String getVideoLocalPath() {
        // Empty until prepared. Afterwards it is the local or cached file path for a downloaded or
        // cached video, and the URL as given otherwise.
        if (!isVideoReady) {
            return "";
        }
        return mVideoUrl;
    }

    @Override
    public void setVideoClickListener(OnClickListener listener) {
    }

    @Override
    public void setVideoLongClickListener(OnLongClickListener listener) {
    }

    @Override
    public void setOnControlListener(OnControlListener listener) {
        controlListenter = listener;
    }


}
