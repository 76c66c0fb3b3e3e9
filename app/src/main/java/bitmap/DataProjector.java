/*
 * Wraps a raw camera frame in a Projection and cuts a centered, rotated crop from it.
 * createProjection builds a FrontCameraProjection with sensor orientation 270 and mirroring off.
 * createCrop turns a requested size into a CropRequest whose region is a fraction rectangle of the
 * rotated output. render hands that region to renderCrop, which calls YuvHandler.processFrame with
 * the rotation, raw size, bytes and output size. Each concrete method first checks a static
 * ISurgeon, and when InstrumentAPI.support accepts the method's id it returns the surgeon$dispatch
 * result instead of running its body. The YuvHandler built in the constructor is the one destroy
 * releases.
 */
package bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.scan.common.CameraCaptureLogger;
import com.taobao.tao.log.TLog;

import java.util.HashMap;

/**
 * Turns raw front-camera frame bytes into cropped, rotated Bitmaps through a YuvHandler that it
 * owns and releases in destroy.
 */
public final class DataProjector {
    /**
     * Read at the start of each concrete method of this class; the dispatch ids are strings local
     * to each class, so "1" here and "1" in Projection are separate keys.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Created once per DataProjector and handed to renders by getEngine, so every crop from one
     * projector goes through the same handler.
     */
    public final YuvHandler engine;

    public DataProjector(Context context) {
        this.engine = new YuvHandler(context);
    }

    /**
     * Returns the field directly unless the call is dispatched, so callers get the same instance
     * that destroy later releases.
     */
    public final YuvHandler getEngine() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (YuvHandler) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.engine;
    }

    /**
     * Always builds a front-camera projection with a fixed 270-degree sensor orientation.
     */
    public static Projection createProjection(int width, int height, int displayRotation, byte[] data) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (Projection) iSurgeon.surgeon$dispatch("2", new Object[]{data, Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(displayRotation), Boolean.FALSE});
        }
        // width and height are the raw frame size; the rotated output size is derived later from
        // getRotation.
        return new FrontCameraProjection(width, height, displayRotation, data);
    }

    public static abstract class Projection {
        private static transient ISurgeon $surgeonFlag;
        public final int width;
        public final int height;
        public final int sensorOrientation;
        public final boolean mirrored;
        /**
         * Combined with sensorOrientation in getRotation to pick how far the frame is turned.
         */
        public final int displayRotation;

        public Projection(int width, int height, int sensorOrientation, int displayRotation) {
            this.width = width;
            this.height = height;
            this.sensorOrientation = sensorOrientation;
            // Always false, so the mirrored branches of getRotation and renderCrop never run here.
            this.mirrored = false;
            this.displayRotation = displayRotation;
        }

        /**
         * The new CropRequest reads getOutputWidth and getOutputHeight at once, so its region is
         * fixed against the rotation at creation time.
         */
        public final CropRequest createCrop(int width, int height) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (CropRequest) surgeon.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(width), Integer.valueOf(height)});
            }
            return new CropRequest(this, width, height);
        }

        public final int getWidth() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (Integer) surgeon.surgeon$dispatch("2", new Object[]{this});
            }
            return width;
        }

        public final int getHeight() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (Integer) surgeon.surgeon$dispatch("3", new Object[]{this});
            }
            return height;
        }

        public final boolean isUpright() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                return ((Boolean) surgeon.surgeon$dispatch("4", new Object[]{this})).booleanValue();
            }
            // At 0 or 180 degrees the output keeps the frame's width and height; at 90 or 270 they
            // swap.
            return getRotation() % 180 == 0;
        }

        /**
         * rectF holds fractions of the output size; implementations may return null, as the null
         * check in FrontCameraProjection shows.
         */
        public abstract Bitmap renderCrop(RectF rectF, boolean hmirror, YuvHandler yuvHandler);

        public abstract int getOutputHeight();

        public abstract int getRotation();

        public abstract int getOutputWidth();
    }

    public static final class FrontCameraProjection extends Projection {
        private static transient ISurgeon $surgeonFlag;
        public final byte[] data;

        public FrontCameraProjection(int width, int height, int displayRotation, byte[] data) {
            super(width, height, 270, displayRotation);
            this.data = data;
        }

        @Override
        public final int getRotation() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return ((Integer) surgeon.surgeon$dispatch("1", new Object[]{this})).intValue();
            }
            // Adding 720 keeps the result non-negative, e.g. sensor 270 with display 90 gives (720
            // - 360) % 360 = 0.
            return this.mirrored ? ((this.displayRotation - this.sensorOrientation) + 360) % 360 : (720 - (this.sensorOrientation + this.displayRotation)) % 360;
        }

        @Override
        public final int getOutputWidth() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return ((Integer) surgeon.surgeon$dispatch("2", new Object[]{this})).intValue();
            }
            // Example: display rotation 0 gives (720 - 270) % 360 = 90, which is not upright, so a
            // 640x480 frame yields output width 480 and height 640.
            return isUpright() ? this.width : this.height;
        }

        @Override
        public final int getOutputHeight() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return ((Integer) surgeon.surgeon$dispatch("3", new Object[]{this})).intValue();
            }
            return isUpright() ? this.height : this.width;
        }

        @Override
        public final Bitmap renderCrop(RectF rectF, boolean hmirror, YuvHandler yuvHandler) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                return (Bitmap) surgeon.surgeon$dispatch("4", new Object[]{this, rectF, Boolean.valueOf(hmirror), yuvHandler});
            }
            // processFrame gets the raw width and height to read the bytes and the swapped output
            // size to scale the region fractions against.
            Bitmap processFrame = yuvHandler.processFrame(getRotation(), getWidth(), getHeight(), this.data, rectF, getOutputWidth(), getOutputHeight());
            // The extra flip applies only when both the projection and the request ask for
            // mirroring.
            if (this.mirrored && hmirror && processFrame != null) {
                Matrix matrix = new Matrix();
                matrix.preScale(-1.0f, 1.0f);
                // With filter false the flip copies pixels exactly, without resampling.
                Bitmap createBitmap = Bitmap.createBitmap(processFrame, 0, 0, processFrame.getWidth(), processFrame.getHeight(), matrix, false);
                // The source is recycled only when createBitmap returned a different object, so
                // the returned bitmap is never recycled here.
                if (createBitmap != processFrame) {
                    processFrame.recycle();
                }
                return createBitmap;
            }
            return processFrame;
        }
    }

    public final void destroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }

        // Release failures are logged and reported, never thrown, so teardown always completes.
        try {
            // The handler is not nulled after release, so engine still points to the released
            // instance.
            this.engine.release();
        } catch (Exception e) {
            TLog.logw("divine_scan", "DataProjector", "destroy error" + e.getMessage());
            HashMap hashMap = new HashMap();
            hashMap.put("message", e.getMessage());
            CameraCaptureLogger.logNv21TransformError("DataProjector_destroy", hashMap);
            e.printStackTrace();
        }
    }

    public static final class CropRequest {
        private static transient ISurgeon $surgeonFlag;
        public final Projection frame;
        public final RectF region;
        /**
         * Always true and passed as hmirror to renderCrop, so a flip happens whenever the
         * projection itself is mirrored.
         */
        public final boolean cropped;

        /**
         * region holds fractions of the output size in 0..1, the largest centered area with the
         * requested aspect as fitted by ImageUtils2.fitSize.
         */
        public CropRequest(Projection frame, int width, int height) {
            this.frame = frame;
            // The base is the rotated output size, so region lines up with the bitmap processFrame
            // returns, not with the raw frame.
            PointF pointF = new PointF(frame.getOutputWidth(), frame.getOutputHeight());
            PointF fitSize = ImageUtils2.fitSize(new PointF(width, height), pointF);
            // Center the fitted size and express it relative to the output size
            float left = (pointF.x - fitSize.x) / 2.0f;
            float top = (pointF.y - fitSize.y) / 2.0f;
            // Example: if fitSize returns 480x480 for a 480x640 output, left is 0 and top is 80,
            // giving region (0, 0.125, 1, 0.875).
            this.region = new RectF(left / pointF.x, top / pointF.y, (fitSize.x + left) / pointF.x, (fitSize.y + top) / pointF.y);
            this.cropped = true;
        }

        public final Bitmap render(YuvHandler yuvHandler) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (Bitmap) surgeon.surgeon$dispatch("2", new Object[]{this, yuvHandler});
            }
            // The handler is supplied by the caller, usually the projector's engine, since
            // CropRequest holds no handler of its own.
            return this.frame.renderCrop(this.region, this.cropped, yuvHandler);
        }
    }
}
