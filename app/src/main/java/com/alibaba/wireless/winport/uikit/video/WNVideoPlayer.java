/*
 * Video player view that builds a black container holding a texture view, a bottom
 * WNMediaController and a top WNVideoToolBar. It plays the "sd" URL of a WNVideo through
 * WNEmbedVideoView and implements IWNVideoPlayer so those bars can drive it. Playback opens once
 * the texture surface exists: at once on Wi-Fi, otherwise after a confirmation dialog. While the
 * window is visible, a connectivity receiver pauses playback and asks again if Wi-Fi is lost. Full
 * screen moves the container into the activity's content view in landscape with sound, and leaving
 * moves it back in portrait, muted.
 */
package com.alibaba.wireless.winport.uikit.video;

import com.alibaba.wireless.mellerel.uikit.video.WNVideoContainer;
import com.alibaba.wireless.mellerel.uikit.video.WNTextureView;
import com.alibaba.wireless.mellerel.uikit.video.WNEmbedVideoView;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.winport.R;
import com.alibaba.wireless.video.util.NetWorkUtil;
import com.alibaba.wireless.mellerel.mtop.index.model.base.shop.video.WNVideo;
import com.alibaba.wireless.mellerel.uikit.video.protocol.IWNOnCompletionListener;
import com.alibaba.wireless.mellerel.uikit.video.protocol.IWNOnPreparedListener;
import com.alibaba.wireless.mellerel.uikit.video.protocol.IWNOnProgressListener;
import com.alibaba.wireless.mellerel.uikit.video.protocol.IWNOnSurfaceCreateListener;
import com.alibaba.wireless.mellerel.uikit.video.protocol.IWNOnVideoSizeListener;
import com.alibaba.wireless.winport.uikit.video.protocol.IWNVideoPlayer;

public class WNVideoPlayer extends FrameLayout implements View.OnClickListener, IWNVideoPlayer {
    /**
     * Null when the "sd" URL is empty; every player call below checks for that.
     */
    private WNEmbedVideoView mVideoView;
    private WNTextureView mTextureView;
    private AlibabaImageView mAlibabaImageView;

    private WNMediaController mMediaController;
    private WNVideoToolBar mVideoToolBar;

    /**
     * Set and given audio focus in init. stopVideo and clear set it to null, after which setMute
     * and changeVolume do nothing and the volume getters return 0.
     */
    private AudioManager mAudioManager;

    /**
     * Holds all the video UI and is moved between this view and the activity's content view when
     * full screen changes.
     */
    private RelativeLayout mVideoContainer;

    /**
     * Guards enter and exit so each runs only from the opposite state; it is set only after the
     * container has actually moved.
     */
    private boolean mIsFullScreen;

    /**
     * Non-null only between registerNetWorkChange and unRegisterNetworkChanged.
     */
    private BroadcastReceiver mNetChangeReceiver = null;

    /**
     * init runs before the image view is stored and throws NullPointerException for a null video
     * or a null or empty URL map. The image view is only read later, in the progress callback.
     */
    public WNVideoPlayer(@NonNull Context context, WNVideo signVideo, AlibabaImageView alibabaImageView) {
        super(context);
        init(context, signVideo);
        this.mAlibabaImageView = alibabaImageView;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Ties the Wi-Fi watcher to window visibility, so no connectivity broadcasts are handled
        // while the window is hidden.
        if (visibility == View.VISIBLE) {
            registerNetWorkChange();
        } else {
            unRegisterNetworkChanged();
        }
    }

    @Override
    public void start() {
        if (mVideoView != null) {
            mVideoView.start();
        }
        // Keeps the play button's selected state in step when playback starts from outside the
        // controller, such as from the dialogs.
        if (mMediaController != null && mMediaController.getPlay() != null) {
            mMediaController.getPlay().setSelected(true);
        }
    }

    @Override
    public void pause() {
        if (mVideoView != null) {
            mVideoView.pause();
        }
        if (mMediaController != null && mMediaController.getPlay() != null) {
            mMediaController.getPlay().setSelected(false);
        }
    }

    @Override
    public void restart() {
        if (mVideoView != null) {
            mVideoView.restart();
        }
    }

    /**
     * Unlike pause, this stops and clears the video view and gives up audio focus; the audio
     * manager is then dropped, so later mute or volume calls do nothing.
     */
    @Override
    public void stopVideo() {
        if (mVideoView != null) {
            mVideoView.stopVideo();
            mVideoView.clear();
        }
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(null);
            mAudioManager = null;
        }
    }

    @Override
    public void openVideo() {
        // The video view opens with an Activity, so nothing happens when the context is not one.
        if (mVideoView != null && getContext() != null && getContext() instanceof Activity) {
            mVideoView.openVideo((Activity) getContext());
        }
    }

    @Override
    public void enterFullScreen() {
        if (mIsFullScreen) {
            return;
        }

        // Reparents the container: it leaves this view and is added full-size to the activity's
        // android.R.id.content, covering the page while this view stays in place, empty.
        if (getContext() != null && getContext() instanceof Activity) {
            View view = ((Activity) getContext()).findViewById(android.R.id.content);
            if (view != null) {
                ViewGroup contentView = (ViewGroup) view;
                ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                // The container must be removed first, because a view that already has a parent
                // cannot be added to another.
                removeView(mVideoContainer);

                LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                contentView.addView(mVideoContainer, params);
                // Full screen plays with sound; setMute picks the volume.
                setMute(false);

                if (mMediaController != null && mMediaController.getFull() != null) {
                    mMediaController.getFull().setSelected(true);
                }
                if (mVideoToolBar != null) {
                    mVideoToolBar.setVisibility(View.VISIBLE);
                }

                // Set last, so if the context is not an Activity or the content view is missing,
                // nothing has moved and the state stays unchanged.
                mIsFullScreen = true;
            }
        }
    }

    @Override
    public void exitFullScreen() {
        if (!mIsFullScreen) {
            return;
        }

        if (getContext() != null && getContext() instanceof Activity) {
            View view = ((Activity) getContext()).findViewById(android.R.id.content);
            if (view != null) {
                ViewGroup contentView = (ViewGroup) view;
                ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                // Reverses enterFullScreen: the container goes back into this view, in portrait,
                // muted, with the toolbar hidden.
                contentView.removeView(mVideoContainer);

                LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                addView(mVideoContainer, params);
                setMute(true);


                if (mMediaController != null && mMediaController.getFull() != null) {
                    mMediaController.getFull().setSelected(false);
                }
                if (mVideoToolBar != null) {
                    mVideoToolBar.setVisibility(View.INVISIBLE);
                }

                mIsFullScreen = false;
            }
        }
    }

    @Override
    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    @Override
    public boolean isPaused() {
        // Each state query answers false when there is no video view, so the controller's onClick
        // matches no state and ignores the tap.
        return mVideoView != null ? mVideoView.isPaused() : false;
    }

    @Override
    public boolean isPlaying() {
        return mVideoView != null ? mVideoView.isPlaying() : false;
    }

    @Override
    public boolean isCompletion() {
        return mVideoView != null ? mVideoView.isCompletion() : false;
    }

    @Override
    public boolean isErrorOrIdle() {
        return mVideoView != null ? mVideoView.isErrorOrIdle() : false;
    }

    /**
     * A tap on the texture view toggles the bottom bar, and in full screen also the top toolbar.
     */
    @Override
    public void onClick(View v) {
        if (mMediaController != null) {
            if (mMediaController.getVisibility() != View.VISIBLE) {
                mMediaController.show();
            } else {
                mMediaController.hidden();
            }
        }

        if (isFullScreen() && mVideoToolBar != null) {
            if (mVideoToolBar.getVisibility() != View.VISIBLE) {
                mVideoToolBar.show();
            } else {
                mVideoToolBar.hidden();
            }
        }
    }

    private void init(Context context, WNVideo signVideo) {
        // An empty URL map is rejected, but a missing "sd" entry is not; in that case no video
        // view is created.
        if (signVideo == null || signVideo.getUrls() == null || signVideo.getUrls().isEmpty()) {
            throw new NullPointerException("signVideo or signVideo.getVideoUrl is null");
        }
        setBackgroundColor(Color.BLACK);
        mMediaController = new WNMediaController(context);
        mVideoToolBar = new WNVideoToolBar(context);
        mVideoToolBar.setVisibility(INVISIBLE);
        mVideoToolBar.setDisplayName(signVideo.getName());
        mVideoContainer = new WNVideoContainer(context);
        // Keeps the screen on while the container is shown, including in full screen.
        mVideoContainer.setKeepScreenOn(true);
        mVideoContainer.setBackgroundColor(Color.BLACK);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mVideoContainer, params);

        mTextureView = new WNTextureView(context);
        mTextureView.setOnClickListener(this);
        mVideoContainer.removeView(mTextureView);
        mTextureView.setId(R.id.id_wn_index_video_texture);

        RelativeLayout.LayoutParams reParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        reParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Index 0 puts the texture below the two bars added after it, so they draw on top of the
        // video.
        mVideoContainer.addView(mTextureView, 0, reParams);

        RelativeLayout.LayoutParams rel = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rel.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mVideoContainer.addView(mMediaController, rel);

        RelativeLayout.LayoutParams rel2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rel2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mVideoContainer.addView(mVideoToolBar, rel2);

        // Only the "sd" entry of the URL map is played.
        initMediaPlayer(signVideo.getUrls().get("sd"));

        initAudioManager();
        // Starts muted while embedded; entering full screen unmutes.
        setMute(true);
    }

    private void initMediaPlayer(String videoUrl) {
        if (!TextUtils.isEmpty(videoUrl)) {
            mVideoView = new WNEmbedVideoView(mTextureView);
            // The seek bar is handed to the video view; this class never touches it again.
            mVideoView.setSeekBar(mMediaController.getSeekBar());
            mVideoView.setVideoPath(videoUrl);
            registerVideoRelativeListener();
            // The controller gets this player only when a video view exists; without one, its
            // buttons do nothing.
            mVideoToolBar.setVideoPlayer(this);
            mMediaController.setVideoPlayer(this);
        }
    }

    private void registerVideoRelativeListener() {
        mVideoView.setOnSurfaceCreatedListener(new IWNOnSurfaceCreateListener() {
            @Override
            public void OnSurfaceCreated() {
                if (NetWorkUtil.isWiFiActive(getContext())) {
                    openVideo();
                } else {
                    showWithoutWifiDialogWhenEnter();
                }
            }
        });
        mVideoView.setOnPreparedListener(new IWNOnPreparedListener() {
            @Override
            public void onPrepared() {
                if (mVideoContainer == null) {
                    return;
                }
                if (mMediaController != null && mMediaController.getPlay() != null) {
                    mMediaController.getPlay().setSelected(true);
                }
            }
        });
        mVideoView.setOnCompletionListener(new IWNOnCompletionListener() {
            @Override
            public void onCompletion() {
                if (mMediaController != null && mMediaController.getPlay() != null) {
                    mMediaController.getPlay().setSelected(false);
                }
            }
        });
        mVideoView.setOnProgressListener(new IWNOnProgressListener() {
            @Override
            public void onProgress(int current, int total) {
                if (mMediaController != null) {
                    mMediaController.setCurrentAndTotal(current, total);
                }
                // Once progress arrives in a state other than error or idle, the image view passed
                // to the constructor is hidden; nothing here shows it again.
                if (!isErrorOrIdle()) {
                    mAlibabaImageView.setVisibility(GONE);
                }
            }
        });
        mVideoView.setOnVideoSizeListener(new IWNOnVideoSizeListener() {
            @Override
            public void onVideoSize(int width, int height) {
                if (mTextureView != null) {
                    // Lets the texture view adapt to the video's reported width and height.
                    mTextureView.adaptVideoSize(width, height);
                }
            }
        });
    }

    private void initAudioManager() {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            // Focus is requested with no listener, so focus changes caused by other audio are not
            // reported here.
            mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    private void registerNetWorkChange() {
        if (getContext() != null) {
            // On any connectivity broadcast, only a loss of Wi-Fi during playback acts: it pauses
            // and asks whether to keep playing.
            mNetChangeReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (!NetWorkUtil.isWiFiActive(getContext()) && isPlaying()) {
                        pause();
                        showDialogWithoutWifiWhenPlaying();
                    }
                }
            };
            String networkAction = ConnectivityManager.CONNECTIVITY_ACTION;
            IntentFilter filter = new IntentFilter();
            filter.addAction(networkAction);
            getContext().registerReceiver(mNetChangeReceiver, filter);
        }
    }

    private void unRegisterNetworkChanged() {
        if (getContext() != null && mNetChangeReceiver != null) {
            // Clearing the field makes a second call do nothing.
            getContext().unregisterReceiver(mNetChangeReceiver);
            mNetChangeReceiver = null;
        }
    }

    /**
     * 播放中网络切换为非wifi时弹出
     */
    private void showDialogWithoutWifiWhenPlaying() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(R.string.wn_index_video_message);
        builder.setCancelable(false);
        // Continue resumes through start, which also reselects the play button; Later stops and
        // clears the video completely.
        builder.setPositiveButton(R.string.wn_index_video_continue_play,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        start();
                        dialog.cancel();
                    }
                });
        builder.setNegativeButton(R.string.wn_index_video_later_play,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        stopVideo();
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        if (!alert.isShowing()) {
            // If show fails, the error is ignored, so no dialog appears and playback stays paused.
            try {
                alert.show();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 如果进入页面非wifi就弹出
     */
    private void showWithoutWifiDialogWhenEnter() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(R.string.wn_index_start_video_message);
        builder.setCancelable(false);
        // Continue opens the video; Later only closes the dialog and leaves the video unopened.
        builder.setPositiveButton(R.string.wn_index_video_continue_play,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        openVideo();
                        dialog.cancel();
                    }
                });
        builder.setNegativeButton(R.string.wn_index_video_later_play,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        if (!alert.isShowing()) {
            try {
                alert.show();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Shows the bottom bar at once, without the in-animation.
     */
    public void forceShowMediaController() {
        if (mMediaController != null && mMediaController.getVisibility() != View.VISIBLE) {
            mMediaController.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Volume passed to the player is a fraction of the music stream, 0 to 1. When unmuting at
     * system volume 0, it uses getMaxVolume() / 2 steps with integer division as a fraction of the
     * maximum, so a maximum of 15 gives 7 of 15.
     */
    public void setMute(boolean isMute) {
        if (mAudioManager != null && mVideoView != null) {
            if (isMute) {
                mVideoView.setVolume(0);
            } else {
                if (getVolume() == 0) {
                    mVideoView.setVolume(getMaxVolume() == 0 ? 1f : ((float) (getMaxVolume() / 2)) / getMaxVolume());
                } else {
                    // Otherwise the system music volume is used as a fraction, so 6 of 15 gives
                    // 0.4; a maximum of zero falls back to full volume, 1.
                    mVideoView.setVolume(getMaxVolume() == 0 ? 1f : ((float) getVolume()) / getMaxVolume());
                }
            }
        }
    }

    /**
     * Both getters return 0 after stopVideo or clear has dropped the audio manager.
     */
    public int getMaxVolume() {
        return mAudioManager != null ? mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) : 0;
    }

    public int getVolume() {
        return mAudioManager != null ? mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) : 0;
    }

    /**
     * Copies the system music volume as a fraction, so 9 of 15 gives 0.6; it does nothing in full
     * screen.
     */
    public void changeVolume() {
        if (mAudioManager != null && mVideoView != null && !mIsFullScreen) {
            mVideoView.setVolume(getMaxVolume() == 0 ? 1f : ((float) getVolume()) / getMaxVolume());
        }
    }

    /**
     * Lighter than stopVideo: it only clears the video view and drops the audio manager reference.
     */
    public void clear() {
        if (mVideoView != null) {
            mVideoView.clear();
        }

        if (mAudioManager != null) {
            mAudioManager = null;
        }
    }
}
