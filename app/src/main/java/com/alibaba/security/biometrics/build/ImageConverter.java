/*
 * Converts between NV21-style semi-planar YUV 4:2:0 bytes, packed RGBA, Bitmaps, JPEG and PNG.
 * yuv420spToArgb and bitmapToYuv420sp do the per-pixel colour maths. The JPEG methods either let
 * YuvImage compress NV21 directly or go through a Bitmap when an RGBA path or a rotation is
 * needed, and they hand rotation and compression to BitmapProcessor2. The byte-returning methods
 * catch every Throwable, print it and return null, so callers must check the result.
 */
package com.alibaba.security.biometrics.build;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.alibaba.security.biometrics.face.auth.util.FaceImageUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

public class ImageConverter {

    /**
     * Expects a Y plane of width*height bytes followed by interleaved V,U pairs, one pair per 2x2
     * block. It writes four bytes per pixel (R, G, B, then opaque alpha) into rgbBuf, starting at
     * index 4*pixel.
     */
    public static void yuv420spToArgb(byte[] rgbBuf, byte[] yuv420sp, int width, int height) {
        final int frameSize = width * height;
        if (rgbBuf == null)
            throw new NullPointerException("buffer 'rgbBuf' is null");
        if (rgbBuf.length < frameSize * 3) {
            throw new IllegalArgumentException("buffer 'rgbBuf' size " + rgbBuf.length + " < minimum " + frameSize * 3);
        }

        if (yuv420sp == null)
            throw new NullPointerException("buffer 'yuv420sp' is null");

        if (yuv420sp.length < frameSize * 3 / 2) {
            throw new IllegalArgumentException("buffer 'yuv420sp' size " + yuv420sp.length + " < minimum " + frameSize * 3 / 2);
        }

        for (int j = 0, yp = 0; j < height; j++) {
            // Each chroma row serves two luma rows, so row j reads from frameSize + (j/2)*width.
            // For width 4 and height 4, rows 0 and 1 both start at offset 16.
            int uvp = frameSize + (j >> 1) * width, u = 0, v = 0;
            for (int i = 0; i < width; i++, yp++) {
                int y = 0xff & yuv420sp[yp];
                y = y - 16;
                if (y < 0) y = 0;
                // A new V,U pair is read on every even column and reused for the odd column after
                // it, so each pair covers two pixels horizontally.
                if ((i & 1) == 0) {
                    v = 0xff & yuv420sp[uvp++];
                    u = 0xff & yuv420sp[uvp++];
                    u = u - 128;
                    v = v - 128;
                }

                // The coefficients are fixed point scaled by 1024, and the final >>10 removes that
                // scale.
                int y1192 = 1192 * y;
                int r = (y1192 + 1634 * v);
                int g = (y1192 - 833 * v - 400 * u);
                int b = (y1192 + 2066 * u);
                // Clamping to 262143 keeps each channel within 0..255 after the shift, because
                // 262143 >> 10 = 255.
                if (r < 0) {
                    r = 0;
                } else if (r > 262143) {
                    r = 262143;
                }
                if (g < 0) {
                    g = 0;
                } else if (g > 262143) {
                    g = 262143;
                }
                if (b < 0) {
                    b = 0;
                } else if (b > 262143) {
                    b = 262143;
                }
                rgbBuf[4 * yp] = (byte) (r >> 10);
                rgbBuf[4 * yp + 1] = (byte) (g >> 10);
                rgbBuf[4 * yp + 2] = (byte) (b >> 10);
                rgbBuf[4 * yp + 3] = (byte) 0xff;

            }
        }
    }

    /**
     * yuv420sp should hold at least w*h*3/2 bytes for the trimmed size, because writes past its
     * end are skipped without an error. With rotate set, the bitmap is first turned 90 degrees, so
     * its width and height swap.
     */
    public static void  bitmapToYuv420sp(byte[] yuv420sp, Bitmap bitmap, boolean rotate) {
            String msg = "bitmap config is "+bitmap.getConfig().toString();
        try{
        Bitmap rotatedbitmap = bitmap;
        if (rotate) {
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            rotatedbitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        int w = rotatedbitmap.getWidth();
        int h = rotatedbitmap.getHeight();
        // Odd dimensions are trimmed by one so every 2x2 chroma block is complete. For example, a
        // 101x75 bitmap is read as 100x74 from its top-left corner.
        if (w % 2 == 1) {
            w--;
        }
        if (h % 2 == 1) {
            h--;
        }
        int framesize = w * h;
        if ( w<=0 || h<=0){
            return;
        }
        int y = 0;
        int u = 0;
        int v = 0;
        int yIndex = 0;
        int uvIndex = framesize;
        int index = 0;
        int[] argb = new int[framesize];
        // The stride equals the read width, so argb holds exactly the trimmed rectangle, row by
        // row.
        rotatedbitmap.getPixels(argb, 0, w, 0, 0, w, h);
        for ( int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                int R = argb[index] >> 16 & 0xff;
                int G = (argb[index] >> 8 & 0xff);
                int B = (argb[index] & 0xff);

                y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
                u = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
                v = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;

                if (yIndex < yuv420sp.length) {
                    yuv420sp[yIndex++] = (byte) ((y < 0) ? 0 : ((y > 255) ? 255 : y));
                }
                // Because w is even, index % 2 equals i % 2. Chroma is therefore sampled at the
                // top-left pixel of each 2x2 block on even rows and stored V before U, which is
                // the NV21 order.
                if (j % 2 == 0 && index % 2 == 0 && uvIndex < yuv420sp.length - 1) {
                    yuv420sp[uvIndex] = (byte) ((v < 0) ? 0 : ((v > 255) ? 255 : v));
                    yuv420sp[uvIndex + 1] = (byte) ((u < 0) ? 0 : ((u > 255) ? 255 : u));
                    uvIndex += 2;
                }
                index++;
            }
        }
        }catch (Throwable e){
            ThrowableExtension.printStackTrace(e);
        }
    }


    /**
     * Returns null if YuvImage rejects the data or compression throws. quality goes straight to
     * compressToJpeg, which takes values from 0 to 100.
     */
    public static byte[] nv21ToJpeg(byte[] nv21, int width, int height, int quality) {
        byte[] jpegBytes = null;

        try {
            YuvImage yuvImage = new YuvImage(nv21, ImageFormat.NV21, width, height, null);

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                yuvImage.compressToJpeg(new Rect(0, 0, width, height), quality, stream);
                jpegBytes = stream.toByteArray();

        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
        }

        return jpegBytes;
    }
    public static byte[] rgbaToJpeg(byte[] nv21, int width, int height, int quality) {
        byte[] jpegBytes = null;

        try {
            int bytesOfPixel = 4;
            // Pads 3*width up to a multiple of 4. For width 5, 15 % 4 = 3 gives an offset of 1 and
            // a buffer of (20 + 1) * height bytes.
            int offset = (3 * width) % 4;
            if (offset != 0) {
                offset = 4 - offset;
            }
            byte[] b =
                    new byte[(bytesOfPixel * width + offset) * height];
           yuv420spToArgb(b, nv21, width, height);
            ByteBuffer buffer = ByteBuffer.wrap(b);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The RGBA bytes written by yuv420spToArgb are copied as raw pixel memory into the
            // ARGB_8888 bitmap.
            bitmap.copyPixelsFromBuffer(buffer);
            jpegBytes = BitmapProcessor2.compressBitmap(bitmap, Bitmap.CompressFormat.JPEG, quality);
        }  catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
        }

        return jpegBytes;
    }

    public static byte[] nv21ToJpegRotated(byte[] srcData, int width, int height, int degree,
                                           int quality) {
        byte[] jpegBytes = null;

        try {
            YuvImage yuvImage = new YuvImage(srcData, ImageFormat.NV21, width, height, null);

            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            // For a rotation, the frame is encoded at quality 100, decoded, rotated and
            // re-encoded, so the requested quality is applied once, at the end. Without a
            // rotation, YuvImage encodes the frame once at the requested quality.
            if (degree != 0) {
                yuvImage.compressToJpeg(new Rect(0, 0, width, height), 100, stream);

                byte[] bufJpeg = stream.toByteArray();

                Bitmap bitmap = BitmapFactory.decodeByteArray(bufJpeg, 0, bufJpeg.length);

                Bitmap rotatedBitmap = BitmapProcessor2.rotateBitmap(bitmap, degree);


                jpegBytes = BitmapProcessor2.compressBitmap(rotatedBitmap, Bitmap.CompressFormat.JPEG, quality);
            } else {
                yuvImage.compressToJpeg(new Rect(0, 0, width, height), quality, stream);

                jpegBytes = stream.toByteArray();
            }

        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
        }

        return jpegBytes;
    }

    /**
     * Returns null when the bitmap fails to compress or anything throws. For PNG, Bitmap.compress
     * ignores the quality value.
     */
    public static byte[] rgbToPng(byte[] rgbArray, int width, int height) {
        try {
            Bitmap bitmap = FaceImageUtil.toBitmap(rgbArray, width, height);
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, b)) {
                return b.toByteArray();
            }
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }
}
