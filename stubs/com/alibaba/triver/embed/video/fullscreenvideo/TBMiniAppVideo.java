// Stand-in for the mini-app video player (triver's fullscreenvideo player) class
// com.alibaba.triver.embed.video.fullscreenvideo.TBMiniAppVideo: only the members the app calls.
// A plain player view: a TextureView that TBMiniAppMediaManager's MediaPlayer draws into, a poster image over it, the
// player states of the original (0 normal, 1 preparing, 3 playing, 5 paused, 6 completed, 7 error), the Wi-Fi prompt,
// and full screen by moving the view into the activity's content view.
package com.alibaba.triver.embed.video.fullscreenvideo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class TBMiniAppVideo extends FrameLayout implements TextureView.SurfaceTextureListener {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPARING = 1;
    public static final int CURRENT_STATE_PLAYING = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    public static int FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
    public static int NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    public static boolean WIFI_TIP_DIALOG_SHOWED = false;

    private static TBMiniAppVideo sFullscreenVideo;

    public int currentState = CURRENT_STATE_NORMAL;
    public TBMiniAppDataSource TBMiniAppDataSource;
    public ImageView thumbImageView;
    protected TextureView textureView;
    protected int videoWidth;
    protected int videoHeight;

    private ViewGroup normalParent;
    private ViewGroup.LayoutParams normalLayoutParams;
    private int normalIndex;

    public TBMiniAppVideo(Context context) {
        this(context, null);
    }

    public TBMiniAppVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Set up again with the address it already has, the player keeps its state (only the looping changes). */
    public void setUp(String url, String title, int screen, boolean loop) {
        if (TBMiniAppDataSource != null && url != null && url.equals(String.valueOf(TBMiniAppDataSource.getCurrentUrl()))) {
            TBMiniAppDataSource.looping = loop;
            return;
        }
        TBMiniAppDataSource = new TBMiniAppDataSource(url, title, loop);
        currentState = CURRENT_STATE_NORMAL;
    }

    public void startVideo() {
        TBMiniAppMediaManager manager = TBMiniAppMediaManager.instance();
        manager.listener = this;
        manager.dataSource = TBMiniAppDataSource;
        if (textureView.isAvailable()) {
            manager.setSurface(new Surface(textureView.getSurfaceTexture()));
        }
        manager.prepare();
        onStatePreparing();
    }

    public void onStatePreparing() {
        currentState = CURRENT_STATE_PREPARING;
    }

    public void onStatePlaying() {
        currentState = CURRENT_STATE_PLAYING;
    }

    public void onStatePause() {
        currentState = CURRENT_STATE_PAUSE;
    }

    public void onStateStop() {
        TBMiniAppMediaManager.pause();
        currentState = CURRENT_STATE_NORMAL;
    }

    public void onStateAutoComplete() {
        currentState = CURRENT_STATE_AUTO_COMPLETE;
    }

    public void onStateError() {
        currentState = CURRENT_STATE_ERROR;
    }

    public void onSeekComplete() {
    }

    /** A user action on the player (the original's JZUserAction codes), written to the log. */
    public void onEvent(int type) {
        Log.d("TBMiniAppVideo", "onEvent " + type + " state " + currentState);
    }

    void onPrepared() {
        onStatePlaying();
    }

    void onAutoCompletion() {
        onStateAutoComplete();
        if (sFullscreenVideo == this) {
            exitWindowFullscreen();
        }
    }

    void onError(int what, int extra) {
        Log.w("TBMiniAppVideo", "play error " + what + ", " + extra);
        onStateError();
    }

    void onRenderingStart() {
        thumbImageView.setVisibility(INVISIBLE);
    }

    void onVideoSizeChanged(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        requestLayout();
    }

    public void release() {
        TBMiniAppMediaManager manager = TBMiniAppMediaManager.instance();
        if (manager.listener == this) {
            manager.releaseMediaPlayer();
            manager.listener = null;
        }
        if (sFullscreenVideo == this) {
            exitWindowFullscreen();
        }
        currentState = CURRENT_STATE_NORMAL;
    }

    public void showWifiDialog() {
        new AlertDialog.Builder(getContext())
                .setMessage("您当前正在使用移动网络，继续播放将消耗流量")
                .setPositiveButton("继续播放", (dialog, which) -> {
                    dialog.dismiss();
                    WIFI_TIP_DIALOG_SHOWED = true;
                    startVideo();
                    onStatePlaying();
                })
                .setNegativeButton("停止播放", (dialog, which) -> dialog.dismiss())
                .show();
    }

    public void startWindowFullscreen() {
        Activity activity = TBMiniAppUtils.scanForActivity(getContext());
        if (activity == null || sFullscreenVideo == this || !(getParent() instanceof ViewGroup)) {
            return;
        }
        normalParent = (ViewGroup) getParent();
        normalIndex = normalParent.indexOfChild(this);
        normalLayoutParams = getLayoutParams();
        normalParent.removeView(this);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.setRequestedOrientation(FULLSCREEN_ORIENTATION);
        sFullscreenVideo = this;
    }

    public void exitWindowFullscreen() {
        Activity activity = TBMiniAppUtils.scanForActivity(getContext());
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (normalParent != null) {
            normalParent.addView(this, Math.min(normalIndex, normalParent.getChildCount()), normalLayoutParams);
            normalParent = null;
        }
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.setRequestedOrientation(NORMAL_ORIENTATION);
        }
        sFullscreenVideo = null;
    }

    /** Leaves full screen if a player is in it; true when it did. */
    public static boolean backPress() {
        if (sFullscreenVideo != null) {
            sFullscreenVideo.exitWindowFullscreen();
            return true;
        }
        return false;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        TBMiniAppMediaManager manager = TBMiniAppMediaManager.instance();
        if (manager.listener == this) {
            manager.setSurface(new Surface(surface));
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        TBMiniAppMediaManager manager = TBMiniAppMediaManager.instance();
        if (manager.listener == this) {
            manager.setSurface(null);
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
