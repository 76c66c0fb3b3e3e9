/*
 * Adapts a VR video view to the IMediaRenderView contract. It keeps a single render callback and
 * forwards the surface create, change and destroy events to it. Each event wraps the view's
 * mSurface in a holder that a player binds to through setSurface. The size, aspect and rotation
 * setters do nothing, and the display aspect ratio is reported as 0. A callback only receives the
 * events that fire after addRenderCallback has been called.
 */
package com.taobao.mediaplay.player;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.Surface;

import com.alibaba.ais.vrsdk.panovr.common.VRRenderType;
import com.alibaba.ais.vrsdk.panovr.video.VRVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class MediaVRRenderView extends VRVideoView implements IMediaRenderView {
    private Context mContext;

    public MediaVRRenderView(Context context,VRRenderType type,int surfaceNumber){
        super(context, type, surfaceNumber);
        mContext = context;
    }

    public MediaVRRenderView(Context context,VRRenderType type,int xGaze,int yGaze,int surfaceNumber){
        super(context, type, xGaze, yGaze, surfaceNumber);
        mContext = context;
        // The finger bound is set only when both gaze values exceed 90; integer division halves
        // the excess, so xGaze 120 and yGaze 100 give bounds 15, 15, 5, 5.
        setTrackMode(1);
        if(xGaze>90 && yGaze>90)
        setFingerBound((xGaze - 90) / 2, (xGaze - 90) / 2, (yGaze - 90) / 2, (yGaze - 90) / 2);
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

    /**
     * Only one callback is held, so adding a second one replaces the first.
     */
    private IRenderCallback mRenderCallback;
    @Override
    public void addRenderCallback(@NonNull IRenderCallback callback) {
        mRenderCallback = callback;
    }

    @Override
    public void removeRenderCallback(@NonNull IRenderCallback callback) {
        // The field is cleared whichever callback is passed, even one that was never added.
        mRenderCallback = null;
    }

    @Override
    public void requestLayout() {

    }

    @Override
    public float getDisplayAspectRatio() {
        return 0;
    }

    @Override
    public boolean isAvailable() {
        // Always reports the view as available, whatever the surface state.
        return true;
    }

    @Override
    protected void onSurfaceCreated() {
        super.onSurfaceCreated();
        // The width and height are passed as 0 here; the real size only reaches the callback in
        // onSurfaceChanged.
        if (mRenderCallback != null)
            mRenderCallback.onSurfaceCreated(new MediaVRRenderView.InternalSurfaceHolder(this, mSurface), 0, 0);
    }

    @Override
    protected void onSurfaceChanged(final int width, final int height) {
        super.onSurfaceChanged(width, height);

        // The work is queued with queueEvent, and when the context is an Activity it is posted
        // again to the UI thread. The callback and updateScreenOrientation then run there;
        // otherwise they run wherever the queued event runs.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if(mContext != null && mContext instanceof Activity) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mRenderCallback != null)
                                mRenderCallback.onSurfaceChanged(new MediaVRRenderView.InternalSurfaceHolder(MediaVRRenderView.this, mSurface), 0, width, height);
                            updateScreenOrientation();
                        }
                    });
                } else {
                    if (mRenderCallback != null)
                        mRenderCallback.onSurfaceChanged(new MediaVRRenderView.InternalSurfaceHolder(MediaVRRenderView.this, mSurface), 0, width, height);
                    updateScreenOrientation();
                }
            }
        });
    }

    @Override
    protected void onSurfaceDestroyed() {
        super.onSurfaceDestroyed();
        if (mRenderCallback != null)
            mRenderCallback.onSurfaceDestroyed(new MediaVRRenderView.InternalSurfaceHolder(this, mSurface));
    }

    /**
     * Pairs the view with the surface captured when the event fired; a new holder is built for
     * each event.
     */
    private static final class InternalSurfaceHolder implements IMediaRenderView.ISurfaceHolder{
        private MediaVRRenderView mVRRenderView;
        private Surface mSurface;

        public InternalSurfaceHolder(MediaVRRenderView view,Surface surface){
            this.mVRRenderView = view;
            this.mSurface = surface;
        }

        @Override
        public void bindToMediaPlayer(IMediaPlayer mp) {
            // A null player is ignored rather than given the surface.
            if (mp != null)
                mp.setSurface(mSurface);
        }

        @NonNull
        @Override
        public IMediaRenderView getRenderView() {
            return mVRRenderView;
        }

        @Nullable
        @Override
        public Surface getSurface() {
            return mSurface;
        }
    }
}
