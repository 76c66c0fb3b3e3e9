/*
 * Opens legacy cameras, each on its own HandlerThread created per open call, and caches per-camera
 * characteristics. openCamera starts the thread and runs DeviceInitializer on it.
 * DeviceInitializer opens the camera, completes partial characteristics from the live parameters,
 * and hands the thread to a new CameraDevice1, which owns it from then on. Results reach the state
 * callback on the caller's handler: onOpened with the device, or onError with a null device and
 * error code 0.
 */
package com.taobao.taopai.camera.v1;

import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;

import com.taobao.tixel.logging.Log;

/**
 * Camera entry point
 *
 * A wrapper for {@link android.hardware.Camera#open(int)}
 */
public class CameraManager1
{
    private static final String TAG = "CameraManager1";

    public static final int NO_CAMERA_ID = -1;

    /**
     * Sized once from the device's camera count at construction; entries are filled lazily and
     * indexed by camera id, so an id outside 0 to count-1 throws.
     */
    private final CameraCharacteristics1[] charaList = new CameraCharacteristics1[Camera.getNumberOfCameras()];

    public int getDeviceCount()
    {
        return charaList.length;
    }

    public synchronized CameraCharacteristics1 getCameraCharacteristics(int cameraId) throws Exception
    {
        // Synchronized because DeviceInitializer calls it from its own thread; characteristics are
        // built from CameraInfo the first time an id is requested.
        if (null == charaList[cameraId])
        {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);

            charaList[cameraId] = new CameraCharacteristics1(cameraId, info);
        }
        return charaList[cameraId];
    }

    public synchronized void setCameraCharacteristics(int cameraId, CameraCharacteristics1 info)
    {
        charaList[cameraId] = info;
    }

    public void openCamera(int cameraId, CameraDevice1.StateCallback callback, Handler handler)
    {
        new DeviceInitializer(cameraId, callback, handler).start();
    }

    private class DeviceInitializer implements Runnable
    {
        private final int id;

        private final CameraDevice1.StateCallback stateCallback;

        private final Handler callbackHandler;

        private final HandlerThread thread;

        DeviceInitializer(int id, CameraDevice1.StateCallback stateCallback, Handler callbackHandler)
        {
            this.id = id;
            this.stateCallback = stateCallback;
            this.callbackHandler = callbackHandler;
            thread = new HandlerThread("Camera" + id);
        }

        public void start()
        {
            thread.start();
            // run executes on the new thread, so Camera.open and the device's later work share
            // that looper.
            new Handler(thread.getLooper()).post(this);
        }

        private void onError(int error, Exception ex)
        {
            // A failed open quits the thread here, since no device will own it.
            thread.quitSafely();
            callbackHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    stateCallback.onError(null, error, ex);
                }
            });
        }

        @Override
        public void run()
        {
            Camera camera = null;
            CameraCharacteristics1 info;
            try
            {
                camera = Camera.open(id);
                info = getCameraCharacteristics(id);
                // Partial characteristics are completed from the opened camera's parameters and
                // cached, so later opens of the same id skip this step.
                if (info.isPartial())
                {
                    final Camera.Parameters parameters = camera.getParameters();
                    info = new CameraCharacteristics1(info, parameters);
                    setCameraCharacteristics(id, info);
                }
            }
            catch (Exception ex)
            {
                Log.e(TAG, "camera open failed", ex);
                // Releases a camera that opened before a later step threw.
                if (null != camera)
                {
                    camera.release();
                }
                onError(0, ex);
                return;
            }

            if (null == camera)
            {
                Log.e(TAG, "unexpected null value returned by Camera.open(int)");
                onError(0, new NullPointerException());
                return;
            }

            CameraDevice1 device = new CameraDevice1(id, camera, info, thread, stateCallback, callbackHandler);
            callbackHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    stateCallback.onOpened(device);
                }
            });
        }
    }
}
