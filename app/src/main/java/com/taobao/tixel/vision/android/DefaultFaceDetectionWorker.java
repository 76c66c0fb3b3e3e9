/*
 * Runs face detection on one handler thread: setter, enqueue and release calls become messages or
 * posted tasks, so the worker's mutable fields are used only on that thread. Construction queues
 * an initialize message that makes NetLoader prepare the net; a successful net comes back as a
 * message and is installed unless the worker was released first. Each image is detected via
 * FaceDetectionSupport, the ResourceView and timestamp go to the per-call or default callback, and
 * the image is released.
 */
package com.taobao.tixel.vision.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.media.Image;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.alinnkit.entity.NativeFaceInfo;
import com.taobao.android.alinnkit.intf.NetPreparedListener;
import com.taobao.android.alinnkit.net.FaceDetectionNet;
import com.taobao.taopai.media.TimedImage;
import com.taobao.taopai.ref.PassRef;
import com.taobao.taopai.stage.content.ResourceView;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.tixel.android.graphics.BitmapNative;
import com.taobao.tixel.android.graphics.PixelFormatSupport;
import com.taobao.tixel.function.ObjectLongConsumer;
import com.taobao.tixel.logging.Log;
import com.taobao.tixel.vision.AbstractVisionWorker;
import com.taobao.tixel.vision.VisionWorker;

import java.nio.ByteBuffer;

public class DefaultFaceDetectionWorker
    extends AbstractVisionWorker
    implements Handler.Callback {
    /**
     * Codes read by handleMessage; MSG_UPDATE_DATA carries an image for the default callback, the
     * WHAT_ codes carry setup and teardown.
     */
    private static final int MSG_UPDATE_DATA = 1;

    private static final int WHAT_INITIALIZE = 0;

    private static final int WHAT_SET_NET = 2;

    private static final int WHAT_SET_DEFAULT_CALLBACK = 3;

    private static final int WHAT_ORIENTATION = 4;

    private static final int WHAT_CLOSE = 5;

    private static final String TAG = "FaceWorker";

    private final Tracker tracker;

    private final Handler handler;

    private NetLoader loader;

    private ObjectLongConsumer<ResourceView> defaultCallback;

    private final AbstractVisionWorker.StatisticsCallback statistics;

    /**
     * Set by the first error so the tracker gets one error report per worker; later errors are
     * only logged.
     */
    private boolean hasError;

    private FaceDetectionNet net;

    /**
     * Created only when CreateInfo asks for native info and a net arrives; when non-null,
     * FaceDetectionSupport takes its native-info output path.
     */
    private NativeFaceInfo nativeFaceInfo;

    private boolean needNativeInfo;

    private int deviceOrientation;

    static {
        Dog.watch(31, "com.taobao.android:taopai_sdk");
    }

    public DefaultFaceDetectionWorker(
        @NonNull VisionWorker.CreateInfo createInfo,
        @NonNull Context context,
        @NonNull HandlerThread thread,
        @NonNull Tracker tracker,
        @Nullable AbstractVisionWorker.StatisticsCallback statistics) {
        super(createInfo);
        this.statistics = statistics;
        this.tracker = tracker;
        this.needNativeInfo = createInfo.needNativeInfo;
        // Handler messages run serially on the given thread's looper.
        this.handler = new Handler(thread.getLooper(), this);
        this.loader = new NetLoader(context, createInfo);
        handler.obtainMessage(WHAT_INITIALIZE).sendToTarget();
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    public void setDefaultCallback(ObjectLongConsumer<ResourceView> callback) {
        handler.obtainMessage(WHAT_SET_DEFAULT_CALLBACK, callback).sendToTarget();
    }

    @Override
    public void setDeviceOrientation(final int deviceOrientation) {
        handler.obtainMessage(WHAT_ORIENTATION, deviceOrientation, 0).sendToTarget();
    }

    @Override
    public void release() {
        // Queued behind pending images, so those are handled before the net is released.
        handler.sendEmptyMessage(WHAT_CLOSE);
    }

    private void doInitialize() {
        loader.start();
    }

    /**
     * If release already ran (net and loader both null), a late net is released instead of
     * installed.
     */
    private void doReceiveFaceDetectionNet(FaceDetectionNet net) {
        if (isClosed()) {
            net.release();
        } else {
            this.net = net;
            if (needNativeInfo) {
                nativeFaceInfo = new NativeFaceInfo();
            }
            try {
                net.setSmoothThreshold(0.2F);
            } catch (Throwable ex) {
                Log.e(TAG, "unable to set smooth threshold", ex);
            }
        }
    }

    /**
     * Returns the image timestamp at once; detection happens later on the handler thread.
     * Callback-less images go as messages and the default callback is read when each is handled,
     * so an earlier setDefaultCallback applies to them.
     */
    @Override
    public long enqueueImage(@PassRef TimedImage<?> image, final ObjectLongConsumer<ResourceView> callback) {
        final long timestamp = image.getTimestamp();
        if (null == callback) {
            handler.obtainMessage(MSG_UPDATE_DATA, image).sendToTarget();
        } else {
            handler.post(() -> doDetectFace(image, callback));
        }
        return timestamp;
    }

    private void doSetOrientation(int orientation) {
        this.deviceOrientation = orientation;
    }

    /**
     * Takes ownership of the image and releases it at the end. With neither a callback nor a
     * default set, no detection runs. Any throwable, including the one raised while net is still
     * null, gives ResourceView.EMPTY, so the callback gets a result for every image.
     */
    private void doDetectFace(
        @PassRef TimedImage<?> image,
        final ObjectLongConsumer<ResourceView> callback) {

        final long timestamp = image.getTimestamp();

        if (null != callback) {
            emitDetectBegin(timestamp);
            ResourceView faces;
            try {
                faces = doGuardedDetect(image);
            } catch (Throwable ex) {
                faces = ResourceView.EMPTY;
                emitError(ex); // ignore the error, return empty
            }
            emitDetectEnd(timestamp);
            callback.accept(faces, timestamp);
        }

        image.release();
    }

    /**
     * Pulls buffer, format, row stride in pixels and height from the three payload kinds, then
     * runs the net; a Bitmap stays locked only during the forward call.
     */
    private ResourceView doGuardedDetect(TimedImage<?> image) throws Exception {
        ResourceView faces;

        final Object object = image.get();
        int orientation = image.getOrientation();

        Bitmap bitmap = null;

        final ByteBuffer data;
        final int format;
        final int rowStride;
        final int height;

        if (object instanceof Image) {
            final Image androidImage = (Image)object;
            format = androidImage.getFormat();
            // Other camera formats throw, which doDetectFace turns into an empty result.
            if (ImageFormat.YUV_420_888 != format) {
                throw new IllegalArgumentException("unsupported image format: " + format);
            }
            // Only plane 0, the Y plane of YUV_420_888, is passed; FaceDetectionSupport maps this
            // format to Y-only input.
            final Image.Plane plane = androidImage.getPlanes()[0];
            data = plane.getBuffer();
            rowStride = plane.getRowStride();
            height = androidImage.getHeight();
        } else if (object instanceof Bitmap) {
            bitmap = (Bitmap)object;
            final Bitmap.Config config = bitmap.getConfig();
            if (
                Bitmap.Config.ARGB_8888 != config
            ) {
                throw new IllegalArgumentException("unsupported bitmap format: " + config);
            }
            final int[] lockPixelsInfo = new int[5];
            data = BitmapNative.lockPixels(bitmap, lockPixelsInfo);
            format = BitmapNative.getFormat(lockPixelsInfo);
            final int bpp = PixelFormatSupport.getBytesPerPixel(format);
            // Stride comes in bytes and is turned into pixels: 4096 bytes at 4 bytes per pixel
            // gives 1024.
            rowStride = BitmapNative.getStride(lockPixelsInfo) / bpp;
            height = BitmapNative.getHeight(lockPixelsInfo);
            orientation = image.getOrientation();
        } else {
            // Any other payload is taken as NV21 bytes with stride equal to width; a
            // non-ByteBuffer throws ClassCastException and so also yields an empty result.
            final ByteBuffer byteBuffer = (ByteBuffer)object;
            data = byteBuffer;
            format = ImageFormat.NV21;
            rowStride = image.getWidth();
            height = image.getHeight();
        }

        try {
            faces = FaceDetectionSupport.forward(
                net, data, format, rowStride, height,
                orientation, deviceOrientation,
                nativeFaceInfo
            );
        } finally {
            if (null != bitmap) {
                BitmapNative.unlockPixels(bitmap);
            }
        }
        return faces;
    }

    /**
     * Cancelling the loader makes a net that finishes later be released in onSucceeded, or in
     * doReceiveFaceDetectionNet if it was already posted.
     */
    private void doClose() {
        if (null != net) {
            net.release();
            net = null;
        }
        if (null != nativeFaceInfo) {
            nativeFaceInfo.release();
            nativeFaceInfo = null;
        }
        if (null != loader) {
            loader.cancel();
            loader = null;
        }
        this.defaultCallback = null;
    }

    /**
     * Only doClose clears loader, so both null means released; during loading loader is set and
     * net is null.
     */
    private boolean isClosed() {
        return null == net && null == loader;
    }

    private void emitDetectBegin(long timestamp) {
        if (null != statistics) {
            statistics.onDetectBegin(timestamp);
        }
    }

    private void emitDetectEnd(long timestamp) {
        if (null != statistics) {
            statistics.onDetectEnd(timestamp);
        }
    }

    private void emitError(Throwable ex) {
        Log.e(TAG, "", ex);
        if (!hasError) {
            tracker.sendError(ex);
            hasError = true;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_INITIALIZE:
                doInitialize();
                break;
            case MSG_UPDATE_DATA:
                doDetectFace((TimedImage<?>)msg.obj, defaultCallback);
                break;
            case WHAT_SET_NET:
                doReceiveFaceDetectionNet((FaceDetectionNet)msg.obj);
                break;
            case WHAT_SET_DEFAULT_CALLBACK:
                // A null object clears the default, after which callback-less images are released
                // without detection.
                this.defaultCallback = (ObjectLongConsumer<ResourceView>)msg.obj;
                break;
            case WHAT_ORIENTATION:
                doSetOrientation(msg.arg1);
                break;
            case WHAT_CLOSE:
                doClose();
                break;
        }
        return true;
    }

    /**
     * cancel and onSucceeded share the instance lock, so a net delivered after cancel is released
     * here rather than posted to a closed worker.
     */
    private class NetLoader implements NetPreparedListener<FaceDetectionNet> {
        @GuardedBy("{this}")
        private boolean cancelled;

        private final Context context;

        private final FaceDetectionNet.FaceCreateConfig createConfig;

        private final String authCode; // secret

        static {
            Dog.watch(93, "com.taobao.android:alinnkitcore");
            Dog.watch(31, "com.taobao.android:taopai_sdk");
        }

        public NetLoader(Context context, VisionWorker.CreateInfo createInfo) {
            this.context = context;
            this.authCode = createInfo.secret;

            createConfig = new FaceDetectionNet.FaceCreateConfig();
            // Only MODE_VIDEO selects video mode; any other value, including zero, selects image
            // mode.
            createConfig.mode = VisionWorker.MODE_VIDEO == createInfo.mode ?
                FaceDetectionNet.FaceDetectMode.MOBILE_DETECT_MODE_VIDEO :
                FaceDetectionNet.FaceDetectMode.MOBILE_DETECT_MODE_IMAGE;
        }

        public void start() {
            FaceDetectionNet.prepareFaceNet(context, createConfig, authCode, this);
        }

        public synchronized void cancel() {
            cancelled = true;
        }

        @Override
        public synchronized void onSucceeded(FaceDetectionNet net) {
            if (cancelled) {
                net.release();
            } else {
                handler.obtainMessage(WHAT_SET_NET, net).sendToTarget();
            }
        }

        @Override
        public void onFailed(Throwable throwable) {
            // Failure is only reported; net stays null, so later images get the empty result.
            tracker.sendError(throwable);
        }

        @Override
        public void onProgressUpdate(int i) {

        }
    }
}
