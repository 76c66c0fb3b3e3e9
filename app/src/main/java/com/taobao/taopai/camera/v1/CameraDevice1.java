/*
 * Wraps an opened android.hardware.Camera and runs all work on it through one handler on the
 * device's HandlerThread. Public and package entry points post runnables or messages to that
 * handler. Camera callbacks are also re-posted as messages, so configuring, previewing, focusing,
 * capturing and closing run on one thread in queue order. At most one capture session is active at
 * a time, and it receives preview frames, focus results, shutter and picture events. Preview
 * buffers lent to the camera are tracked until their frames return. Closing stops the session,
 * releases the camera, quits the thread and reports onClosed on the caller's handler.
 */
package com.taobao.taopai.camera.v1;

import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.SurfaceHolder;

import com.taobao.taopai.media.TimedImage;
import com.taobao.taopai.ref.AtomicRefCounted;
import com.taobao.taopai.util.ArrayUtil;
import com.taobao.tixel.api.android.camera.PreviewReceiver;
import com.taobao.tixel.api.media.ImageCaptureObserver;
import com.taobao.tixel.logging.Log;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CameraDevice1
{
    private static final String TAG = "CameraDevice1";

    /**
     * Message codes handled by CallbackImpl.handleMessage on the camera handler; each one maps to
     * a single do* method.
     */
    private static final int WHAT_PREVIEW_BUFFER = 1;
    private static final int WHAT_PREVIEW_BUFFER_RECYCLED = 2;
    private static final int WHAT_CLOSE = 3;
    private static final int WHAT_CLOSE_SESSION = 4;
    private static final int WHAT_AUTO_FOCUS = 5;
    private static final int WHAT_SHUTTER = 6;
    private static final int WHAT_CODED_PICTURE = 7;

    /**
     * Bit in the flags returned by doConfigureSession that asks doPostConfigureSession to start a
     * smooth zoom to the request's zoom.
     */
    private static final int SESSION_CONFIGURE_SMOOTH_ZOOM_BIT = 1;

    public int id;

    private final Camera mCamera;

    private final StateCallback stateCallback;

    /**
     * Handler on which stateCallback is invoked, supplied by the opener; onClosed is posted here.
     */
    private final Handler callbackHandler;

    private final CameraCharacteristics1 info;

    /**
     * Thread whose looper backs cameraHandler; doClose quits it, after which no further posted
     * work runs.
     */
    private final HandlerThread thread;

    /** shared handler thread, including callback handling */
    private final Handler cameraHandler;

    private final CallbackImpl cameraCallback = new CallbackImpl();

    /**
     * Currently active session, or null; it is read and replaced only from tasks running on
     * cameraHandler.
     */
    private CameraCaptureSession1 session;

    /**
     * Last request applied by doConfigureSession; it stays null until the first configuration,
     * which makes isPreviewChanged and isZoomChanged report a change.
     */
    private CaptureRequest1 request;

    /**
     * True between doStartSmoothZoom and doStopSmoothZoom, so a new smooth zoom first stops a
     * running one.
     */
    private boolean smoothZooming;

    /**
     * Buffers whose arrays were handed to the camera through addCallbackBuffer, owned here until
     * their frame comes back; returned entries become null slots that later additions reuse.
     */
    private final ArrayList<TimedImage<ByteBuffer>> queuedBuffers = new ArrayList<>();

    public CameraDevice1(int id, Camera camera, CameraCharacteristics1 info, HandlerThread thread, StateCallback stateCallback, Handler callbackHandler)
    {
        this.id = id;
        this.mCamera = camera;
        this.stateCallback = stateCallback;
        this.callbackHandler = callbackHandler;
        this.info = info;
        this.thread = thread;

        // The camera-facing do* methods assume they run on this handler's thread; its messages are
        // dispatched to cameraCallback.
        cameraHandler = new Handler(thread.getLooper(), cameraCallback);

        camera.setErrorCallback(cameraCallback);
    }

    public CameraCharacteristics1 getCameraInfo()
    {
        return info;
    }

    public CaptureRequest1.Builder createCaptureRequest()
    {
        return new CaptureRequest1.Builder(info);
    }

    public void createCaptureSession(SurfaceHolder surface, List<PreviewReceiver> receivers,
        ImageCaptureObserver imageCaptureObserver,
        CameraCaptureSession1.StateCallback callback, Handler callbackHandler)
    {
        // Copying the list before posting means later changes to the caller's list do not affect
        // the session built on the camera thread.
        List<PreviewReceiver> copied = null != receivers ? new ArrayList<>(receivers) : null;

        cameraHandler.post(() -> {
                CameraCaptureSession1 session = new CameraCaptureSession1(CameraDevice1.this, surface,
                    copied, imageCaptureObserver,
                    callback, callbackHandler);
            doSetSession(session);
        });
    }

    public void setPreviewReceivers(List<PreviewReceiver> receivers)
    {
        List<PreviewReceiver> copied = null != receivers ? new ArrayList<>(receivers) : null;

        cameraHandler.post(() -> {
            if (null != session)
            {
                session.setPreviewReceivers(copied);
            }
        });
    }

    private void doSetSession(CameraCaptureSession1 session)
    {
        // Stops the old session before installing and starting the new one; passing null only
        // stops the current session, as doClose and doCloseSession do.
        if (null != this.session)
        {
            this.session.doStop();
        }

        this.session = session;

        if (null != session)
        {
            session.doStart();
        }
    }

    /* package */ boolean isPreviewChanged(CaptureRequest1 request)
    {
        if (null == this.request)
        {
            // very first session
            return true;
        }
        // Compares array references, not values: a request whose previewSize is a different array
        // with the same width and height still counts as changed.
        return this.request.previewSize != request.previewSize;
    }

    private boolean isZoomChanged(CaptureRequest1 request)
    {
        if (null == this.request)
        {
            // very first session
            return true;
        }
        return this.request.zoom != request.zoom;
    }

    /* package */ int doConfigureSession(CaptureRequest1 request, boolean instantZoom) throws Exception
    {
        // Builds one Parameters object from the request and applies it with a single
        // setParameters, then returns flags for doPostConfigureSession. Example: with zoom and
        // smooth zoom supported, instantZoom false, previous zoom 0 and request zoom 10, the flags
        // are 1 and setZoom is skipped here, so the zoom is reached later through
        // startSmoothZoom(10).
        int postFlags = 0;

        final Camera.Parameters p = mCamera.getParameters();

        mCamera.setDisplayOrientation(request.displayOrientation);
        mCamera.enableShutterSound(false);
        p.setPreviewSize(request.previewSize[0], request.previewSize[1]);
        p.setPreviewFormat(request.previewFormat);
        p.setPreviewFpsRange(request.previewFrameRateRange[0], request.previewFrameRateRange[1]);
        p.setPictureSize(request.pictureSize[0], request.pictureSize[1]);
        p.setPictureFormat(request.pictureFormat);
        p.setRotation(request.rotation);
        p.setJpegQuality(request.jpegQuality);
        p.setJpegThumbnailQuality(request.jpegThumbnailQuality);
        p.setJpegThumbnailSize(request.jpegThumbnailSize[0], request.jpegThumbnailSize[1]);

        // Flash and focus are set only when CameraCompat1 maps the request's mode to a non-null
        // string; otherwise the camera keeps its current value.
        final String flashMode = CameraCompat1.getFlashMode(request.flashMode, p);
        if (null != flashMode)
        {
            p.setFlashMode(flashMode);
        }

        final String focusMode = CameraCompat1.getFocusMode(request.focusMode);
        if (null != focusMode)
        {
            p.setFocusMode(focusMode);
        }

        if (info.videoStabilizationSupported)
        {
            p.setVideoStabilization(request.videoStabilization);
        }
        p.setRecordingHint(request.recordingHint);

        if (info.zoomSupported)
        {
            // Zoom jumps directly when asked to or when smooth zoom is unavailable; otherwise an
            // unchanged zoom is left as is, and a changed one is deferred through the smooth-zoom
            // flag.
            if (instantZoom || !info.smoothZoomSupported)
            {
                p.setZoom(request.zoom);
            }
            else if (isZoomChanged(request))
            {
                postFlags |= SESSION_CONFIGURE_SMOOTH_ZOOM_BIT;
            }
        }

        p.setExposureCompensation(request.exposureCompensation);

        mCamera.setParameters(p);

        // Stored only after setParameters returns, so a configuration that throws keeps the
        // previous request as the baseline for change checks.
        this.request = request;

        try
        {
            // Runs after the new preview size is applied, because max zoom and zoom ratios are
            // read from the camera's current parameters; failures here are only logged and do not
            // fail the configuration.
            doUpdateZoomInfo();
        }
        catch (Exception ex)
        {
            Log.e(TAG, "doUpdateZoomInfo", ex);
        }

        return postFlags;
    }

    /* package */ void doPostConfigureSession(int postFlags) throws Exception
    {
        // Only bit 1 is defined, so the test is true exactly when that bit is set.
        if (0 < (postFlags & SESSION_CONFIGURE_SMOOTH_ZOOM_BIT))
        {
            doSmoothZoom();
        }
    }

    private void doSmoothZoom()
    {
        try
        {
            // Stops a running smooth zoom before starting toward the new target; errors are logged
            // and swallowed.
            if (smoothZooming)
            {
                doStopSmoothZoom();
            }
            doStartSmoothZoom(request.zoom);
        }
        catch (Exception ex)
        {
            Log.e(TAG, "smooth zoom", ex);
        }
    }

    private void doUpdateZoomInfo() throws Exception
    {
        if (!info.zoomSupported)
        {
            return;
        }

        // The lookup is by identity, so request.previewSize must be the very array from
        // supportedPreviewSizeList; an equal but distinct array logs an error and skips caching.
        final int previewIndex = ArrayUtil.indexOfByIdentity(info.supportedPreviewSizeList, request.previewSize);
        if (0 > previewIndex)
        {
            Log.fe(TAG, "unexpected current preview size: %dx%d",
                request.previewSize[0],
                request.previewSize[1]);
            return;
        }

        // A zero entry means nothing is cached yet for this preview size; the values are read once
        // per size and stored into the shared characteristics arrays.
        if (0 == info.maxZoomList[previewIndex])
        {
            final Camera.Parameters p = mCamera.getParameters();

            info.maxZoomList[previewIndex] = p.getMaxZoom();
            info.zoomRatioList[previewIndex] = CameraCompat1.toIntArray(p.getZoomRatios());
        }
    }

    /* package */ void doSetPreviewDisplay(SurfaceHolder surface) throws Exception
    {
        mCamera.setPreviewDisplay(surface);
    }

    /* package */ void doStartPreview() throws Exception
    {
        // Registers the buffered preview callback, so frames arrive only in arrays supplied
        // through doAddPreviewBuffer.
        mCamera.setPreviewCallbackWithBuffer(cameraCallback);
        mCamera.startPreview();
    }

    /* package */ void doStopPreview() throws Exception
    {
        mCamera.stopPreview();
    }

    /* package */ void doTakePicture() throws Exception
    {
        // The same callback object receives the shutter and JPEG callbacks; raw and postview
        // callbacks are not requested.
        mCamera.takePicture(cameraCallback, null, null, cameraCallback);
    }

    /* package */ boolean doAddPreviewBuffer(TimedImage<ByteBuffer> buffer)
    {
        // On failure the buffer is released and not queued, and false tells the caller it has
        // already been consumed.
        try
        {
            mCamera.addCallbackBuffer(buffer.get().array());
        }
        catch (Exception ex)
        {
            Log.e(TAG, "failed to add preview buffer", ex);
            buffer.release();
            return false;
        }

        int vacantIndex = -1;
        // Scans the whole list, so the last null slot found is reused; with no null slot the
        // buffer is appended.
        for (int i = 0, queuedSize = queuedBuffers.size(); i < queuedSize; ++i)
        {
            // find a vacant slot
            if (null == queuedBuffers.get(i))
            {
                vacantIndex = i;
            }
        }

        if (0 <= vacantIndex)
        {
            queuedBuffers.set(vacantIndex, buffer);
        }
        else
        {
            queuedBuffers.add(buffer);
        }

        return true;
    }

    /* package */ void doClearPreviewBufferQueue()
    {
        // Releases each still-queued buffer and empties the list, so a frame arriving later for
        // one of those arrays is not found and doPreviewFrame drops it.
        for (AtomicRefCounted buffer : queuedBuffers)
        {
            if (null == buffer)
            {
                continue;
            }

            buffer.release();
        }
        queuedBuffers.clear();
    }

    private TimedImage<ByteBuffer> removeQueuedBuffer(byte[] array)
    {
        // Finds the queued buffer wrapping exactly this array by reference, nulls its slot so
        // indices stay stable, and passes ownership to the caller; returns null if none matches.
        for (int i = 0, size = queuedBuffers.size(); i < size; ++i)
        {
            final TimedImage<ByteBuffer> buffer = queuedBuffers.get(i);
            if (null == buffer)
            {
                continue;
            }

            if (array == buffer.get().array())
            {
                queuedBuffers.set(i, null);

                return buffer;
            }
        }
        return null;
    }

    private void doPreviewFrame(byte[] array)
    {
        // An unmatched array is logged and dropped, a matched buffer with no session is released,
        // and otherwise the session takes ownership of it.
        final TimedImage<ByteBuffer> buffer = removeQueuedBuffer(array);
        if (null == buffer)
        {
            Log.i(TAG, "discarding obsoleted preview frame: " + array);
        }
        else if (null == session)
        {
            Log.e(TAG, "unexpected preview buffer: " + buffer);
            buffer.release();
        }
        else
        {
            session.doPreviewFrame(buffer);
        }
    }

    private void doPreviewBufferRecycled()
    {
        if (null == session)
        {
            return;
        }

        session.doPreviewBufferRecycled();
    }

    /*package*/ void onSetRepeatingRequest(CameraCaptureSession1 session, CaptureRequest1 request)
    {
        // The request is applied on the camera thread, in order with other posted work.
        cameraHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                session.doSetRepeatingRequest(request);
            }
        });
    }

    /*package*/ void onCapture(CameraCaptureSession1 session, CaptureRequest1 request)
    {
        cameraHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                session.doCapture(request);
            }
        });
    }

    /*package*/ void onAutoFocus(CameraCaptureSession1 session, Camera.Area area)
    {
        cameraHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                session.doAutoFocus(area);
            }
        });
    }

    /* package */ void doSetFocusArea(Camera.Area... focusAreas)
    {
        try
        {
            final Camera.Parameters p = mCamera.getParameters();

            // FOCUS_MODE_AUTO pairs with doAutoFocus; the onAutoFocus callback later clears the
            // areas and switches back to continuous video focus.
            p.setFocusAreas(Arrays.asList(focusAreas));
            p.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            mCamera.setParameters(p);
        }
        catch (Exception ex)
        {
            Log.e(TAG, "failed to apply zoom value", ex);
        }
    }

    /* package */ void doSetMeteringArea(Camera.Area... meteringAreas)
    {
        try
        {
            final Camera.Parameters p = mCamera.getParameters();

            p.setMeteringAreas(Arrays.asList(meteringAreas));
            mCamera.setParameters(p);
        }
        catch (Exception ex)
        {
            Log.e(TAG, "failed to apply metering area", ex);
        }
    }

    /*package*/ void doAutoFocus() throws Exception
    {
        mCamera.autoFocus(cameraCallback);
    }

    /*package*/ boolean isSupportAutoFocus()
    {
        // Returns false when focus modes are unreported or reading the parameters throws.
        try
        {
            final Camera.Parameters p = mCamera.getParameters();
            final List<String> modes = p.getSupportedFocusModes();

            return modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        catch (Exception ex)
        {
            Log.e(TAG, "failed to get focus mode", ex);
        }

        return false;
    }

    private void doAutoFocusResponse(boolean success)
    {
        if (null == session)
        {
            return;
        }

        session.doAutoFocusResponse(success);
    }

    private void doStartSmoothZoom(int value) throws Exception
    {
        mCamera.startSmoothZoom(value);
        // Set only after startSmoothZoom returns without throwing.
        smoothZooming = true;
    }

    private void doStopSmoothZoom() throws Exception
    {
        mCamera.stopSmoothZoom();
        smoothZooming = false;
    }

    private void doShutter()
    {
        if (null == session)
        {
            return;
        }

        session.doShutter();
    }

    private void doCodedPicture(byte[] array)
    {
        if (null == session)
        {
            return;
        }

        session.doCodedPicture(array, null);
    }

    public Camera getCamera()
    {
        return mCamera;
    }

    public void close()
    {
        // Closing is queued behind work already posted; the actual teardown runs in doClose on the
        // camera thread.
        cameraHandler.sendEmptyMessage(WHAT_CLOSE);
    }

    public int getMaxExposureCompensation()
    {
        if (mCamera == null)
        {
            return 0;
        }

        return mCamera.getParameters().getMaxExposureCompensation();
    }

    public int getMinExposureCompensation()
    {
        if (mCamera == null)
        {
            return 0;
        }

        return mCamera.getParameters().getMinExposureCompensation();
    }

    private void doClose()
    {
        // Order matters: the session stops while the camera is still valid, the camera is
        // released, the thread is quit so no later task touches the released camera, and only then
        // is onClosed posted.
        doSetSession(null);

        try
        {
            mCamera.release();
        }
        catch (Exception ex)
        {
            Log.e(TAG, "error releasing Camera", ex);
        }

        thread.quitSafely();

        sendClosed();
    }

    /*package*/ void onCloseSession(CameraCaptureSession1 session)
    {
        // The message carries the session so that doCloseSession can ignore a close from a session
        // that was already replaced.
        cameraHandler.obtainMessage(WHAT_CLOSE_SESSION, session).sendToTarget();
    }

    private void doCloseSession(CameraCaptureSession1 session)
    {
        // Closes only if the given session is still the current one.
        if (this.session != session)
        {
            return;
        }

        doSetSession(null);
    }

    /*package*/ void onPreviewBufferRecycled()
    {
        cameraHandler.obtainMessage(WHAT_PREVIEW_BUFFER_RECYCLED).sendToTarget();
    }

    private void sendClosed()
    {
        callbackHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                stateCallback.onClosed(CameraDevice1.this);
            }
        });
    }

    /**
     * Single object registered for all camera callbacks and as the handler callback; each camera
     * callback only re-posts a message, and handleMessage dispatches it to the matching do*
     * method.
     */
    private class CallbackImpl implements Handler.Callback,
        Camera.PreviewCallback, Camera.ErrorCallback, Camera.AutoFocusCallback,
        Camera.ShutterCallback, Camera.PictureCallback
    {
        // Camera.PreviewCallback
        /*internal*/ @Override
        public void onPreviewFrame(byte[] array, Camera camera)
        {
            // Forwards the filled array; doPreviewFrame matches it back to its TimedImage.
            cameraHandler.obtainMessage(WHAT_PREVIEW_BUFFER, array).sendToTarget();
        }

        // Camera.ErrorCallback
        /*internal*/@Override
        public void onError(int i, Camera camera)
        {
        }

        /*internal*/@Override
        public void onAutoFocus(boolean success, Camera camera)
        {
            try
            {
                // After a focus pass completes, autofocus is cancelled and focus returns to
                // continuous video mode with no areas; errors are logged and the result is still
                // delivered.
                camera.cancelAutoFocus();
                final Camera.Parameters p = camera.getParameters();
                p.setFocusAreas(null);
                p.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                camera.setParameters(p);
            }
            catch (Exception e)
            {
                Log.e(TAG, "", e);

            }
            // The success flag travels in arg1 as 1 or 0.
            cameraHandler.obtainMessage(WHAT_AUTO_FOCUS, success ? 1 : 0, 0).sendToTarget();
        }

        @Override
        public void onShutter()
        {
            cameraHandler.obtainMessage(WHAT_SHUTTER).sendToTarget();
        }

        @Override
        public void onPictureTaken(byte[] array, Camera camera)
        {
            cameraHandler.obtainMessage(WHAT_CODED_PICTURE, array).sendToTarget();
        }

        @Override
        public boolean handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // Camera.PreviewCallback#onPreviewFrame
                case WHAT_PREVIEW_BUFFER:
                    doPreviewFrame((byte[]) msg.obj);
                    break;
                case WHAT_PREVIEW_BUFFER_RECYCLED:
                    doPreviewBufferRecycled();
                    break;
                case WHAT_CLOSE:
                    doClose();
                    break;
                case WHAT_CLOSE_SESSION:
                    doCloseSession((CameraCaptureSession1)msg.obj);
                    break;
                case WHAT_AUTO_FOCUS:
                    doAutoFocusResponse(0 != msg.arg1);
                    break;
                case WHAT_SHUTTER:
                    doShutter();
                    break;
                case WHAT_CODED_PICTURE:
                    doCodedPicture((byte[]) msg.obj);
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // for this plain Handler.
            return false;
        }
    }

    /**
     * Lifecycle callbacks, delivered on the callback handler given to the opener.
     */
    public interface StateCallback
    {
        void onOpened(CameraDevice1 mCamera);

        void onError(CameraDevice1 mCamera, int error, Exception e);

        void onClosed(CameraDevice1 mCamera);
    }

}
