/*
 * Converts a camera frame stored as YUV420 semi-planar bytes into an upright ARGB_8888 Bitmap.
 * getImageFromFaceFrame reads the frame's bytes, size and angle, then calls toBitmap. toBitmap
 * sizes a byte buffer through output, fills it with yuv420spToARGB and copies it into a new
 * Bitmap. A 90 or 270 degree angle is then undone by making a rotated copy.
 */
package com.alibaba.security.biometrics.service.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.alibaba.security.biometrics.service.model.detector.ABFaceFrame;

import java.nio.ByteBuffer;

/**
 * 人脸识别过程中照片转换工具类
 */
public class FaceImageUtil {
    static {
        com.alibaba.wireless.belrevia.Dog.watch(162, "com.alibaba.security.realidentity:rpsdk");
    }

    /**
     * 将 ABFaceFrame 中的照片转换为 Bitmap 对象
     *
     * @param abFaceFrame 人脸帧对象
     * @return Bitmap 对象
     */
    public static Bitmap getImageFromFaceFrame(ABFaceFrame abFaceFrame) {
        final byte[] data = abFaceFrame.getImageData();
        final int width = abFaceFrame.getImageWidth();
        final int height = abFaceFrame.getImageHeight();
        final int angle = abFaceFrame.getImageAngle();
        Bitmap bitmap = toBitmap(data, width, height);

        // Only angles of exactly 90 and 270 are rotated; any other value, 180 included, returns
        // the bitmap as decoded. The rotated copy has its width and height swapped.
        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            if (angle == 270) {
                Matrix matrix = new Matrix();
                // 旋转
                matrix.preRotate(270);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            } else if (angle == 90) {
                Matrix matrix = new Matrix();
                // 旋转
                matrix.preRotate(90);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
        }
        return bitmap;
    }

    /**
     * 二进制数据转换为Bitmap 对象
     *
     * @param input 二进制数据
     * @param width 转换图片宽度
     * @param height 转换图片高度
     * @return 转换得到的 Bitmap 对象
     */
    public static Bitmap toBitmap(byte[] input, int width, int height) {
        byte[] buffer = output(input, width, height);
        ByteBuffer bb = ByteBuffer.wrap(buffer);
        Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The freshly wrapped buffer starts at position zero, so its first four bytes become the
        // top-left pixel.
        bm.copyPixelsFromBuffer(bb);
        return bm;
    }

    /**
     * 数据格式转换
     *
     * @param data 二进制数据
     * @param width 图片宽度
     * @param height 图片高度
     * @return 使用 ARGB_8888 重新编码的byte数组
     */
    private static byte[] output(byte[] data, int width, int height) {

        // Each row gets 4 bytes per pixel plus the padding that would round 3 bytes per pixel up
        // to a multiple of four. For width 5, 15 % 4 = 3, so pad is 1, and a 5x2 image gets
        // (20+1)*2 = 42 bytes.
        byte[] rgba = new byte[(width * 4 + getPad(width * 3)) * height];
        yuv420spToARGB(rgba, data, width, height);

        return rgba;
    }

    /**
     * 计算数据补齐
     *
     * @param width 图片宽度
     * @return 数据补齐值
     */
    private static int getPad(int width) {
        // Returns how many bytes lift the value to the next multiple of four: 15 gives 1, 16 gives
        // 0.
        int pad = width % 4;
        if (pad != 0) {
            pad = 4 - pad;
        } else {
            pad = 0;
        }
        return pad;
    }

    /**
     * 格式转换
     *
     * @param rgb 排列方式含有A的alpha排列的数组
     * @param yuv420sp YUV420格式的图片数据
     * @param width 图片宽度
     * @param height 图片高度
     */
    public static void yuv420spToARGB(byte[] rgb, byte[] yuv420sp, int width, int height) {
        final int frameSize = width * height;

        if (rgb == null) throw new NullPointerException("buffer 'rgbBuf' is null");
        if (rgb.length < frameSize * 3) throw new IllegalArgumentException(
                "buffer 'rgbBuf' size " + rgb.length + " < minimum " + frameSize * 3);

        if (yuv420sp == null) throw new NullPointerException("buffer 'yuv420sp' is null");

        if (yuv420sp.length < frameSize * 3/2) throw new IllegalArgumentException(
                "buffer 'yuv420sp' size " + yuv420sp.length + " < minimum " + frameSize * 3/2);

        int i = 0, yp = 0;
        int uvp = 0, u = 0, v = 0;
        int y1192 = 0, r = 0, g = 0, b = 0;

        for (int j = 0; j < height; j++) {
            // Chroma follows the full luma plane as one interleaved row for every two pixel rows,
            // so rows 0 and 1 both start at frameSize, and rows 2 and 3 start at frameSize +
            // width.
            uvp = frameSize + (j >> 1) * width;
            u = 0;
            v = 0;
            for (i = 0; i < width; i++, yp++) {
                int y1 = (yuv420sp[yp] & 0xff) - 16;
                if (y1 < 0) {
                    y1 = 0;
                }
                // Each V,U pair, V first, is shared by two neighbouring pixels, so it is read only
                // at even columns.
                if ((i & 1) == 0) {
                    v = (yuv420sp[uvp++] & 0xff) - 128;
                    u = (yuv420sp[uvp++] & 0xff) - 128;
                }

                // The coefficients are BT.601 factors scaled by 1024 (1.164 becomes 1192), so the
                // results carry ten fraction bits.
                y1192 = 1192 * y1;
                r = y1192 + 1634 * v;
                g = y1192 - 833  * v - 400 * u;
                b = y1192 + 2066 * u;

                // Clamping to 262143, which is 255 after the shift by 10, keeps each channel in
                // byte range. For Y=235 and U=V=128, y1=219 gives 261048, and 261048 >> 10 = 254.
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
                rgb[yp * 4 + 0] = (byte) (r >> 10);
                rgb[yp * 4 + 1] = (byte) (g >> 10);
                rgb[yp * 4 + 2] = (byte) (b >> 10);
                rgb[yp * 4 + 3] = (byte) 0xff;
            }
        }
    }

}
