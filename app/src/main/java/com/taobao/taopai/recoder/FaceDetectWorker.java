/*
 * Runs face detection on camera frames on its own HandlerThread: setters, enqueue and close only
 * post messages, and handleMessage applies them in order on that thread, so net, detector,
 * listener and orientation are changed there only. The constructor starts the thread and queues
 * creation of an STMobileHumanAction detector; each frame is analysed with that detector when it
 * exists, otherwise with a FaceDetectionNet if one was supplied. Results are packed into a
 * ResourceView and handed with the frame to the OnFaceDetectedListener, after which the frame is
 * released. configure is the exception: it writes the preview fields directly on the caller's
 * thread.
 */
package com.taobao.taopai.recoder;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.media.Image;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.alinnkit.core.AliNNFlipType;
import com.taobao.android.alinnkit.entity.FaceDetectionReport;
import com.taobao.android.alinnkit.net.FaceDetectionNet;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.media.ImageDescriptor;
import com.taobao.taopai.media.TimedImage;
import com.taobao.taopai.ref.PassRef;
import com.taobao.taopai.stage.OnFaceDetectedListener;
import com.taobao.taopai.stage.content.ResourceLayout;
import com.taobao.taopai.stage.content.ResourceView;
import com.taobao.taopai.vision.STMobile;
import com.taobao.taopai.vision.STMobileHumanAction;

import java.io.Closeable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FaceDetectWorker implements Handler.Callback, Closeable {
    /**
     * Both methods run on the worker thread, bracketing each detector call for one frame.
     */
    public interface StatisticsCallback {
        /**
         * called immediately before executing a face detection algorithm
         * @param timeNs timestamp of the image being processed
         */
        void onDetectBegin(long timeNs);

        /**
         * called immediately after executing a face detection algorithm
         * @see FaceDetectWorker.StatisticsCallback#onDetectBegin(long)
         * @param timeNs timestamp of the image being processed
         */
        void onDetectEnd(long timeNs);
    }
    private final Context context;
    private final HandlerThread mVideoRecorderThread;
    private final Handler handler;
    private FaceDetectionNet net;
    private STMobileHumanAction detector;
    private OnFaceDetectedListener onFaceDetectedListener;

    private int previewWidth, previewHeight;
    private int previewRotation;
    private boolean previewMirrored;
    private int deviceOrientation;

    private final float[] matrix4 = new float[16];
    /**
     * Copy-on-write, so callbacks can be added or cleared from any thread while the worker
     * iterates the list.
     */
    private List<StatisticsCallback> mCallbacks = new CopyOnWriteArrayList<>();

    public FaceDetectWorker(@NonNull Context ctx) {
        context = ctx;
        mVideoRecorderThread = new HandlerThread("FaceWorker", Process.THREAD_PRIORITY_LESS_FAVORABLE);
        mVideoRecorderThread.start();
        handler = new Handler(mVideoRecorderThread.getLooper(), this);
        // Queued first, so initialization runs before any message posted by later calls.
        handler.sendEmptyMessage(MSG_INITIALIZE);
    }

    public Handler getHandler() {
        return handler;
    }

    public void addStaticsCallback(StatisticsCallback cb) {
        mCallbacks.add(cb);
    }

    public void clearStaticsCallback() {
        mCallbacks.clear();
    }

    public void setOnFaceDetectedListener(OnFaceDetectedListener listener) {
        handler.obtainMessage(MSG_SET_ON_FACE_DETECTED_LISTENER, listener)
                .sendToTarget();
    }

    public void setDeviceOrientation(int orientation) {
        // The orientation travels in arg1 and is applied on the worker thread.
        handler.obtainMessage(MSG_SET_ORIENTATION, orientation, 0)
                .sendToTarget();
    }

    public void setFaceDetectionNet(FaceDetectionNet faceDetectionNet) {
        handler.obtainMessage(MSG_SET_FACE_DETECTION_NET, faceDetectionNet)
                .sendToTarget();
    }

    /**
     * Runs on the worker thread; a null net is accepted and just disables the fallback detection
     * path.
     */
    private void onReceiveFaceNet(@Nullable FaceDetectionNet faceDetectionNet) {
        try {
            net = faceDetectionNet;
        } catch (Throwable throwable) {
            Log.e("FaceWorker", "unable to load FaceDetectNet", throwable);
        }
        if (null != net) {
            try {
                net.setSmoothThreshold(0.2F);
            } catch (Throwable throwable) {
                Log.e("FaceWorker", "unable to set smooth threshold", throwable);
            }
        }
    }

    @Override
    public void close() {
        handler.sendEmptyMessage(MSG_CLOSE);
        // MSG_CLOSE is queued before quitSafely, which still delivers messages already due, so
        // doClose releases the net and detector before the looper stops.
        mVideoRecorderThread.quitSafely();
    }

    public void configure(ImageDescriptor descriptor) {
        previewWidth = descriptor.width;
        previewHeight = descriptor.height;
        previewRotation = descriptor.sensorOrientation;
        // A front lens marks the preview as mirrored, which negates the device orientation in
        // doDetectFace.
        previewMirrored = (descriptor.lensFacing == CameraCharacteristics.LENS_FACING_FRONT);
    }

    /**
     * The message takes over the frame reference; doDetectFace releases it whether or not
     * detection runs.
     */
    public void enqueue(@PassRef TimedImage<?> buf) {
        handler.obtainMessage(MSG_DETECT_FACE, buf).sendToTarget();
    }

    /**
     * If STMobile.initialize or the detector constructor fails, detector stays null and frames use
     * the FaceDetectionNet path instead.
     */
    private void doInitialize() {
        try {
            STMobile.initialize(context);
        } catch (Throwable e) {
            Log.e("FaceWorker", "SenseME initialization failed", e);
            return;
        }

        try {
            detector = new STMobileHumanAction(context, 131136);
            detector.setParameter(3, 1);
        } catch (Exception e) {
            Log.e("FaceWorker", "failed to initialize SenseME detector", e);
        }
    }

    private void doSetOrientation(int orientation) {
        deviceOrientation = orientation;
    }

    private void doDetectFace(@PassRef TimedImage<?> ptr) {
        final long timeNs = ptr.getTimestamp();

        // With a backlog this frame still reaches the listener, only with ResourceView.EMPTY, so
        // the worker catches up by dropping detections rather than falling behind.
        final boolean busy = handler.hasMessages(MSG_DETECT_FACE);
        // skip detection when newer frames are already queued
        ResourceView faceInfoResult = null;
        if (!busy && null != onFaceDetectedListener) {
            // A mirrored preview with device orientation 90 and sensor rotation 270 gives ((-90 +
            // 270) % 360 + 360) % 360 = 180; the second modulo keeps negative sums such as -90
            // inside 0..359.
            int detectOrientation = (((previewMirrored ? -deviceOrientation : deviceOrientation) + previewRotation) % 360 + 360) % 360;

            final Object image = ptr.get();
            final ByteBuffer grayscale;
            // For an Image only plane 0 is read; any other payload must be a ByteBuffer or the
            // cast throws.
            if (image instanceof Image) {
                grayscale = ((Image) image).getPlanes()[0].getBuffer();
            } else {
                grayscale = (ByteBuffer) image;
            }

            if (null != detector) {
                faceInfoResult = doDetect2(grayscale, timeNs, detectOrientation);
            } else {
                faceInfoResult = doDetect1(grayscale, timeNs, detectOrientation);
            }
        }
        // The listener sees every frame, skipped ones included, and the frame is released only
        // after it returns.
        onFinishDetect(null == faceInfoResult ? ResourceView.EMPTY : faceInfoResult, ptr);
        ptr.release();
    }

    // AliNN
    @Nullable
    private ResourceView doDetect1(ByteBuffer grayscale, long timeNs, int detectOrientation) {
        if (null == net) {
            return null;
        }
        try {
            for (StatisticsCallback callback : mCallbacks) {
                callback.onDetectBegin(timeNs);
            }
            FaceDetectionReport[] reports;
            // Direct buffers are passed as is; heap buffers hand over their backing array.
            if (grayscale.isDirect()) {
                reports = net.inferenceByteBuffer(
                        grayscale,
                        FaceDetectionNet.FacePixelFormat.FACE_PIXEL_FORMAT_Y,
                        previewWidth, previewHeight, detectOrientation,
                        0, detectOrientation, AliNNFlipType.FLIP_NONE,
                        true, null);
            } else {
                // fallback slow path
                reports = net.inference(
                        grayscale.array(),
                        previewWidth, previewHeight, detectOrientation,
                        0, detectOrientation, AliNNFlipType.FLIP_NONE,
                        true, null);
            }
            for (StatisticsCallback callback : mCallbacks) {
                callback.onDetectEnd(timeNs);
            }
            return toResourceView(reports, previewRotation);
        } catch (Exception e) {
            Log.e("FaceWorker", "failed to detect", e);
            return null;
        }
    }

    @NonNull
    static ResourceView toResourceView(FaceDetectionReport[] reports, int previewRotation) {
        if (null == reports || reports.length == 0) {
            return ResourceView.EMPTY;
        } else {
            final ResourceLayout layout = STMobileHumanAction.LAYOUT;
            ByteBuffer buffer = ByteBuffer.allocateDirect(reports.length * layout.getStride());
            buffer.order(ByteOrder.nativeOrder());

            final ResourceView view = new ResourceView(buffer, reports.length, layout);

            // Each accessor is looked up once and reused for every face in the loop.
            final int eidID = view.findAccessor(256);
            final int eidScore = view.findAccessor(259);
            final int eidKeyPoints = view.findAccessor(272);
            final int eidEulerAngles = view.findAccessor(258);
            final int eidBounds = view.findAccessor(257);

            // Scratch array refilled for each face before writefv copies it into the view.
            final float[] eulerAngles = new float[3];

            for (int i = 0; i < reports.length; ++i) {
                final FaceDetectionReport face = reports[i];
                view.write1i(eidID, i, face.faceID);
                view.writefv(eidKeyPoints, i, face.keyPoints);
                view.write1f(eidScore, i, face.score);
                view.write4i(eidBounds, i, face.rect.left, face.rect.top, face.rect.right, face.rect.bottom);

                eulerAngles[0] = face.yaw;
                eulerAngles[1] = face.pitch;
                // Roll is stored negated; yaw and pitch are kept as reported.
                eulerAngles[2] = -face.roll;
                view.writefv(eidEulerAngles, i, eulerAngles);
            }

            return view;
        }
    }

    // SenseME
    @Nullable
    private ResourceView doDetect2(ByteBuffer grayscale, long timeNs, int detectOrientation) {
        int orientation;
        switch (detectOrientation) {
            case 0:
                orientation = 0;
                break;
            case 90:
                orientation = 1;
                break;
            case 180:
                orientation = 2;
                break;
            case 270:
                orientation = 3;
                break;
            default:
                orientation = 0;
        }
        for (StatisticsCallback callback : mCallbacks) {
            callback.onDetectBegin(timeNs);
        }
        final int faceCapacity = 5;
        // The output buffer holds five layout strides; the count returned by detectFace becomes
        // the view's size.
        final ByteBuffer buffer = ByteBuffer.allocateDirect(STMobileHumanAction.LAYOUT.getStride() * faceCapacity);
        buffer.order(ByteOrder.nativeOrder());
        final int nActualSize;
        // Direct and array inputs pass different format codes to detectFace.
        if (grayscale.isDirect()) {
            nActualSize = detector.detectFace(
                    grayscale,
                    131073L,
                    0,
                    previewWidth,
                    previewWidth,
                    previewHeight,
                    orientation,
                    buffer);
        } else {
            nActualSize = detector.detectFace(
                    grayscale.array(),
                    131073L,
                    3,
                    previewWidth,
                    previewWidth,
                    previewHeight,
                    orientation,
                    buffer);
        }
        for (StatisticsCallback callback : mCallbacks) {
            callback.onDetectEnd(timeNs);
        }

        return new ResourceView(buffer, nActualSize, STMobileHumanAction.LAYOUT);
    }

    private void onFinishDetect(ResourceView resourceView, TimedImage<?> ptr) {
        if(onFaceDetectedListener!=null)
            onFaceDetectedListener.updateFaceInfo(resourceView, ptr);
    }

    /**
     * Clearing the listener means a frame still queued after this is released without any
     * callback.
     */
    private void doClose() {
        if (null != net) {
            net.release();
            net = null;
        }
        if (null != detector) {
            detector.close();
            detector = null;
        }
        onFaceDetectedListener = null;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case MSG_INITIALIZE:
                doInitialize();
                break;
            case MSG_DETECT_FACE:
                doDetectFace((TimedImage<?>) message.obj);
                break;
            case MSG_SET_FACE_DETECTION_NET:
                onReceiveFaceNet((FaceDetectionNet)message.obj);
                break;
            case MSG_SET_ON_FACE_DETECTED_LISTENER:
                onFaceDetectedListener = (OnFaceDetectedListener)message.obj;
                break;
            case MSG_SET_ORIENTATION:
                doSetOrientation(message.arg1);
                break;
            case MSG_CLOSE:
                doClose();
                break;
        }
        return true;
    }

    private static final int MSG_SET_ON_FACE_DETECTED_LISTENER = 3;
    private static final int MSG_INITIALIZE = 0;
    private static final int MSG_CLOSE = 5;
    private static final int MSG_DETECT_FACE = 1;
    private static final int MSG_SET_FACE_DETECTION_NET = 2;
    private static final int MSG_SET_ORIENTATION = 4;
}
