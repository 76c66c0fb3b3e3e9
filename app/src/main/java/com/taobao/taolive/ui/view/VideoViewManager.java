package com.taobao.taolive.ui.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;
import com.taobao.taolive.utils.DensityUtil;
import com.taobao.taolive.utils.AndroidUtils;
import com.taobao.taolive.utils.TaoLog;

import java.util.ArrayList;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Singleton of the live-room pages (com.taobao.taolive.ui): owns one shared TaoLiveVideoView,
 * moves it between the page's container and a floating window, and passes the player's and the
 * room's status on to the registered listeners.
 */
public class VideoViewManager {
    private static final String TAG = "VideoViewManager";
    private static VideoViewManager sVideoViewManager;

    private TaoLiveVideoView mTaoVideoView;
    private final ArrayList<IOnVideoStatusListener> mListeners = new ArrayList<>();
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mWMParams;
    private FloatingVideoView mFloatingVideoView;
    private ViewGroup mOldParent;
    private boolean mInSmallMode = false;
    private boolean mAppInBackground = false;
    private boolean mHasCompleted = false;

    public static VideoViewManager getInstance() {
        if (sVideoViewManager == null) {
            sVideoViewManager = new VideoViewManager();
        }
        return sVideoViewManager;
    }

    /**
     * The view is built once and then reused; it is taken off its earlier parent first.
     */
    public TaoLiveVideoView createVideoView(Context context) {
        if (mTaoVideoView == null) {
            initVideoView(context);
        }
        ViewGroup parent = (ViewGroup) mTaoVideoView.getParent();
        if (parent != null) {
            parent.removeView(mTaoVideoView);
        }
        return mTaoVideoView;
    }

    private void initVideoView(Context context) {
        mTaoVideoView = new TaoLiveVideoView(context);
        mTaoVideoView.registerOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                mHasCompleted = false;
                for (int i = 0; i < mListeners.size(); i++) {
                    mListeners.get(i).onPrepared();
                }
            }
        });
        mTaoVideoView.registerOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                mHasCompleted = false;
                for (int i = 0; i < mListeners.size(); i++) {
                    mListeners.get(i).onError(mp, what, extra);
                }
                return false;
            }
        });
        mTaoVideoView.registerOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, long what, long extra, long d, Object obj) {
                for (int i = 0; i < mListeners.size(); i++) {
                    mListeners.get(i).onInfo(mp, (int) what, (int) extra);
                }
                return false;
            }
        });
        mTaoVideoView.registerOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                mHasCompleted = true;
                for (int i = 0; i < mListeners.size(); i++) {
                    mListeners.get(i).onCompletion(mp);
                }
            }
        });
    }

    public void registerListener(IOnVideoStatusListener l) {
        if (l != null && !mListeners.contains(l)) {
            mListeners.add(l);
        }
    }

    public void unRegisterListener(IOnVideoStatusListener l) {
        mListeners.remove(l);
    }

    public void notifyNetworkChange(boolean isConnected, boolean isWap) {
        for (int i = 0; i < mListeners.size(); i++) {
            mListeners.get(i).onNetworkChange(isConnected, isWap);
        }
    }

    public void notifyEnd() {
        mHasCompleted = true;
        for (int i = 0; i < mListeners.size(); i++) {
            mListeners.get(i).onEnd();
        }
    }

    public void notifyAnchorLeave() {
        for (int i = 0; i < mListeners.size(); i++) {
            mListeners.get(i).onAnchorLeave();
        }
    }

    public void notifyAnchorBack() {
        for (int i = 0; i < mListeners.size(); i++) {
            mListeners.get(i).onAnchorBack();
        }
    }

    public boolean isAppInBackground() {
        return mAppInBackground;
    }

    public boolean inSmallMode() {
        return mInSmallMode;
    }

    /**
     * Moves the playing view into a floating window (videoType 0 live, 1 replay); does nothing
     * and returns false when nothing plays or the window can't be added.
     */
    public boolean toSmall(Context context, String id, int videoType) {
        if (mTaoVideoView == null || !mTaoVideoView.isPlaying()) {
            return false;
        }
        mInSmallMode = true;
        mOldParent = (ViewGroup) mTaoVideoView.getParent();
        if (mOldParent != null) {
            mOldParent.removeView(mTaoVideoView);
        }
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        if (mFloatingVideoView == null) {
            mFloatingVideoView = new FloatingVideoView(context, mTaoVideoView);
        }
        mFloatingVideoView.setType(videoType);
        WindowManager.LayoutParams params = getLayoutParams();
        params.x = AndroidUtils.getScreenWidth(context) - DensityUtil.dip2px(context, 110);
        params.y = DensityUtil.dip2px(context, 120);
        try {
            mWindowManager.addView(mFloatingVideoView, params);
        } catch (Exception e) {
            TaoLog.Logd(TAG, e.toString());
            toLarge(context, false);
            return false;
        }
        return true;
    }

    /**
     * Takes the floating window down and puts the view back where toSmall found it; restarts
     * playback on request unless the stream has completed.
     */
    public void toLarge(Context context, boolean needStart) {
        removeFloatingView();
        if (mOldParent != null) {
            if (mTaoVideoView == null) {
                createVideoView(context);
            }
            ViewGroup parent = (ViewGroup) mTaoVideoView.getParent();
            if (parent != null) {
                parent.removeView(mTaoVideoView);
            }
            mOldParent.addView(mTaoVideoView, 0, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (needStart && !mTaoVideoView.isPlaying() && !mHasCompleted) {
                mTaoVideoView.start();
            }
            mOldParent = null;
        }
        mInSmallMode = false;
    }

    /** Hides the floating window and pauses playback. */
    public void destroySmallVideoView() {
        if (mFloatingVideoView != null) {
            mFloatingVideoView.setVisibility(View.GONE);
        }
        if (mTaoVideoView != null) {
            mTaoVideoView.pause();
        }
    }

    public WindowManager.LayoutParams getLayoutParams() {
        if (mWMParams == null) {
            mWMParams = new WindowManager.LayoutParams();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mWMParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                mWMParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            mWMParams.format = PixelFormat.RGBA_8888;
            mWMParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            mWMParams.gravity = Gravity.LEFT | Gravity.TOP;
            mWMParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            mWMParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        return mWMParams;
    }

    /** Releases the player and the floating window; the next getInstance() builds a new manager. */
    public void destroy() {
        removeFloatingView();
        if (mTaoVideoView != null) {
            mTaoVideoView.release();
            mTaoVideoView = null;
        }
        mListeners.clear();
        mOldParent = null;
        mInSmallMode = false;
        sVideoViewManager = null;
    }

    private void removeFloatingView() {
        if (mFloatingVideoView != null && mWindowManager != null) {
            try {
                mWindowManager.removeView(mFloatingVideoView);
            } catch (Exception e) {
                TaoLog.Logd(TAG, e.toString());
            }
            mFloatingVideoView.destroy();
            mFloatingVideoView = null;
        }
    }

    public static interface IOnVideoStatusListener {

        void onAnchorBack();

        void onAnchorLeave();

        void onCompletion(tv.danmaku.ijk.media.player.IMediaPlayer p0);

        void onEnd();

        boolean onError(tv.danmaku.ijk.media.player.IMediaPlayer p0, int p1, int p2);

        boolean onInfo(tv.danmaku.ijk.media.player.IMediaPlayer p0, int p1, int p2);

        void onNetworkChange(boolean p0, boolean p1);

        void onPrepared();

        void onSurfaceCreated();
    }
}
