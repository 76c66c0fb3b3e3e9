/*
 * Base class for capture sources built on a camera preview. Setup borrows a configured camera from
 * a CameraControl9 and registers itself for camera-switch notices. Create starts the surface
 * bridge with the subclass's surface callback and starts the preview. On devices flagged with the
 * broken continuous-autofocus quirk, it also starts a timed AFControl on this device's looper.
 * That timer is paused between start and stop. Destroy stops the timer, the preview and the bridge
 * before releasing the camera, so the later hooks rely on onSetup having acquired it.
 */
package com.duanqu.qupai.camera;

import android.hardware.Camera;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;

import com.duanqu.qupai.media.ACaptureDevice;
import com.duanqu.qupai.quirks.Quirk;
import com.duanqu.qupai.quirks.QuirksStorage;

import junit.framework.Assert;

/**
 * 视频录制基类
 */
public abstract class AbstractRecorder extends ACaptureDevice implements CameraControl9.Callback {
    private static final String TAG = "Recorder";
    private Camera _Camera;

    private CameraControl9 _CameraControl;

    private final SurfaceBridge _Bridge = new SurfaceBridge();

    private final AFControl _AFControl    = QuirksStorage.getBoolean(Quirk.BROKEN_CAMERA_CAF)
            ? new AFControl(getLooper())
            : null;

    public AbstractRecorder(final Looper looper, final String label) {
        super(looper, label);
    }

    public void setCameraControl(final CameraControl9 cameraControl) {
        _CameraControl = cameraControl;
    }

    public CameraControl9 getCameraControl() {
        return _CameraControl;
    }


    @Override
    public void notifyCameraChanged(final CameraControl9 cc) {
        // A camera switch is reported as a configuration change, leaving its handling to the base
        // device.
        notifyConfigurationChange();
    }

    /**
     * bind camera instance to this media source
     */
    @Override
    protected boolean onSetup() {
        _Camera = _CameraControl.acquireCamera(this);

        if(_Camera == null) {
            Log.e(TAG, "acquire camera failed");
            return false;
        }


        return true;
    }

    protected abstract SurfaceHolder.Callback2 getSurfaceCallback();

    @Override
    protected boolean onCreate() {
        _Bridge.start(getSurfaceCallback());
        _Camera.startPreview();
        if(_AFControl != null) {
            _AFControl.start(_Camera);
        }

        return true;
    }

    @Override
    protected boolean onStart() {
        if(_AFControl != null) {
            _AFControl.stop();
        }

        return true;
    }

    @Override
    protected void onStop() {
        if(_AFControl != null) {
            _AFControl.start(_Camera);
        }
    }

    @Override
    protected void onDestroy() {

        Assert.assertNotNull(_Camera);

        if(_AFControl != null) {
            _AFControl.stop();
        }

        _Camera.stopPreview();
        _Bridge.stop();

        _Camera.release();
        _Camera = null;

    }

    public void setSurface(final SurfaceHolder holder) {
        // The holder is prepared for camera output before the bridge receives it.
        CameraHelper.setupCameraSurface(holder);
        _Bridge.setSurface(holder);
    }


    public int getPreviewWidth(){return  _CameraControl.getPreviewWidth();}
    public int getPreviewHeight(){return  _CameraControl.getPreviewHeight();}
    public int getPreviewDisplayRotation(){return  _CameraControl.getPreviewDisplayRotation();}
    public Camera.CameraInfo getCameraInfo(){return _CameraControl.getCameraInfo();}

    /**
     * Asserts that a camera is held, that is, between a successful onSetup and onDestroy.
     */
    protected Camera getCamera() {
        Assert.assertNotNull(_Camera);
        return _Camera;
    }

}
