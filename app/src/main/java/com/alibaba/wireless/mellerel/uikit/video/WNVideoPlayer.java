/*
 * A FrameLayout that plays one video into a texture view and draws the media controller and
 * toolbar over it, all inside a black RelativeLayout container. Playback goes through a
 * WNEmbedVideoView, whose callbacks drive the UI. Surface creation opens the video on Wi-Fi or
 * asks first otherwise. Progress hides the cover image, and prepare and completion set the play
 * button's state. Full screen moves the container into the Activity's content view, turns sound on
 * and shows the toolbar; exit reverses each step. While the window is visible, a connectivity
 * receiver pauses playback and asks the user when Wi-Fi is gone.
 */
package com.alibaba.wireless.mellerel.uikit.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.ReceiverAdapter;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.mellerel.mtop.index.model.base.shop.video.WNVideo;
import com.alibaba.wireless.mellerel.uikit.video.protocol.IWNOnCompletionListener;
import com.alibaba.wireless.mellerel.uikit.video.protocol.IWNOnPreparedListener;
import com.alibaba.wireless.mellerel.uikit.video.protocol.IWNOnProgressListener;
import com.alibaba.wireless.mellerel.uikit.video.protocol.IWNOnSurfaceCreateListener;
import com.alibaba.wireless.mellerel.uikit.video.protocol.IWNOnVideoSizeListener;
import com.alibaba.wireless.mellerel.uikit.video.protocol.IWNVideoPlayer;

import network.NetworkUtil;

public class WNVideoPlayer extends FrameLayout implements IWNVideoPlayer, View.OnClickListener {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Created and given audio focus in initAudioManager, then set back to null by stopVideo and
     * clear. While it is null, the volume getters return 0 and setMute and changeVolume do
     * nothing.
     */
    private AudioManager mAudioManager;
    private WNMediaController mMediaController;
    /**
     * Stays null when the "sd" url is empty, so every public control checks it before use.
     */
    private WNEmbedVideoView mVideoView;
    private WNVideoToolBar mVideoToolBar;
    private WNTextureView mTextureView;
    private RelativeLayout mVideoContainer;
    /**
     * Set only as the last step of enterFullScreen and exitFullScreen, so any early guard return
     * leaves the state unchanged.
     */
    private boolean mIsFullScreen;
    /**
     * Non-null only between registerNetWorkChange and unRegisterNetworkChanged, which both follow
     * window visibility.
     */
    private BroadcastReceiver mNetChangeReceiver = null;
    /**
     * Cover image, hidden from the progress callback. It is assigned after init has run, and
     * onProgress uses it without a null check.
     */
    private AlibabaImageView mAlibabaImageView;

    public WNVideoPlayer(@NonNull Context context, WNVideo signVideo, AlibabaImageView alibabaImageView) {
        super(context);
        // init runs before mAlibabaImageView is set, so nothing in init may touch the cover image.
        init(context, signVideo);
        mAlibabaImageView = alibabaImageView;
    }

    /**
     * Builds the view tree and the player. It throws for a null video or an empty url map. If the
     * "sd" entry is missing or empty, no video view is created and setMute does nothing.
     */
    private void init(Context context, WNVideo signVideo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this, context, signVideo});
            return;
        }
        /**
         * 前置条件判断
         */
        if (signVideo == null || signVideo.getUrls() == null || signVideo.getUrls().isEmpty()) {
            throw new NullPointerException("signVideo or signVideo.getVideoUrl is null");
        }

        // The player itself is black as well, so no other colour shows while the container is
        // moved out for full screen.
        setBackgroundColor(Color.BLACK);

        mMediaController = new WNMediaController(context);

        mVideoToolBar = new WNVideoToolBar(context);
        // Invisible rather than gone, so the toolbar keeps its layout space. It only becomes
        // visible in full screen.
        mVideoToolBar.setVisibility(View.INVISIBLE);
        mVideoToolBar.setDisplayName(signVideo.getName());

        /**
         * 视频放大放小的时候，容器控制视频的大小
         */
        mVideoContainer = new WNVideoContainer(context);
        // Keep-screen-on sits on the container, so it follows the container when it is moved into
        // the Activity's content view.
        mVideoContainer.setKeepScreenOn(true);
        mVideoContainer.setBackgroundColor(Color.BLACK);
        LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        // The container is the only direct child, which lets the full-screen methods move it away
        // and back without rebuilding anything.
        addView(mVideoContainer, layoutParams);

        /**
         * TextureView
         */
        mTextureView = new WNTextureView(context);
        mTextureView.setOnClickListener(this);
        mVideoContainer.removeView(mTextureView);
        mTextureView.setId(R.id.id_wn_index_video_texture);
        RelativeLayout.LayoutParams containerLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        containerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Index 0 puts the texture under the controller and toolbar, which are added after it and
        // so are drawn on top.
        mVideoContainer.addView(mTextureView, 0, containerLayoutParams);

        RelativeLayout.LayoutParams mediaControllerLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        mediaControllerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mVideoContainer.addView(mMediaController, mediaControllerLayoutParams);

        RelativeLayout.LayoutParams toolBarLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        toolBarLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mVideoContainer.addView(mVideoToolBar, toolBarLayoutParams);

        /**
         * 开始具体视频的初始化
         */
        initMediaPlayer(signVideo.getUrls().get("sd"));

        // The audio manager is created after the player, because setMute below needs both to be
        // non-null to do anything.
        initAudioManager();

        // 刚开始的默认状态，静音
        setMute(true);
    }

    private void initAudioManager() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this});
            return;
        }
        // The guard means focus is requested only when a new manager is made. After stopVideo or
        // clear set it to null, a later call requests focus again.
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            // Focus is asked for the music stream with no change listener, so losing focus later
            // is not handled here.
            mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    /**
     * An empty url leaves mVideoView null and registers no listeners, so the player never opens;
     * the public controls and setMute guard against this, but changeVolume does not.
     */
    private void initMediaPlayer(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, url});
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }

        mVideoView = new WNEmbedVideoView(mTextureView);
        // The player is given the controller's seek bar, so seeking and the progress display share
        // one widget.
        mVideoView.setSeekBar(mMediaController.getSeekBar());

        // 初始化信息
        mVideoView.setVideoPath(url);
        // Listeners are set right after the path and before the toolbar and controller get the
        // player. The surface callback is the only code here that opens the video.
        registerVideoRelativeListener();
        mVideoToolBar.setVideoPlayer(this);
        mMediaController.setVideoPlayer(this);
    }


    private void registerNetWorkChange() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{this});
            return;
        }
        if (getContext() == null) {
            return;
        }
        // A new receiver is built on every registration. The field holds the latest one so that
        // unRegisterNetworkChanged can remove it.
        mNetChangeReceiver = new BroadcastReceiver() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onReceive(Context context, Intent intent) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, context, intent});
                    return;
                }
                // Runs on every connectivity broadcast. It acts only when the network is not Wi-Fi
                // and the video is playing. Getting Wi-Fi back does not resume playback.
                if (!NetworkUtil.isWifi(getContext())) {
                    if (isPlaying()) {
                        pause();
                        showDialogWithoutWifiWhenPlaying();
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered through ReceiverAdapter, but removed with the context's own
        // unregisterReceiver.
        ReceiverAdapter.registerReceiver(getContext(), mNetChangeReceiver, filter);
    }

    private void registerVideoRelativeListener() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this});
            return;
        }
        mVideoView.setOnSurfaceCreatedListener(new IWNOnSurfaceCreateListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final void OnSurfaceCreated() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                // The open is held off until the surface exists, and on a non-Wi-Fi network it
                // waits for the user's answer in the dialog.
                if (NetworkUtil.isWifi(getContext())) {
                    openVideo();
                } else {
                    showWithoutWifiDialogWhenEnter();
                }
            }
        });

        mVideoView.setOnPreparedListener(new IWNOnPreparedListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final void onPrepared() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                // Each view the callback touches is checked for null, so a late prepare event does
                // nothing once the views are gone.
                if (mVideoContainer == null) {
                    return;
                }
                if (mMediaController == null) {
                    return;
                }
                if (null == mMediaController.getPlay()) {
                    return;
                }

                // A selected play button shows the playing state. pause, start and onCompletion
                // set the same flag.
                mMediaController.getPlay().setSelected(true);
            }
        });

        mVideoView.setOnCompletionListener(new IWNOnCompletionListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final void onCompletion() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }

                if (mMediaController == null) {
                    return;
                }
                if (null == mMediaController.getPlay()) {
                    return;
                }

                // Deselected at the end, so the button shows the stopped state again.
                mMediaController.getPlay().setSelected(false);
            }
        });

        mVideoView.setOnProgressListener(new IWNOnProgressListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final void onProgress(int current, int total) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, current, total});
                    return;
                }
                // current and total are passed to the controller unchanged.
                if (mMediaController != null) {
                    mMediaController.setCurrentAndTotal(current, total);
                }
                // The cover is hidden on the first progress event while the player is neither in
                // error nor idle, and is never shown again here.
                if (!isErrorOrIdle()) {
                    mAlibabaImageView.setVisibility(GONE);
                }
            }
        });

        mVideoView.setOnVideoSizeListener(new IWNOnVideoSizeListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final void onVideoSize(int width, int height) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, width, height});
                    return;
                }
                // The texture view is resized to the video's aspect, so the frame is not
                // stretched.
                if (mTextureView != null) {
                    mTextureView.adaptVideoSize(width, height);
                }
            }
        });
    }

    private void showDialogWithoutWifiWhenPlaying() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            surgeon.surgeon$dispatch("21", new Object[]{this});
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(R.string.wn_index_video_message);
        // Not cancelable, so back or an outside tap cannot close it; only a button can.
        builder.setCancelable(false);
        builder.setPositiveButton(
                R.string.wn_index_video_continue_play, new DialogInterface.OnClickListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "1")) {
                            surgeon.surgeon$dispatch("1", new Object[]{this, dialogInterface, i});
                            return;
                        }
                        // The video resumes before the dialog closes, which undoes the pause done
                        // in the receiver.
                        start();
                        dialogInterface.cancel();
                    }
                });
        builder.setNegativeButton(R.string.wn_index_video_later_play, new DialogInterface.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, dialogInterface, i});
                    return;
                }
                // stopVideo also clears the player and drops the audio manager, so "later" ends
                // this playback rather than pausing it.
                stopVideo();
                dialogInterface.cancel();
            }
        });

        // A freshly built dialog is never showing yet, so the show call below always runs. Any
        // exception it throws is caught and dropped.
        final Dialog dialog = builder.create();
        if (!dialog.isShowing()) {
            try {
                dialog.show();
            } catch (Exception e) {

            }
        }
    }

    private void showWithoutWifiDialogWhenEnter() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon.surgeon$dispatch("22", new Object[]{this});
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(R.string.wn_index_start_video_message);
        builder.setCancelable(false);
        builder.setPositiveButton(
                R.string.wn_index_video_continue_play, new DialogInterface.OnClickListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "1")) {
                            surgeon.surgeon$dispatch("1", new Object[]{this, dialogInterface, i});
                            return;
                        }
                        // This is the same open that the surface callback does on Wi-Fi.
                        openVideo();
                        dialogInterface.cancel();
                    }
                });
        // "Later" just closes the dialog and the video stays unopened. Nothing shown here opens it
        // again.
        builder.setNegativeButton(R.string.wn_index_video_later_play, new CancelOnClickListener());

        final Dialog dialog = builder.create();
        if (!dialog.isShowing()) {
            try {
                dialog.show();
            } catch (Exception e) {

            }
        }
    }

    private void unRegisterNetworkChanged() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this});
            return;
        }
        if (getContext() == null) {
            return;
        }
        if (mNetChangeReceiver != null) {
            // Nulling the field keeps a second call from unregistering the same receiver twice.
            getContext().unregisterReceiver(mNetChangeReceiver);
            mNetChangeReceiver = null;
        }
    }

    public void changeVolume() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "27")) {
            surgeon.surgeon$dispatch("27", new Object[]{this});
            return;
        }
        if (mAudioManager == null) {
            return;
        }
        // Only outside full screen. The player volume tracks the music stream as current over max,
        // for example 5 of 15 gives about 0.33. A max of 0 gives 1.
        if (!mIsFullScreen) {
            float percent = 1;
            if (getMaxVolume() != 0) {
                percent = ((float) (getVolume() + 0)) / getMaxVolume();
            }
            mVideoView.setVolume(percent);
        }
    }

    /**
     * 清除视频
     */
    public void clear() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "28")) {
            surgeon.surgeon$dispatch("28", new Object[]{this});
            return;
        }
        // Only the video view is cleared here; unlike stopVideo, stopVideo is not called on it.
        if (mVideoView != null) {
            mVideoView.clear();
        }

        // Abandons audio focus and drops the manager, like stopVideo.
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(null);
            mAudioManager = null;
        }
    }

    @Override
    public void enterFullScreen() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        /**
         * 已经是全屏的情况
         */
        if (mIsFullScreen) {
            // Each guard returns before any change, so mIsFullScreen stays false when full screen
            // cannot be entered.
            return;
        }
        if (getContext() == null) {
            return;
        }
        // Full screen needs an Activity context for both findViewById and the orientation request.
        if (!(getContext() instanceof Activity)) {
            return;
        }
        //findViewById(android.R.id.content) 是整个页面的 框架
        View view = ((Activity) getContext()).findViewById(android.R.id.content);
        if (view == null) {
            return;
        }
        ViewGroup container = (ViewGroup) view;
        ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // The container is removed from this view before it is added to the content view, because
        // a view can have only one parent.
        removeView(mVideoContainer);

        LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        container.addView(mVideoContainer, layoutParams);

        // 全屏的时候打开声音
        setMute(false);

        // A selected full button shows the full-screen state to the controller.
        if (mMediaController != null && mMediaController.getFull() != null) {
            mMediaController.getFull().setSelected(true);
        }

        if (mVideoToolBar != null) {
            mVideoToolBar.setVisibility(View.VISIBLE);
        }

        mIsFullScreen = true;
    }

    @Override
    public void exitFullScreen() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        // Exit mirrors enterFullScreen step by step, so its guards are the same.
        if (!mIsFullScreen) {
            return;
        }
        if (getContext() == null) {
            return;
        }
        if (!(getContext() instanceof Activity)) {
            return;
        }
        //findViewById(android.R.id.content) 是整个页面的 框架
        View view = ((Activity) getContext()).findViewById(android.R.id.content);
        if (view == null) {
            return;
        }

        ViewGroup container = (ViewGroup) view;
        ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Removed from the content view before being added back here, for the same single-parent
        // rule.
        container.removeView(mVideoContainer);

        LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        addView(mVideoContainer, layoutParams);

        // 非全屏的时候，禁音
        setMute(true);

        // The full button is deselected and the toolbar hidden again to match the state in place.
        if (mMediaController != null && mMediaController.getFull() != null) {
            mMediaController.getFull().setSelected(false);
        }

        if (mVideoToolBar != null) {
            mVideoToolBar.setVisibility(View.INVISIBLE);
        }

        mIsFullScreen = false;
    }

    /**
     * 强制显示 MediaController
     */
    public void forceShowMediaController() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            surgeon.surgeon$dispatch("23", new Object[]{this});
            return;
        }
        if (mMediaController == null) {
            return;
        }
        // No show-animation method is called; the visibility is simply set when it is not visible
        // yet.
        if (mMediaController.getVisibility() == VISIBLE) {
            return;
        }

        mMediaController.setVisibility(VISIBLE);
    }

    public int getMaxVolume() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
            return (Integer) surgeon.surgeon$dispatch("25", new Object[]{this});
        }
        // 0 when there is no audio manager. setMute and changeVolume treat a max of 0 as "use full
        // volume 1".
        int result = 0;
        if (mAudioManager != null) {
            result = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }

        return result;
    }

    public int getVolume() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "26")) {
            return (Integer) surgeon.surgeon$dispatch("26", new Object[]{this});
        }
        int result = 0;
        if (mAudioManager != null) {
            result = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        return result;
    }

    @Override
    public boolean isCompletion() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (Boolean) surgeon.surgeon$dispatch("12", new Object[]{this});
        }
        // The state queries return false when there is no video view, and delegate to it
        // otherwise.
        boolean result = false;
        if (mVideoView != null) {
            result = mVideoView.isCompletion();
        }
        return result;
    }

    @Override
    public boolean isErrorOrIdle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (Boolean) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        boolean result = false;
        if (mVideoView != null) {
            result = mVideoView.isErrorOrIdle();
        }
        return result;
    }

    @Override
    public boolean isFullScreen() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Boolean) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        // Reflects only the flag, not where the container is right now.
        return mIsFullScreen;
    }

    @Override
    public boolean isPaused() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Boolean) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        boolean result = false;
        if (mVideoView != null) {
            result = mVideoView.isPaused();
        }
        return result;
    }

    @Override
    public boolean isPlaying() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Boolean) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        boolean result = false;
        if (mVideoView != null) {
            result = mVideoView.isPlaying();
        }
        return result;
    }

    /**
     * TextureView 的点击回调
     */
    @Override
    public void onClick(View v) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, v});
            return;
        }
        // The controller toggles on every tap. The toolbar toggles only in full screen, because it
        // is kept invisible outside it.
        if (mMediaController != null) {
            if (mMediaController.getVisibility() != VISIBLE) {
                mMediaController.show();
            } else {
                mMediaController.hidden();
            }
        }

        if (!isFullScreen()) {
            return;
        }

        if (mVideoToolBar != null) {
            if (mVideoToolBar.getVisibility() != VISIBLE) {
                mVideoToolBar.show();
            } else {
                mVideoToolBar.hidden();
            }
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, visibility});
            return;
        }
        super.onWindowVisibilityChanged(visibility);

        // Register on visible and unregister on any other value. Because registration follows
        // window visibility, the receiver is only listening while the player can be seen.
        if (visibility == VISIBLE) {
            registerNetWorkChange();
        } else {
            unRegisterNetworkChanged();
        }
    }

    @Override
    public void openVideo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        // Without a player, or without an Activity context, the open is skipped silently.
        if (mVideoView == null) {
            return;
        }

        if (getContext() == null) {
            return;
        }
        if (!(getContext() instanceof Activity)) {
            return;
        }
        mVideoView.openVideo((Activity) getContext());
    }

    @Override
    public void pause() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // The play button is deselected even when no player exists, as long as the controller and
        // its button do.
        if (mVideoView != null) {
            mVideoView.pause();
        }

        if (mMediaController == null) {
            return;
        }

        if (null == mMediaController.getPlay()) {
            return;
        }

        mMediaController.getPlay().setSelected(false);
    }

    @Override
    public void restart() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        if (mVideoView != null) {
            // Only the player is told to restart; unlike start, the play button is not changed
            // here.
            mVideoView.restart();
        }
    }

    /**
     * 设置静音
     *
     * @param isMute true 代表静音
     */
    public void setMute(boolean isMute) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            surgeon.surgeon$dispatch("24", new Object[]{this, isMute});
            return;
        }
        // Both the manager and the player must exist. After stopVideo or clear the manager is
        // null, so muting does nothing until init runs again.
        if (mAudioManager == null || mVideoView == null) {
            return;
        }
        if (!isMute) {
            // When the system volume is 0, half the max (integer division) is passed as a
            // fraction of the max. Example: a max of 15 gives 7 of 15.
            if (getVolume() == 0) {
                mVideoView.setVolume(getMaxVolume() == 0 ? 1f : ((float) (getMaxVolume() / 2)) / getMaxVolume());
                return;
            }
        }

        // Mute sets 0. Unmute uses the ratio of stream volume to max, for example 10 of 15 gives
        // about 0.67. A max of 0 keeps 1.
        float percent = isMute ? 0 : 1;
        if (!isMute) {
            if (getMaxVolume() != 0) {
                percent = ((float) (getVolume() + 0)) / getMaxVolume();
            }
        }

        mVideoView.setVolume(percent);
    }

    @Override
    public void start() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // The play button is selected even when no player exists, if the controller and its button
        // are present.
        if (mVideoView != null) {
            mVideoView.start();
        }
        if (mMediaController == null) {
            return;
        }

        if (null == mMediaController.getPlay()) {
            return;
        }

        mMediaController.getPlay().setSelected(true);
    }

    @Override
    public void stopVideo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        if (mVideoView != null) {
            // The player is stopped first and then cleared, the same clear that clear() does.
            mVideoView.stopVideo();
            mVideoView.clear();
        }

        if (mAudioManager != null) {
            // Focus is given up and the manager dropped, so only a new init would request focus
            // again.
            mAudioManager.abandonAudioFocus(null);
            mAudioManager = null;
        }
    }


}
