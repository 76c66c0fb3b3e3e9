/*
 * Converts NV21 frames to ARGB_8888 Bitmaps, preferring a RenderScript YUV-to-RGB intrinsic and
 * falling back to a JPEG round trip. The constructor creates the RenderScript context and
 * intrinsic; if that fails, rsAvailable is cleared and every later call takes the fallback.
 * nv21ToBitmap caches input and output allocations for the last frame size and rebuilds them
 * through clear only when the size changes. release frees all RenderScript objects, and because
 * both public RenderScript methods are synchronized, a release cannot interleave with a
 * conversion.
 */
package bitmap;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicYuvToRGB;
import android.renderscript.Type;

import com.alibaba.wireless.scan.common.CameraCaptureLogger;
import com.taobao.tao.log.TLog;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public final class Nv21Converter {


    /**
     * Frame size the cached allocations were built for; 0 means none are built.
     */
    public int lastWidth = 0;
    public int lastHeight = 0;

    public RenderScript renderScript;
    public Allocation inputAlloc;
    public Allocation outputAlloc;
    public Type.Builder inputTypeBuilder;
    public Type inputType;
    public Type rgbaType;
    public ScriptIntrinsicYuvToRGB yuvToRgb;
    /**
     * Only the constructor sets this, to false, on failure; after that the instance always uses
     * nv21ToBitmapClassical.
     */
    public boolean rsAvailable = true;

    public Nv21Converter(Context context) {
        try {
            renderScript = RenderScript.create(context);
            yuvToRgb = ScriptIntrinsicYuvToRGB.create(renderScript, Element.U8_4(renderScript));
        } catch (RSRuntimeException e) {
            TLog.logw("divine_scan", "NV21ToBitmap", "NV21ToBitmap error" + e.getMessage());
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("message", e.getMessage());
            CameraCaptureLogger.logNv21TransformError("nv21ToBitmap", params);
            rsAvailable = false;
            // Destroys whatever was created before the failure, e.g. the context when only the
            // intrinsic failed.
            release();
        }
    }

    /**
     * Frees the per-size allocations and types but keeps renderScript, yuvToRgb and
     * inputTypeBuilder, so a size change rebuilds from the same context.
     */
    private void clear() {
        if (inputAlloc != null) {
            inputAlloc.destroy();
            inputAlloc = null;
        }
        if (outputAlloc != null) {
            outputAlloc.destroy();
            outputAlloc = null;
        }
        if (inputType != null) {
            inputType.destroy();
            inputType = null;
        }
        if (rgbaType != null) {
            rgbaType.destroy();
            rgbaType = null;
        }
    }

    public final synchronized void release() {
        try {
            clear();
        } catch (Exception e) {
            TLog.logw("divine_scan", "NV21ToBitmap", "destroy error" + e.getMessage());
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("message", e.getMessage());
            CameraCaptureLogger.logNv21TransformError("NV21ToBitmap_destroy", params);
        }
        // With renderScript null after this, nv21ToBitmap takes the JPEG fallback for the rest of
        // this instance's life.
        if (yuvToRgb != null) {
            yuvToRgb.destroy();
            yuvToRgb = null;
        }

        if (renderScript != null) {
            renderScript.destroy();
            renderScript = null;
        }
        lastWidth = 0;
        lastHeight = 0;
    }

    /**
     * 转换为bitmap
     */
    public final synchronized Bitmap nv21ToBitmap(int width, int height, byte[] nv21) {
        Bitmap bitmap;
        try {
            if (rsAvailable && renderScript != null) {
                // Rebuilds on first use or when the size changes; the input length comes from
                // nv21.length, e.g. a 640x480 NV21 frame is 460800 bytes, while the output is a
                // width by height RGBA grid.
                if (lastWidth != width || lastHeight != height || inputTypeBuilder == null) {
                    clear();
                    inputTypeBuilder = new Type.Builder(renderScript, Element.U8(renderScript)).setX(nv21.length);
                    inputType = inputTypeBuilder.create();
                    inputAlloc = Allocation.createTyped(renderScript, inputType, Allocation.USAGE_SCRIPT);
                    Type.Builder rgbaTypeBuilder = new Type.Builder(renderScript, Element.RGBA_8888(renderScript))
                            .setX(width).setY(height);
                    rgbaType = rgbaTypeBuilder.create();
                    outputAlloc = Allocation.createTyped(renderScript, rgbaType, Allocation.USAGE_SCRIPT);
                    lastWidth = width;
                    lastHeight = height;
                }
                inputAlloc.copyFrom(nv21);
                yuvToRgb.setInput(inputAlloc);
                yuvToRgb.forEach(outputAlloc);
                // A new Bitmap is made per call, so the cached output allocation can be reused for
                // the next frame.
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                outputAlloc.copyTo(bitmap);
            } else {
                bitmap = nv21ToBitmapClassical(width, height, nv21);
            }
        } catch (Exception e) {
            // Any error here falls back for this frame only; rsAvailable stays true, so the next
            // frame tries RenderScript again.
            bitmap = nv21ToBitmapClassical(width, height, nv21);
        }

        return bitmap;
    }

    /**
     * Encodes the frame to JPEG at quality 90 and decodes it back, needing no RenderScript; an
     * exception is logged and gives null, which nv21ToBitmap then returns.
     */
    public final Bitmap nv21ToBitmapClassical(int width, int height, byte[] nv21) {
        Bitmap bitmap = null;

        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            YuvImage image = new YuvImage(nv21, ImageFormat.NV21, width, height, null);
            image.compressToJpeg(new Rect(0, 0, width, height), 90, stream);
            byte[] bytes = stream.toByteArray();
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            TLog.logw("divine_scan", "NV21ToBitmap", "nv21ToBitmapClassical error" + e.getMessage());
        }

        return bitmap;
    }

}
