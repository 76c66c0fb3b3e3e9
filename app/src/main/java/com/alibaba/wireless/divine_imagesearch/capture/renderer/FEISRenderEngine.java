/*
 * Shows the camera preview in a GLSurfaceView through an FEISRenderer and offers lens switching,
 * flash, zoom, filters and snapshots. setGLSurfaceView must run before onResume, because
 * setupCamera uses the view without a null check. onResume opens the camera on a worker thread
 * that hands it to the renderer; onPause interrupts that worker and releases the camera; onDestroy
 * releases everything and nulls the fields. Opening and toggling share mOpenThread, and each
 * worker clears that field only while it still points to itself. After onDestroy the null checks
 * make most calls return early or report defaults.
 */
package com.alibaba.wireless.divine_imagesearch.capture.renderer;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.divine_imagesearch.capture.renderer.camera.FEISCamera;
import com.alibaba.wireless.divine_imagesearch.capture.renderer.camera.FEISCameraException;
import com.alibaba.wireless.divine_imagesearch.capture.renderer.camera.FEISCameraImpl;
import com.alibaba.wireless.divine_imagesearch.capture.renderer.camera.FEISCameraRotationInfo;
import com.alibaba.wireless.search.v5search.searchimage.capture.renderer.FEISYUVFilter;
import com.alibaba.wireless.search.v5search.searchimage.capture.renderer.FEISStarsFilter;

public class FEISRenderEngine {
    /**
     * When InstrumentAPI reports that this hook supports a method's index, the method hands the
     * call to the hook and returns its result instead of running its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    private GLSurfaceView mGLSurfaceView;
    /**
     * Volatile because the worker threads read it while onDestroy may null it on the caller's
     * thread.
     */
    private volatile FEISRenderer mRenderer;

    /**
     * The open or toggle worker in flight, if any; toggleCamera refuses to start while it is
     * alive.
     */
    private volatile Thread mOpenThread;
    /**
     * Created in the constructor but not opened. An interrupted worker or onDestroy nulls it, and
     * the open worker recreates it when null.
     */
    private volatile FEISCamera mCamera;
    private Context mContext;

    /**
     * Set from mOpenFrontByDefault after each successful open and flipped after each successful
     * toggle.
     */
    private volatile boolean mIsFrontCamera;

    /**
     * Read only when the open worker runs, so it affects the next setupCamera, not a camera
     * already open.
     */
    private volatile boolean mOpenFrontByDefault;

    /**
     * Declared as FEISYUVFilter, so it also holds the FEISStarsFilter subclass chosen by
     * enableFastCorner.
     */
    private FEISYUVFilter mFilter;

    /**
     * Last zoom value passed to the renderer, starting at 0, used to drop repeated requests.
     */
    private float mCurrentZoomLevel;

    public FEISRenderEngine(Context context) {
        this.mContext = context;
        mFilter = new FEISYUVFilter();
        mRenderer = new FEISRenderer(mFilter);
        mIsFrontCamera = false;
        mOpenFrontByDefault = false;
        mCamera = new FEISCameraImpl();
    }

    /**
     * Configures an OpenGL ES 2 context that survives pause, RGBA8888 with a 16-bit depth buffer
     * and no stencil, then draws on demand until setupCamera switches to continuous drawing.
     * GLSurfaceView accepts setRenderer only once, so this must be called once per view.
     */
    public void setGLSurfaceView(GLSurfaceView glSurfaceView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, glSurfaceView});
            return;
        }
        this.mGLSurfaceView = glSurfaceView;

        this.mGLSurfaceView.setEGLContextClientVersion(2);
        this.mGLSurfaceView.setPreserveEGLContextOnPause(true);
        this.mGLSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        this.mGLSurfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
        this.mGLSurfaceView.setRenderer(this.mRenderer);
        this.mGLSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        this.mGLSurfaceView.requestRender();
    }

    public void openFrontByDefault() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // Call before onResume for the first open to use the front lens.
        mOpenFrontByDefault = true;
    }

    private void setupCamera() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // Continuous drawing starts before the camera opens. A still-running open thread that was
        // not interrupted makes this call return, so repeated resumes start only one open.
        this.mGLSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        // Captured as final so the new worker can join it when it was interrupted but is still
        // finishing.
        final Thread previousThread = this.mOpenThread;
        if (previousThread != null && previousThread.isAlive() && !previousThread.isInterrupted()) {
            return;
        }
        this.mOpenThread = new Thread(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                // The interrupted earlier open is waited out even if this one is interrupted too,
                // so two threads never work on the camera at once.
                boolean interrupted = false;
                while (previousThread != null && previousThread.isAlive()) {
                    try {
                        previousThread.join();
                    } catch (InterruptedException e) {
                        interrupted = true;
                    }
                }
                // Returns without touching the camera. mOpenThread may still name this thread, but
                // isAlive turns false, so later calls are not blocked.
                if (interrupted) {
                    return;
                }
                // mCamera is null after an interrupted worker released it, so a fresh instance is
                // opened.
                if (mCamera == null) {
                    mCamera = new FEISCameraImpl();
                }
                try {
                    mCamera.open(mOpenFrontByDefault);
                } catch (FEISCameraException e) {
                    // On a failed open nothing reaches the renderer and mIsFrontCamera keeps its
                    // value.
                    if (mOpenThread == Thread.currentThread()) {
                        mOpenThread = null;
                    }
                    return;
                }
                // The flag is read without being cleared, so setupCamera can see it. When
                // tearDownCamera or onDestroy interrupted the open, the camera is released and
                // nulled here instead of being handed to the renderer.
                if (Thread.currentThread().isInterrupted()) {
                    if (mCamera != null) {
                        mCamera.release();
                        mCamera = null;
                    }
                    if (mOpenThread == Thread.currentThread()) {
                        mOpenThread = null;
                    }
                    return;
                }

                if (mCamera != null && mRenderer != null) {
                    FEISCameraRotationInfo rotationInfo = mCamera.getRotationInfo(mContext);
                    // Read once, because onDestroy may null mRenderer from another thread.
                    FEISRenderer renderer = mRenderer;
                    if (renderer != null) {
                        // The rotation and flips are set before the camera is handed to the
                        // renderer.
                        renderer.setCameraRotation(FEISRendererRotation.fromInt(rotationInfo.orientation), rotationInfo.flipHorizontally, rotationInfo.flipVertically);
                        renderer.setupCamera(mCamera);
                    }
                    mIsFrontCamera = mOpenFrontByDefault; // 除非用户手动触发切换动作，否则永远是前置时就是前置
                }
                // The identity check keeps this worker from clearing a newer worker or the null
                // onDestroy already wrote.
                if (mOpenThread == Thread.currentThread()) {
                    mOpenThread = null;
                }
            }
        });
        this.mOpenThread.start();
    }

    private void tearDownCamera() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // An open still in progress is interrupted so that its worker releases the camera instead
        // of handing it over. mCamera keeps its reference, so the next setupCamera reopens the
        // same object.
        try {
            if (this.mOpenThread != null && mOpenThread.isAlive()) {
                this.mOpenThread.interrupt();
            }
            if (this.mCamera != null) {
                this.mCamera.stopPreview();
            }

            if (this.mCamera != null) {
                this.mCamera.release();
            }

            this.mRenderer.clearBuffers();
        } catch (Throwable e) {
        }
    }

    public void toggleCamera() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "5"))
        {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        // Requests are dropped, not queued, while there is no camera, the device cannot switch
        // lenses, or an open or toggle worker is alive.
        if (this.mCamera == null) {
            return;
        }

        if (!this.mCamera.canToggleCamera()) {
            return;
        }
        if (this.mOpenThread != null && this.mOpenThread.isAlive()) {
            return;
        }

        this.mOpenThread = new Thread(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                // onDestroy may null mCamera before this thread runs.
                FEISCamera camera = mCamera;
                if (camera == null) {
                    return;
                }
                try {
                    // On failure the lens state and the renderer stay as they were.
                    camera.toggleCamera();
                } catch (FEISCameraException e) {
                    e.printStackTrace();
                    if (mOpenThread == Thread.currentThread()) {
                        mOpenThread = null;
                    }
                    return;
                }
                // As in setupCamera, an interrupt arriving during the switch releases and nulls
                // the camera instead of handing it over.
                if (Thread.currentThread().isInterrupted()) {
                    if (mCamera != null) {
                        mCamera.release();
                        mCamera = null;
                    }
                    if (mOpenThread == Thread.currentThread()) {
                        mOpenThread = null;
                    }
                    return;
                }
                if (mCamera != null && mRenderer != null) {
                    FEISCameraRotationInfo rotationInfo = mCamera.getRotationInfo(mContext);
                    FEISRenderer renderer = mRenderer;
                    if (renderer != null) {
                        // The renderer is told a switch is under way before it gets the new
                        // rotation and camera.
                        renderer.setSwitchingCamera(true);
                        renderer.setCameraRotation(FEISRendererRotation.fromInt(rotationInfo.orientation), rotationInfo.flipHorizontally, rotationInfo.flipVertically);
                        renderer.setupCamera(mCamera);
                    }
                    // Flipped only after a successful switch, so a failed toggle leaves the
                    // reported lens unchanged.
                    mIsFrontCamera = !mIsFrontCamera;
                }
                if (mOpenThread == Thread.currentThread()) {
                    mOpenThread = null;
                }
            }
        });
        this.mOpenThread.start();
    }

    public boolean isUsingFrontCamera() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Boolean) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        // Reports false once the camera was nulled by an interrupted worker or onDestroy.
        if (this.mCamera == null) {
            return false;
        }
        return mIsFrontCamera;
    }

    public boolean canToggleCamera() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        if (this.mCamera == null) {
            return false;
        }
        return this.mCamera.canToggleCamera();
    }

    public void onResume() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        if (this.mGLSurfaceView != null) {
            this.mGLSurfaceView.onResume();
        }
        // Resuming the surface first means the open worker's camera is handed to a renderer whose
        // view is running.
        setupCamera();
    }

    public void onPause() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        if (this.mGLSurfaceView != null) {
            this.mGLSurfaceView.onPause();
        }
        // The surface keeps its EGL context on pause, so only the camera is released here.
        tearDownCamera();
    }

    public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        // Nulling mOpenThread after the interrupt makes the worker's identity checks fail, so it
        // leaves the field alone; its reads of mCamera and mRenderer are null-checked.
        if (this.mOpenThread != null && mOpenThread.isAlive()) {
            this.mOpenThread.interrupt();
            this.mOpenThread = null;
        }

        if (this.mCamera != null) {
            this.mCamera.release();
        }

        if (this.mRenderer != null) {
            this.mRenderer.destroy();
        }

        this.mCamera = null;
        this.mContext = null;
        this.mGLSurfaceView = null;
        this.mRenderer = null;
        this.mFilter = null;
    }

    public void takeSnapshot(final FEISTakePictureListener takePictureListener, int id, Rect rect, boolean isEnableAR) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, takePictureListener, id, rect, isEnableAR});
            return;
        }
        if (takePictureListener == null) {
            return;
        }

        // The listener is answered on the caller's thread when there is no renderer. A null
        // listener is ignored.
        if (this.mRenderer == null) {
            takePictureListener.onPictureTake(null, false);
            return;
        }
        mRenderer.takeSnapshot(takePictureListener, id, rect, isEnableAR);
    }

    public void takeRawSnapshot(final FEISTakeRawPictureListener takePictureListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, takePictureListener});
            return;
        }
        if (takePictureListener == null) {
            return;
        }

        if (this.mRenderer == null) {
            // With no renderer the listener gets null data, -1 and two zeros.
            takePictureListener.onRawPictureTake(null, -1, 0, 0);
            return;
        }
        mRenderer.takeRawSnapshot(takePictureListener);
    }

    public void enableFastCorner(boolean fastCorner) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, fastCorner});
            return;
        }
        if (fastCorner) {
            // 已经处于Fast Corner状态
            if (this.mFilter instanceof FEISStarsFilter) {
                return;
            }
            this.mFilter = new FEISStarsFilter(mContext);
        } else {
            // 已经处于非Fast Corner状态
            if (this.mFilter instanceof FEISYUVFilter && !(this.mFilter instanceof FEISStarsFilter)) {
                return;
            }
            this.mFilter = new FEISYUVFilter();
        }
        // Each real switch builds a new filter object and hands it to the renderer.
        mRenderer.setFilter(this.mFilter);
    }

    public void pauseRendering() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this});
            return;
        }
        // The view goes back to on-demand drawing even without a camera, so it stops redrawing
        // every frame.
        if (this.mGLSurfaceView != null) {
            this.mGLSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        }
        if (this.mRenderer == null || this.mCamera == null) {
            return;
        }
        this.mRenderer.pause(mCamera);
    }

    public void resumeRendering() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this});
            return;
        }
        // Continuous drawing resumes before the renderer gets the camera again.
        if (this.mGLSurfaceView != null) {
            this.mGLSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        }
        if (this.mRenderer == null || this.mCamera == null) {
            return;
        }
        this.mRenderer.resume(mCamera);
    }

    public void toggleFlashLight(boolean toggle) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, toggle});
            return;
        }
        if (this.mCamera == null) {
            return;
        }
        // Does nothing while there is no camera.
        this.mCamera.toggleFlashLight(toggle);
    }

    public boolean isFlashLightOn() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (Boolean) surgeon.surgeon$dispatch("17", new Object[]{this});
        }
        // Reports off when there is no camera.
        if (this.mCamera == null) {
            return false;
        }
        return this.mCamera.isFlashLightOn();
    }

    public void zoomin(float value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this, value});
            return;
        }
        if (this.mCamera == null || this.mRenderer == null) {
            return;
        }
        // Values are clamped to 0..1. For example, 1.5 becomes 1 and -0.2 becomes 0, so a later
        // call with 2.0 also clamps to 1 and is dropped as unchanged.
        if (value > 1) {
            value = 1;
        } else if (value < 0) {
            value = 0;
        }
        if (this.mCurrentZoomLevel == value) {
            return;
        }
        mRenderer.zoomin(value);
        this.mCurrentZoomLevel = value;
    }
}
