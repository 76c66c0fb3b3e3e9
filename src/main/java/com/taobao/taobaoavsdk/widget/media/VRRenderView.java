/*
 * Adapts a panoramic VR video view to the IRenderView contract so a media player can draw into it.
 * Surface lifecycle hooks from the parent class are forwarded to a single registered
 * IRenderCallback, each wrapped in an InternalSurfaceHolder that hands the parent's mSurface to an
 * IMediaPlayer. The size, aspect and rotation setters do nothing here. A callback has to be added
 * before the surface is created, because creation is reported only at that moment.
 */
package com.taobao.taobaoavsdk.widget.media;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.Surface;

import com.alibaba.ais.vrsdk.panovr.common.VRRenderType;
import com.alibaba.ais.vrsdk.panovr.video.VRVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VRRenderView extends VRVideoView implements IRenderView {

    private Context mContext;
    private IRenderView.IRenderCallback mRenderCallback;

    public VRRenderView(Context context, VRRenderType renderType, int layout) {
        super(context, renderType, layout);
        mContext = context;
    }

    public VRRenderView(Context context, VRRenderType renderType, int width, int height, int layout) {
        super(context, renderType, width, height, layout);
        mContext = context;
        setTrackMode(1);
        // Finger bounds are set only when both sides exceed 90; each bound is half the leftover,
        // e.g. 1080x720 gives 495, 495, 315, 315.
        if (width > 90 && height > 90) {
            setFingerBound((width - 90) / 2, (width - 90) / 2, (height - 90) / 2, (height - 90) / 2);
        }
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {

    }

    @Override
    public void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen) {

    }

    @Override
    public void setVideoRotation(int degree) {

    }

    @Override
    public void setAspectRatio(int aspectRatio) {

    }

    @Override
    public void addRenderCallback(@NonNull IRenderCallback callback) {
        // Only one callback is kept; adding another replaces the previous one.
        mRenderCallback = callback;
    }

    @Override
    public void removeRenderCallback(@NonNull IRenderCallback callback) {
        // Clears the stored callback whatever argument is passed.
        mRenderCallback = null;
    }

    @Override
    protected void onSurfaceCreated() {
        super.onSurfaceCreated();
        if (mRenderCallback != null) {
            // Zeros are passed for the two ints; actual width and height reach the callback later
            // through onSurfaceChanged.
            mRenderCallback.onSurfaceCreated(new InternalSurfaceHolder(this, mSurface), 0, 0);
        }
    }

    @Override
    protected void onSurfaceChanged(final int width, final int height) {
        super.onSurfaceChanged(width, height);
        // The notification goes through queueEvent, and when the context is an Activity it is
        // posted again to that Activity's UI thread, so the callback and updateScreenOrientation
        // run there; with any other context they run on the thread that executes the queued event.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (mContext == null || !(mContext instanceof Activity)) {
                    if (mRenderCallback != null) {
                        mRenderCallback.onSurfaceChanged(new InternalSurfaceHolder(VRRenderView.this, mSurface), 0, width, height);
                    }
                    updateScreenOrientation();
                } else {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mRenderCallback != null) {
                                mRenderCallback.onSurfaceChanged(new InternalSurfaceHolder(VRRenderView.this, mSurface), 0, width, height);
                            }
                            updateScreenOrientation();
                        }
                    });
                }
            }
        });

    }

    @Override
    protected void onSurfaceDestroyed() {
        super.onSurfaceDestroyed();

        if (mRenderCallback != null) {
            mRenderCallback.onSurfaceDestroyed(new InternalSurfaceHolder(this, mSurface));
        }
    }

    private static final class InternalSurfaceHolder implements ISurfaceHolder {
        private VRRenderView mVRRenderView;
        private Surface mSurface;

        public InternalSurfaceHolder(VRRenderView videoView, Surface surface) {
            this.mVRRenderView = videoView;
            this.mSurface = surface;
        }

        @Override
        public void bindToMediaPlayer(IMediaPlayer mp) {
            if (mp != null) {
                mp.setSurface(mSurface);
            }
        }

        @NonNull
        @Override
        public IRenderView getRenderView() {
            return mVRRenderView;
        }

        @Nullable
        @Override
        public Surface getSurface() {
            // Always null; the player receives the surface only through bindToMediaPlayer.
            return null;
        }
    }
}
