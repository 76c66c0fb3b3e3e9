/*
 * Holds the one AliVideoFrame used by the floating window and drives it for the floating window
 * service. The call order is initVideo, then setVideoConfig with the window's ViewStub, then
 * playStreamUrl and seek. Until initVideo has created the frame, each of the other calls returns
 * without doing anything. A status callback loops the stream when it completes and reports the
 * first rendered frame to a single listener. destroy releases the frame and clears the listener.
 */
package com.taobao.taolive.sdk.ui.overlay;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.fragment.app.FragmentActivity;

import com.taobao.taolive.sdk.ui.component.AliVideoFrame;
import com.taobao.taolive.sdk.ui.view.VideoStatusImpl;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class FloatVideoManager {
    private static FloatVideoManager mInstance;
    private String mVideoUrl;
    private AliVideoFrame mVideoFrame;
    private IVideoStatusListener mVideoStatusListener;
    private VideoStatusImpl mVideoStatusImpl;

    public static FloatVideoManager getInstance() {
        if (mInstance == null) {
            // Locks on FloatingWindowManager's class object rather than this class's own.
            synchronized (FloatingWindowManager.class) {
                if (mInstance == null) {
                    mInstance = new FloatVideoManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Only a FragmentActivity creates a frame. With any other context mVideoFrame stays as it was,
     * so later calls keep working on the previous frame or return at once.
     */
    public void initVideo(Context context) {
        if (!(context instanceof FragmentActivity)) {
            return;
        }
        mVideoFrame = new AliVideoFrame(context);
    }

    /**
     * Inflates the frame into the stub and registers one status callback. That callback is kept so
     * destroy can unregister it.
     */
    public void setVideoConfig(ViewStub videoStub) {
        if (mVideoFrame == null) {
            return;
        }
        mVideoFrame.onCreateView(videoStub, "FloatView", ViewGroup.LayoutParams.WRAP_CONTENT);
        mVideoStatusImpl = getVideoStatusImpl();
        mVideoFrame.getVideoViewManager().registerListener(mVideoStatusImpl);
    }

    public void playStreamUrl(String videoUrl) {
        if (mVideoFrame == null) {
            return;
        }
        // Kept so onCompletion can restart the same stream.
        mVideoUrl = videoUrl;
        mVideoFrame.playStreamUrl(videoUrl, false, true);
    }

    public void seek(int currentPosition) {
        // Negative positions are ignored. Zero is passed through.
        if (currentPosition >= 0 && mVideoFrame != null) {
            mVideoFrame.seekTo(currentPosition);
        }
    }

    public void setVideoStatusListener(IVideoStatusListener listener) {
        mVideoStatusListener = listener;
    }

    private VideoStatusImpl getVideoStatusImpl() {
        return new VideoStatusImpl() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                return super.onError(iMediaPlayer, what, extra);
            }

            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                // loop the stream
                if (mVideoFrame != null && !TextUtils.isEmpty(mVideoUrl)) {
                    mVideoFrame.playStreamUrl(mVideoUrl, false, true);
                }
                super.onCompletion(iMediaPlayer);
            }

            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, long what, long extra, Object info) {
                // The long code is cast to int before the comparison. Only the rendering-start
                // event reaches the listener, and only when one is set.
                if ((int) what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && mVideoStatusListener != null) {
                    mVideoStatusListener.onRenderSuccess();
                }
                return super.onInfo(iMediaPlayer, what, extra, info);
            }
        };
    }

    public void destroy() {
        // The status listener is only unregistered if setVideoConfig ran, since it would otherwise be null.
        if (mVideoFrame == null) {
            return;
        }
        if (mVideoStatusImpl != null) {
            mVideoFrame.pausePlay();
            mVideoFrame.getVideoViewManager().unRegisterListener(mVideoStatusImpl);
            mVideoStatusImpl = null;
        }
        mVideoFrame.destroy();
        mVideoFrame = null;
        // The listener is cleared too, so a new owner must call setVideoStatusListener again after
        // the next initVideo.
        mVideoStatusListener = null;
    }

    /**
     * Scans every running service the ActivityManager reports and returns true as soon as one has
     * FloatingWindowService's class name. A null context gives false.
     */
    public boolean judgeServiceIsLiving(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : activityManager.getRunningServices(Integer.MAX_VALUE)) {
            if (service.service.getClassName().equals(FloatingWindowService.class.getName())) {
                return true;
            }
        }
        return false;

    }

    /**
     * Receives a single call when the player reports that video rendering has started.
     */
    interface IVideoStatusListener {
        void onRenderSuccess();
    }
}
