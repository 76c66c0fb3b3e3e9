/*
 * Runs one preview and capture session on a legacy android.hardware.Camera through a
 * CameraDevice1. The public methods autoFocus, setRepeatingRequest, capture and close only forward
 * to the device's on* methods, and the device calls back into the package-private do* methods that
 * do the work. doStart attaches the surface, doSetRepeatingRequest configures and starts the
 * preview, and doStop tears it down. Preview frames arrive as pooled ByteBuffers that the session
 * keeps queued to the camera, while captured pictures are wrapped and handed to the picture
 * observer. Each state change and error is posted to StateCallback through callbackHandler.
 */
package com.taobao.taopai.camera.v1;

import android.hardware.Camera;
import android.os.Handler;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import com.taobao.taopai.camera.CameraUtil;
import com.taobao.taopai.media.ImageDescription;
import com.taobao.taopai.media.TimedImage;
import com.taobao.taopai.ref.ObjectRecycler;
import com.taobao.tixel.api.android.camera.PreviewReceiver;
import com.taobao.tixel.api.media.ImageCaptureObserver;
import com.taobao.tixel.logging.Log;

import java.nio.ByteBuffer;
import java.util.List;

public class CameraCaptureSession1
{
    private static final String TAG = "CameraCaptureSession1";

    /**
     * Each method is invoked from a Runnable posted on callbackHandler, never directly.
     * onConfigureFailed is the only error path, so it also receives failures from stopping,
     * focusing, capturing and restarting the preview.
     */
    public interface StateCallback
    {
        void onConfigured(CameraCaptureSession1 session);
        void onConfigureFailed(CameraCaptureSession1 session, Exception e);
        void onActive(CameraCaptureSession1 session);
        void onClosed(CameraCaptureSession1 session);
    }

    /**
     * Upper bound on preview buffers handed to the camera at once, also used as the recycler
     * capacity.
     */
    private static final int BUFFER_QUEUE_SIZE = 3;

    /**
     * Buffers given to the device and not yet returned through doPreviewFrame. It is reset to zero
     * whenever the recycler is rebuilt or released.
     */
    private int queuedBufferCount = 0;

    /**
     * Set only by doStop, and checked in doCodedPicture so that a picture arriving after close
     * does not restart the preview.
     */
    private boolean closed;
    private final CameraDevice1 device;
    private final StateCallback stateCallback;
    private final Handler callbackHandler;

    private final SurfaceHolder holder;
    private List<PreviewReceiver> previewReceivers;
    private ObjectRecycler<ByteBuffer, TimedImage<ByteBuffer>> previewBufferRecycler;
    /**
     * Non-null while a focus request is pending. It is cleared in doAutoFocusResponse before the
     * callback runs, so each callback fires at most once.
     */
    private Camera.AutoFocusCallback autoFocusCallback;

    private ImageCaptureObserver pictureCaptureObserver;

    private ImageDescription previewImageDescription;
    private ImageDescription pictureImageDescription;
    /**
     * Device orientation from the most recent capture request, applied to the picture in
     * doCodedPicture.
     */
    private int mDeviceOrientation;

    public CameraCaptureSession1(
        CameraDevice1 device,
        SurfaceHolder holder,
        List<PreviewReceiver> previewReceivers,
        ImageCaptureObserver pictureCaptureObserver,
        StateCallback stateCallback,
        Handler callbackHandler)
    {
        this.device = device;
        this.stateCallback = stateCallback;
        this.callbackHandler = callbackHandler;
        this.holder = holder;
        this.previewReceivers = previewReceivers;
        this.pictureCaptureObserver = pictureCaptureObserver;
    }

    /**
     * Replacing the list does not create preview buffers by itself; that happens only in the next
     * doSetRepeatingRequest while no recycler exists.
     */
    void setPreviewReceivers(List<PreviewReceiver> previewReceivers)
    {
        this.previewReceivers = previewReceivers;
    }

    /**
     * If attaching the surface throws, the error is reported and onConfigured is not sent.
     */
    void doStart()
    {
        try {
            device.doSetPreviewDisplay(holder);
        } catch (Exception e) {
            sendError(e);
            return;
        }

        sendConfigured();
    }

    /**
     * A failure to stop the preview is reported, but cleanup still runs: buffers are released, a
     * pending focus callback is answered with false, and the session is marked closed before
     * onClosed is posted.
     */
    void doStop()
    {
        try {
            device.doStopPreview();
        } catch (Exception e) {
            sendError(e);
        }

        doReleasePreviewBuffers();
        doAutoFocusResponse(false);
        closed = true;

        sendClosed();
    }

    /**
     * A second request while one is pending is only logged, and its callback is never invoked.
     */
    public void autoFocus(Camera.Area area, Camera.AutoFocusCallback callback)
    {
        if (null != this.autoFocusCallback) {
            Log.e(TAG, "auto focus already started");
            return;
        }

        this.autoFocusCallback = callback;

        device.onAutoFocus(this, area);
    }

    /**
     * Focus and metering areas are set only when the camera reports support for at least one of
     * each. Without autofocus, or if any step throws, the callback is answered with false right
     * away; otherwise it stays pending until doAutoFocusResponse is called.
     */
    void doAutoFocus(Camera.Area area)
    {
        try {
            CameraCharacteristics1 chars = device.getCameraInfo();

            if (chars.maxNumFoucsAreas > 0) {
                device.doSetFocusArea(area);
            }

            if (chars.maxNumMeteringAreas > 0) {
                device.doSetMeteringArea(area);
            }

            if (device.isSupportAutoFocus()) {
                device.doAutoFocus();
            } else {
                doAutoFocusResponse(false);
            }
        } catch (Exception e) {
            sendError(e);
            doAutoFocusResponse(false);
        }
    }

    void doAutoFocusResponse(boolean result)
    {
        if (null == autoFocusCallback) {
            return;
        }

        // The field is cleared before the call, so the callback may start a new autoFocus from
        // inside onAutoFocus.
        Camera.AutoFocusCallback cb = autoFocusCallback;
        autoFocusCallback = null;
        cb.onAutoFocus(result, null);
    }

    public void setRepeatingRequest(CaptureRequest1 request)
    {
        device.onSetRepeatingRequest(this, request);
    }

    void doSetRepeatingRequest(CaptureRequest1 request)
    {
        /**
         * stop the preview if the output size changed
         */
        final boolean stopped = device.isPreviewChanged(request);

        // Errors from stopping are ignored here. Releasing the buffers nulls the recycler, so the
        // code below rebuilds it at the new preview size.
        if (stopped) {
            try {
                device.doStopPreview();
            } catch (Exception e) {
                // ignore
            }

            doReleasePreviewBuffers();
        }

        final int configFlags;

        try {
            // The returned flags are kept and passed to doPostConfigureSession once the preview
            // has started.
            configFlags = device.doConfigureSession(request, stopped);
        } catch (Exception e) {
            sendError(e);
            return;
        }

        final CameraCharacteristics1 chars = device.getCameraInfo();
        int displayOrientation = request.displayOrientation;
        // A single rotation, derived from lens facing and display orientation, is used for both
        // the preview and picture descriptions.
        int previewRotation = CameraUtil.getPreviewBufferOrientation(chars.lensFacing, displayOrientation);
        // Buffers and the preview description are created only when receivers exist and no
        // recycler is live, which means the first configuration or one after a size change.
        // Otherwise the existing buffers keep circulating and receivers are not reconfigured.
        if (previewReceivers != null &&
                !previewReceivers.isEmpty() &&
                previewBufferRecycler == null) {
            doCreatePreviewBufferRecycler(request);
            doAddPreviewBuffers();

            ImageDescription previewImageDescription = new ImageDescription();
            previewImageDescription.width = request.previewSize[0];
            previewImageDescription.height = request.previewSize[1];
            previewImageDescription.orientation = previewRotation;

            this.previewImageDescription = previewImageDescription;
            for (PreviewReceiver receiver : previewReceivers) {
                receiver.onPreviewConfigure(previewImageDescription);
            }
        }

        // Unlike the preview description, the picture description is rebuilt and re-announced on
        // every call.
        if (pictureCaptureObserver != null) {
            ImageDescription pictureImageDescription = new ImageDescription();
            pictureImageDescription.width = request.pictureSize[0];
            pictureImageDescription.height = request.pictureSize[1];
            pictureImageDescription.orientation = previewRotation;

            this.pictureImageDescription = pictureImageDescription;
            pictureCaptureObserver.onImageConfigured(pictureImageDescription, null);
        }

        try {
            device.doStartPreview();
        } catch (Exception e) {
            sendError(e);
            return;
        }

        try {
            device.doPostConfigureSession(configFlags);
        } catch (Exception e) {
            sendError(e);
            return;
        }

        // onActive is sent only after both the preview start and the post-configuration step have
        // succeeded.
        sendActive();

    }

    public void capture(CaptureRequest1 request)
    {
        // Stored before forwarding so that doCodedPicture can attach it to the resulting picture.
        mDeviceOrientation = request.deviceOrientation;

        device.onCapture(this, request);
    }

    void doCapture(CaptureRequest1 request)
    {
        try {
            device.doTakePicture();
        } catch (Exception e) {
            sendError(e);
        }
    }

    void doShutter() {
    }

    public void close()
    {
        device.onCloseSession(this);
    }

    private void doCreatePreviewBufferRecycler(CaptureRequest1 request)
    {
        // YUV 4:2:0 sized buffer with 16 pixels of padding in each dimension
        final int bufferSize = ((request.previewSize[0] + 16) * (request.previewSize[1] + 16) * 3) / 2;

        // The factory allocates each TimedImage over a heap buffer of that size, and
        // onObjectRecycled is registered as the recycle listener.
        previewBufferRecycler = new ObjectRecycler<ByteBuffer, TimedImage<ByteBuffer>>(
                BUFFER_QUEUE_SIZE,
                (recycler) -> new TimedImage<>(ByteBuffer.allocate(bufferSize), recycler),
                this::onObjectRecycled);

        queuedBufferCount = 0;
    }

    private void doAddPreviewBuffers()
    {
        // Filling stops at the first of three limits: BUFFER_QUEUE_SIZE buffers queued, the
        // recycler returning null, or the device refusing a buffer.
        for (;;) {
            if (queuedBufferCount >= BUFFER_QUEUE_SIZE) {
                break;
            }

            TimedImage<ByteBuffer> buffer = previewBufferRecycler.acquire();
            if (null == buffer) {
                break;
            }

            if (!device.doAddPreviewBuffer(buffer)) {
                break;
            }

            ++queuedBufferCount;
        }
    }

    /**
     * Recycle notifications that arrive after the buffers were released are ignored because the
     * recycler is null.
     */
    void doPreviewBufferRecycled()
    {
        if (previewBufferRecycler == null) {
            return;
        }

        doAddPreviewBuffers();
    }

    /**
     * A null recycler makes later recycle notifications no-ops and lets the next
     * doSetRepeatingRequest build a fresh one.
     */
    private void doReleasePreviewBuffers()
    {
        queuedBufferCount = 0;

        device.doClearPreviewBufferQueue();

        previewBufferRecycler = null;
    }

    void doPreviewFrame(TimedImage<ByteBuffer> buffer)
    {
        // The camera has handed this buffer back, so it no longer counts as queued.
        --queuedBufferCount;

        // The timestamp records delivery time on the elapsedRealtime clock, not sensor capture
        // time.
        final long t = SystemClock.elapsedRealtimeNanos();

        buffer.setTimestamp(t);

        Log.fv(TAG, "preview frame %d", t);
        if (previewReceivers != null) {
            if (previewImageDescription != null) {
                buffer.configure(previewImageDescription);
            }
            for (PreviewReceiver previewReceiver : previewReceivers) {
                previewReceiver.onPreviewFrame(buffer);
            }
        }

        // The pool is refilled after the receivers have run, topping the queue back up to
        // BUFFER_QUEUE_SIZE where buffers are available.
        doAddPreviewBuffers();
    }

    void doCodedPicture(byte[] data, Object metadata)
    {
        if(pictureCaptureObserver != null)
        {
            // The picture bytes are wrapped rather than pooled, so the release action does
            // nothing.
            TimedImage<ByteBuffer> buffer = new TimedImage<>(ByteBuffer.wrap(data), (counted, release) -> {
            });
            if (pictureImageDescription != null) {
                buffer.configure(pictureImageDescription, mDeviceOrientation);
            }
            pictureCaptureObserver.onImageCaptured(buffer, metadata);
        }

        // The legacy Camera stops the preview after takePicture, so the preview is restarted here
        // unless the session was closed.
        if (!closed) {
            try {
                device.doStartPreview();
            } catch (Exception e) {
                sendError(e);
            }
        }
    }

    /**
     * Each send* method posts to callbackHandler, so StateCallback always runs on that handler's
     * thread, after the current do* step returns.
     */
    private void sendConfigured()
    {
        callbackHandler.post(new Runnable() {
            @Override
            public void run()
            {
                stateCallback.onConfigured(CameraCaptureSession1.this);
            }
        });
    }

    private void sendError(final Exception e)
    {
        callbackHandler.post(new Runnable() {
            @Override
            public void run()
            {
                stateCallback.onConfigureFailed(CameraCaptureSession1.this, e);
            }
        });
    }

    private void sendActive()
    {
        callbackHandler.post(new Runnable() {
            @Override
            public void run()
            {
                stateCallback.onActive(CameraCaptureSession1.this);
            }
        });
    }

    private void sendClosed()
    {
        callbackHandler.post(new Runnable() {
            @Override
            public void run()
            {
                stateCallback.onClosed(CameraCaptureSession1.this);
            }
        });
    }

    /**
     * Forwards each recycle to the device instead of re-queuing here; the session re-queues only
     * in doPreviewBufferRecycled.
     */
    private void onObjectRecycled(ObjectRecycler<?, ?> recycler)
    {
        device.onPreviewBufferRecycled();
    }
}
