/*
 * Turns CameraX frames into Bitmaps and adjusts Bitmaps. In one path, yuvFromImageProxy repacks
 * the crop region of a YUV_420_888 ImageProxy into an NV21 YuvImage, which yuvToBitmap compresses
 * to JPEG, decodes and turns 90 degrees. In the other, imageProxyToBitmap has loadPlanes build an
 * NV21 buffer from the underlying Image's planes, with one bulk copy when U and V share an
 * interleaved buffer and copyPlane otherwise, and yuvBufferToBitmap then compresses, decodes and
 * rotates it by the frame's rotation. scaleCenterCrop and rotateBitmap recycle their input
 * whenever they return a different bitmap. Most methods first offer their call to the $surgeonFlag
 * hook.
 */
package bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.Image;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.camera.core.ExperimentalGetImage;
import androidx.camera.core.ImageProxy;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.tao.log.TLog;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

public final class ImageConverter {
    /**
     * Instrumentation hook; when it supports a method's key, the call's arguments go to it and its
     * result replaces the method's own work.
     */
    private static transient ISurgeon $surgeonFlag;

    public static YuvImage yuvFromImageProxy(@NonNull ImageProxy image) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (YuvImage) iSurgeon.surgeon$dispatch("1", new Object[]{image});
        }

        // Only YUV_420_888 frames, format 35, are accepted; any other format throws before any
        // buffer is read.
        if (image.getFormat() != 35) {
            throw new IllegalArgumentException("无效的图像格式，需要 YUV_420_888, 但实际为 " + image.getFormat());
        }
        Rect cropRect = image.getCropRect();
        // The output covers only the crop rectangle, so a 640x480 frame cropped to 320x240 yields
        // a 320x240 image.
        int width = com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.width(cropRect);
        int height = com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.height(cropRect);
        ImageProxy.PlaneProxy[] planes = image.getPlanes();
        int pixelCount = width * height;
        // NV21 holds a full-size Y block plus quarter-size V and U planes, which is 1.5 bytes per
        // pixel: 320x240 gives 76800 Y bytes and an array of 115200.
        byte[] nv21 = new byte[pixelCount * 3 / 2];
        // Scratch buffer reused for every row whose source pixels are not packed one byte apart.
        byte[] rowBuffer = new byte[planes[0].getRowStride()];
        int outputOffset = 0;
        int outputStride = 1;
        for (int planeIndex = 0; planeIndex < planes.length; planeIndex++) {
            // Y is copied as is, U and V are interleaved behind it in VU order (NV21)
            if (planeIndex == 0) {
                outputOffset = 0;
                outputStride = 1;
            } else if (planeIndex == 1) {
                // Chroma bytes go after the Y block, V at even offsets and U at odd ones: with
                // 76800 Y bytes, U starts at 76801 and V at 76800, each advancing by 2.
                outputOffset = pixelCount + 1;
                outputStride = 2;
            } else if (planeIndex == 2) {
                outputOffset = pixelCount;
                outputStride = 2;
            }
            ByteBuffer buffer = planes[planeIndex].getBuffer();
            int rowStride = planes[planeIndex].getRowStride();
            int pixelStride = planes[planeIndex].getPixelStride();
            // Chroma planes are subsampled by two in each direction, so their width, height and
            // crop origin are halved.
            int shift = planeIndex == 0 ? 0 : 1;
            int planeWidth = width >> shift;
            int planeHeight = height >> shift;
            // Seeks to the crop origin within this plane; for example, crop top 10, left 20,
            // rowStride 640 and pixelStride 2 in a chroma plane give 5*640 + 10*2 = 3220.
            buffer.position(((cropRect.top >> shift) * rowStride) + ((cropRect.left >> shift) * pixelStride));
            for (int row = 0; row < planeHeight; row++) {
                int length;
                // A packed source and a packed destination allow one bulk copy per row.
                if (pixelStride == 1 && outputStride == 1) {
                    buffer.get(nv21, outputOffset, planeWidth);
                    outputOffset += planeWidth;
                    length = planeWidth;
                } else {
                    // Reads only the bytes one row's pixels span, without trailing padding:
                    // planeWidth 160 at pixelStride 2 reads 319 bytes.
                    length = ((planeWidth - 1) * pixelStride) + 1;
                    buffer.get(rowBuffer, 0, length);
                    for (int col = 0; col < planeWidth; col++) {
                        nv21[outputOffset] = rowBuffer[col * pixelStride];
                        outputOffset += outputStride;
                    }
                }
                // Padding up to the next row start is skipped, except after the last row, where
                // the plane may end before a full stride and position() past the limit would
                // throw.
                if (row < planeHeight - 1) {
                    buffer.position((buffer.position() + rowStride) - length);
                }
            }
        }
        // 17 is the NV21 format constant, matching the layout built above; null strides let
        // YuvImage treat the rows as packed.
        return new YuvImage(nv21, 17, width, height, null);
    }

    @Nullable
    @RequiresApi(21)
    @ExperimentalGetImage
    public static Bitmap imageProxyToBitmap(ImageProxy image) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            return (Bitmap) iSurgeon.surgeon$dispatch("7", new Object[]{image});
        } else if (image.getImage() == null) {
            return null;
        } else {
            Image.Plane[] planes = image.getImage().getPlanes();
            int width = image.getWidth();
            int height = image.getHeight();
            // The buffer is built from the full frame size; no crop rectangle is applied on this
            // path.
            ByteBuffer byteBuffer = (ByteBuffer) (InstrumentAPI.support($surgeonFlag, "9") ? $surgeonFlag.surgeon$dispatch("9", new Object[]{planes, Integer.valueOf(width), Integer.valueOf(height)}) : loadPlanes(planes, width, height));
            return yuvBufferToBitmap(byteBuffer, image.getWidth(), image.getHeight(), image.getImageInfo().getRotationDegrees());
        }
    }

    private static Bitmap yuvBufferToBitmap(ByteBuffer byteBuffer, int width, int height, int rotationDegrees) {
        Bitmap bitmap;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            return (Bitmap) iSurgeon.surgeon$dispatch("6", new Object[]{byteBuffer, Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(rotationDegrees)});
        }
        // Rewinds so the copy starts at byte 0 wherever the buffer was left, then takes every byte
        // up to the limit as NV21 data.
        byteBuffer.rewind();
        byte[] nv21 = new byte[byteBuffer.limit()];
        byteBuffer.get(nv21, 0, nv21.length);
        try {
            YuvImage yuvImage = new YuvImage(nv21, 17, width, height, null);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Quality-90 JPEG of the whole frame; decoding it with BitmapFactory is how the NV21
            // bytes become a Bitmap here.
            yuvImage.compressToJpeg(new Rect(0, 0, width, height), 90, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            Bitmap decoded = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
            byteArrayOutputStream.close();
            bitmap = rotateBitmap(decoded, rotationDegrees);
        } catch (Exception e) {
            TLog.logd("divine_scan", "CameraXHelper", "getBitmap... error");
            bitmap = null;
        }
        return bitmap;
    }

    private static ByteBuffer loadPlanes(Image.Plane[] planes, int width, int height) {
        int pixelCount = width * height;
        // Y bytes plus two quarter-size chroma planes: 640x480 gives 307200 + 2*76800 = 460800
        // bytes.
        byte[] nv21 = new byte[(pixelCount / 4) * 2 + pixelCount];
        boolean interleaved;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            interleaved = ((Boolean) iSurgeon.surgeon$dispatch("10", new Object[]{planes, Integer.valueOf(width), Integer.valueOf(height)})).booleanValue();
        } else {
            // The U and V planes share one VU-interleaved buffer when V shifted by one byte equals U
            ByteBuffer uBuffer = planes[1].getBuffer();
            ByteBuffer vBuffer = planes[2].getBuffer();
            int position = vBuffer.position();
            int limit = uBuffer.limit();
            vBuffer.position(position + 1);
            uBuffer.limit(limit - 1);
            // The content is compared only when the shifted V view has the length of a shared
            // chroma buffer minus two bytes, 153598 for 640x480.
            boolean overlapping = vBuffer.remaining() == (((height * width) * 2) / 4) - 2;
            if (overlapping) {
                overlapping = vBuffer.compareTo(uBuffer) == 0;
            }
            // Restores the original position and limit so the copies below see each buffer
            // unchanged.
            vBuffer.position(position);
            uBuffer.limit(limit);
            interleaved = overlapping;
        }
        if (interleaved) {
            ByteBuffer yBuffer = planes[0].getBuffer();
            ByteBuffer vBuffer = planes[2].getBuffer();
            ByteBuffer uBuffer = planes[1].getBuffer();
            int chromaSize = (pixelCount * 2) / 4;
            yBuffer.get(nv21, 0, pixelCount);
            // One V byte, followed by the U buffer that already alternates U and V, fills the
            // chroma block: for 640x480 that is 1 + 153599 bytes written from offset 307200.
            vBuffer.get(nv21, pixelCount, 1);
            uBuffer.get(nv21, pixelCount + 1, chromaSize - 1);
        } else {
            copyPlane(planes[0], width, height, nv21, 0, 1);
            // U lands on odd offsets and V on even offsets after Y, which gives NV21's VU order.
            int uOffset = (width * height) + 1;
            copyPlane(planes[1], width, height, nv21, uOffset, 2);
            copyPlane(planes[2], width, height, nv21, uOffset - 1, 2);
        }
        return ByteBuffer.wrap(nv21);
    }

    public static void copyPlane(Image.Plane plane, int width, int height, byte[] output, int offset, int step) {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{plane, Integer.valueOf(width), Integer.valueOf(height), output, Integer.valueOf(offset), Integer.valueOf(step)});
            return;
        }
        ByteBuffer buffer = plane.getBuffer();
        buffer.rewind();
        int limit = buffer.limit();
        int rowStride = plane.getRowStride();
        // Ceiling division of the buffer size by the row stride counts the rows, including a last
        // row shorter than a full stride: limit 307199 with stride 640 gives 480.
        int rowCount = ((plane.getRowStride() + limit) - 1) / plane.getRowStride();
        if (rowCount == 0) {
            return;
        }
        int pixelStride = plane.getPixelStride();
        // Pixels per row come from the ratio of image height to row count: for 640x480, a 480-row
        // Y plane gives 640/(480/480) = 640, and a 240-row chroma plane gives 640/(480/240) = 320.
        int columnCount = width / (height / rowCount);
        int rowStart = 0;
        for (int row = 0; row < rowCount; row++) {
            int position = rowStart;
            for (int col = 0; col < columnCount; col++) {
                // Absolute get leaves the buffer position alone; the source index steps by
                // pixelStride while the output offset steps by step.
                output[offset] = buffer.get(position);
                offset += step;
                position += pixelStride;
            }
            rowStart += rowStride;
        }
    }

    public static Bitmap scaleCenterCrop(Bitmap bitmap, int width, int height) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (Bitmap) iSurgeon.surgeon$dispatch("2", new Object[]{bitmap, Integer.valueOf(width), Integer.valueOf(height)});
        }
        // Both ratios are height over width; comparing them decides which axis is trimmed.
        float targetRatio = height /(float)width;
        float sourceRatio = bitmap.getHeight() / (float) bitmap.getWidth();
        int width1, height1, x, y;
        // A source taller than the target keeps its full width and loses equal bands at top and
        // bottom: 1000x2000 cropped for a 100x100 target keeps 1000x1000 from y = 500.
        if (sourceRatio > targetRatio) {
            height1 = (int) (bitmap.getWidth() * targetRatio);
            width1 = bitmap.getWidth();
            x = 0;
            y = (bitmap.getHeight() - height1) / 2;
        } else {
            // A source that is wider, or of equal ratio, keeps its full height and is trimmed at
            // the sides: 2000x1000 for 100x100 keeps 1000x1000 from x = 500.
            width1 = (int) (bitmap.getHeight() / targetRatio);
            height1 = bitmap.getHeight();
            x = (bitmap.getWidth() - width1) / 2;
            y = 0;
        }
        Bitmap bitmap2temp = Bitmap.createBitmap(bitmap, x, y, width1, height1);
        // The input is recycled unless it is returned as the result; callers must not use it
        // after this call.
        if (bitmap2temp != bitmap) {
            bitmap.recycle();
        }
        // Filtered scaling to the exact requested size; the crop already has that aspect ratio up
        // to integer truncation.
        Bitmap bitmap2res = Bitmap.createScaledBitmap(bitmap2temp, width, height, true);
        // The intermediate crop is freed unless it is the bitmap being returned.
        if (bitmap2res != bitmap2temp) {
            bitmap2temp.recycle();
        }
        return bitmap2res;
    }

    public static Bitmap yuvToBitmap(YuvImage yuvImage) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (Bitmap) iSurgeon.surgeon$dispatch("4", new Object[]{yuvImage});
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The frame goes through a quality-90 JPEG round trip, the only way this method gets from
        // YUV bytes to a Bitmap.
        yuvImage.compressToJpeg(new Rect(0, 0, yuvImage.getWidth(), yuvImage.getHeight()), 90, out);
        byte[] imageBytes = out.toByteArray();
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        ISurgeon rotateSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(rotateSurgeon, "5")) {
            return (Bitmap) rotateSurgeon.surgeon$dispatch("5", new Object[]{bitmap, 90.0f});
        }
        // A failed decode returns null before any rotation is attempted.
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        // The angle is fixed at 90 degrees here, whereas rotateBitmap takes it from the caller.
        matrix.setRotate(90.0f);
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        // The decoded bitmap is recycled once a separate rotated copy exists.
        if (!rotatedBitmap.equals(bitmap)) {
            bitmap.recycle();
        }
        return rotatedBitmap;
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int rotationAngle) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            return (Bitmap) iSurgeon.surgeon$dispatch("8", new Object[]{bitmap, Integer.valueOf(rotationAngle), Boolean.FALSE, Boolean.FALSE});
        }
        Matrix matrix = new Matrix();
        // The angle comes from the caller; with 0, createBitmap can return the same bitmap, and
        // the identity check below then keeps it from being recycled.
        matrix.postRotate(rotationAngle);
        matrix.postScale(1.0f, 1.0f);
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotatedBitmap != bitmap) {
            bitmap.recycle();
        }
        return rotatedBitmap;
    }
}
