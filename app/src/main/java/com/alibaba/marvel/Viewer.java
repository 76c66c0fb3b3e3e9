/*
 * Java side of a native playback view. Each constructor runs cInit against either a project id or
 * an App, then wraps nativeProviderId in a MarvelViewWrapper that receives the target surface from
 * attachTo. Playback, seeking and timing calls forward straight to native methods. Events come
 * back through the private nativeCallback methods, each of which calls the matching listener field
 * if one is set. destroy releases the wrapper and then the native view, once.
 */
package com.alibaba.marvel;

import android.graphics.SurfaceTexture;
import android.view.SurfaceView;
import android.view.TextureView;

import com.alibaba.marvel.impl.MarvelViewWrapper;
import com.alibaba.marvel.java.OnCompleteListener;
import com.alibaba.marvel.java.OnErrorListener;
import com.alibaba.marvel.java.OnFirstFrameListener;
import com.alibaba.marvel.java.OnFrameUpdateListener;
import com.alibaba.marvel.java.OnPrepareListener;
import com.alibaba.marvel.java.OnProgressListener;
import com.alibaba.marvel.java.OnScreenCaptureCallback;
import com.alibaba.marvel.java.OnSeekListener;
import com.alibaba.marvel.java.OnStartListener;
import com.alibaba.marvel.java.OnStopListener;
import com.alibaba.marvel.java.ScaleType;

import java.nio.ByteBuffer;

public class Viewer {
    private final static int VIEWER_ACTION_SCREEN_CAPTURE = 1;

    private App app;
    private Project project;

    private long nativeAppId = 0l;
    private long nativeProjectId = 0l;
    private long nativeViewId = 0l;
    private long nativeProviderId = 0l;
    private long globalObjCache = 0l;

    private MarvelViewWrapper wrapper;

    private OnStartListener startListener;
    private OnStopListener stopListener;
    private OnPrepareListener prepareListener;
    private OnCompleteListener completeListener;
    private OnFrameUpdateListener frameUpdateListener;
    private OnProgressListener progressListener;
    private OnSeekListener seekListener;
    private OnErrorListener errorListener;
    private OnFirstFrameListener firstFrameListener;
    private OnScreenCaptureCallback screenCaptureCallback;

    /**
     * Used by Project's package-private constructor; nativeAppId stays 0 on this path.
     */
    Viewer(long nativeProjectId) {
        this.nativeProjectId = nativeProjectId;
        cInit();
        // nativeProviderId is read after cInit, so the wrapper gets whatever value cInit leaves
        // there.
        wrapper = new MarvelViewWrapper(nativeProviderId);
    }

    public Viewer(App app) {
        this.app = app;
        nativeAppId = app.getNativeId();
        cInit();
        wrapper = new MarvelViewWrapper(nativeProviderId);
    }

    /**
     * project must be non-null. Keeping the reference makes the Project reachable for as long as
     * this viewer is, so the Project's finalizer cannot destroy the native project underneath it.
     */
    public void setProject(Project project) {
        this.project = project;
        cSetProject(project.getNativeId());
    }

    /**
     * Each attachTo overload hands the render target to the wrapper; the SurfaceTexture form also
     * passes its width and height.
     */
    public void attachTo(SurfaceView view) {
        wrapper.setView(view);
    }

    public void attachTo(TextureView view) {
        wrapper.setView(view);
    }

    public void attachTo(SurfaceTexture surfaceTexture, int width, int height) {
        wrapper.setView(surfaceTexture, width, height);
    }

    public void setScaleType(ScaleType scaleType) {
        cSetScaleType(scaleType.value());
    }

    public void setBackground(int color) {
        cSetBackground(color);
    }

    public int prepare() {
        return cPrepare();
    }

    public int start() {
        return cStart();
    }

    public void pause() {
        cPause();
    }

    public void stop() {
        cStop();
    }

    /**
     * time goes to cSeekTo as its microsecond argument, and flag goes as its integer value().
     */
    public void seekTo(long time, Const.SeekFlag flag) {
        cSeekTo(time, flag.value());
    }

    /**
     * time is in microseconds, the same unit as getDurationUs and getCurrentTimeUs.
     */
    public void setAutoStop(long time) {
        cSetAutoStop(time);
    }

    /**
     * interval goes to native code as a minimum frame interval in milliseconds.
     */
    public void setFrameInterval(int interval) {
        cSetFrameInterval(interval);
    }

    public long getDurationUs() {
        return cGetDurationUs();
    }

    public long getCurrentTimeUs() {
        return cGetCurrentTimeUs();
    }

    /**
     * Each event has a single listener slot. A new setter call replaces the old listener, and null
     * turns the event off, since every callback checks for null first.
     */
    public void setOnStartListener(OnStartListener startListener) {
        this.startListener = startListener;
    }

    public void setOnStopListener(OnStopListener stopListener) {
        this.stopListener = stopListener;
    }

    public void setOnCompleteListener(OnCompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    public void setOnFrameUpdateListener(OnFrameUpdateListener frameUpdateListener) {
        this.frameUpdateListener = frameUpdateListener;
    }

    public void setOnProgressListener(OnProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setOnPrepareListener(OnPrepareListener prepareListener) {
        this.prepareListener = prepareListener;
    }

    public void setOnSeekListener(OnSeekListener seekListener) {
        this.seekListener = seekListener;
    }

    public void setOnErrorListener(OnErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setOnFirstFrameListener(OnFirstFrameListener firstFrameListener) {
        this.firstFrameListener = firstFrameListener;
    }

    /**
     * The callback is handed to native code together with the format and quality.
     */
    public void screenCapture(int format, int quality, OnScreenCaptureCallback callback) {
        cScreenCapture(format, quality, callback);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        destroy();
    }

    /**
     * Synchronized so a destroy from user code and one from finalize cannot run the teardown
     * twice, and the nativeViewId guard makes later calls no-ops. The wrapper is released before
     * cDestroy frees the native view.
     */
    public synchronized void destroy() {
        if (nativeViewId != 0) {
            if (wrapper != null) {
                wrapper.release();
            }

            cDestroy();
            nativeViewId = 0;
            globalObjCache = 0;
        }
    }

    private void nativeCallbackStart() {
        if (startListener != null) {
            startListener.onStart();
        }
    }

    private void nativeCallbackStop() {
        if (stopListener != null) {
            stopListener.onStop();
        }
    }

    private void nativeCallbackPrepare() {
        if (prepareListener != null) {
            prepareListener.onPrepared();
        }
    }

    private void nativeCallbackComplete() {
        if (completeListener != null) {
            completeListener.onComplete();
        }
    }

    private void nativeCallbackSeek(long pos) {
        if (seekListener != null) {
            seekListener.onSeek(pos);
        }
    }

    private void nativeCallbackFrameUpdate() {
        if (frameUpdateListener != null) {
            frameUpdateListener.onFrameUpdate();
        }
    }

    private void nativeCallbackProgress(float phase) {
        if (progressListener != null) {
            progressListener.onProgress(phase);
        }
    }

    /**
     * categ, msg, err and extra are forwarded to the listener unchanged.
     */
    private void nativeCallbackError(String categ, String msg, int err, String extra) {
        if (errorListener != null) {
            errorListener.onError(categ, msg, err, extra);
        }
    }

    private void nativeCallbackScreenCapture(int format, int quality, ByteBuffer dataBuffer) {
        if (screenCaptureCallback != null) {
            screenCaptureCallback.onCapture(format, quality, dataBuffer);
        }
    }

    /**
     * Fires the listener that Project.setOnFirstFrameListener also installs.
     */
    private void nativeCallbackFirstFrame() {
        if (firstFrameListener != null) {
            firstFrameListener.onDraw();
        }
    }

    private native void cInit();
    private native void cDestroy();
    private native void cSetProject(long projectId);
    private native void cSetScaleType(int scaleType);
    private native void cSetBackground(int bgColor);
    private native int cPrepare();
    private native int cStart();
    private native void cPause();
    private native void cStop();
    private native void cSeekTo(long timeUs, int flag);
    private native void cSetAutoStop(long timeUs);
    private native void cSetFrameInterval(int minIntervalMs);
    private native long cGetDurationUs();
    private native long cGetCurrentTimeUs();
    private native void cScreenCapture(int format, int quality, OnScreenCaptureCallback callback);
}
