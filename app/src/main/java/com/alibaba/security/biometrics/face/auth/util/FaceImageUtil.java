/*
 * Turns captured camera frames into bitmaps and compressed bytes for upload. toBitmap converts raw
 * frame data to ARGB through ImageConverter, and getImageFromFaceFrame then rotates the result by
 * the frame's own angle. getUploadImage crops that image around the detected face with margins via
 * resizeFaceImage. getGlobalImage crops a full-width square near the face and scales it to 160 px
 * wide, and both methods compress through BitmapProcessor2. toFaceUpBitmap takes a separate path,
 * going through JPEG and rotating by DisplayUtil's static angle instead of a per-frame one.
 */
package com.alibaba.security.biometrics.face.auth.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.alibaba.security.biometrics.build.BitmapProcessor2;
import com.alibaba.security.biometrics.build.EventReporter;
import com.alibaba.security.biometrics.build.ImageConverter;
import com.alibaba.security.biometrics.liveness.face.FaceFrame;
import com.alibaba.security.biometrics.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class FaceImageUtil {

    private final static String TAG = "FaceImageUtil";

    /**
     * 返回已编码的人脸图片，供远程上传使用
     *
     * @param frame       已采集的人脸帧
     * @param format      图片编码格式
     * @param quality     图片质量。
     * @return
     */
    public static byte[] getUploadImage(FaceFrame frame, Bitmap.CompressFormat format, int quality) {

        // Returns the encoded bytes only; colorBitmap and the resized copy are both recycled
        // at the end.
        Bitmap colorBitmap = getImageFromFaceFrame(frame);

        // Margins are fractions of the face width: half a width left, right and below, and a full
        // width above. A face wider than 256 px is scaled down to 256. resizeFaceImage also
        // rewrites the face Rect it is given in place.
        Bitmap resizeImage = resizeFaceImage(colorBitmap, frame.getDetectInfo().getFaceSize(), 0.5f, 1, 0.5f, 0.5f, 256);
        try {
            // 进行编码
            return BitmapProcessor2.compressBitmap(resizeImage, format, quality);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (resizeImage != null) {
                resizeImage.recycle();
            }
            // The identity check avoids recycling the same object twice in case resizeFaceImage
            // returned the source bitmap itself. If compression throws, the trace is printed and
            // null is returned after cleanup.
            if (colorBitmap != null && colorBitmap != resizeImage) {
                colorBitmap.recycle();
            }
        }
        return null;
    }

    /**
     * 返回已编码的全局图片，供远程上传使用
     *
     * @param frame
     * @return
     */
    public static byte[] getGlobalImage(FaceFrame frame, Bitmap.CompressFormat format, int quality) {
        Bitmap colorBitmap = null;
        Bitmap cropBitmap = null;
        try {
            // 进行编码
            colorBitmap = getImageFromFaceFrame(frame);

            int centerY = frame.getFaceSize().centerY();

            int width = colorBitmap.getWidth();
            int y = 0;
            // The square crop is the full image width, with its top placed 3/5 of a width above
            // the face centre. It is clamped to 0 and then to the bottom edge. Example: width 720,
            // height 1280 and centerY 600 give y = 600 - 432 = 168, and 168 + 720 fits, so rows
            // 168–887 are kept.
            if (centerY - width * 3 / 5 > 0) {
                y = centerY - width * 3 / 5;
            }

            if (y + width > colorBitmap.getHeight()) {
                y = colorBitmap.getHeight() - width;
            }

            int scaleW = 160;
            // With a width of 720 this is about 0.222, giving a 160×160 result.
            float scale = scaleW / (float) width; // 缩放到宽度160的比例

            LogUtil.debug(TAG, "[getGlobalImage] ... x: " + 0 + " y: " + y + " w: " + width + " h: " + width + " centerY: " + centerY + " facesize: " + frame.getFaceSize());
            cropBitmap = BitmapProcessor2.cropAndScaleBitmap(colorBitmap, 0, y, width, width, scale);
            return BitmapProcessor2.compressBitmap(cropBitmap, format, quality);
        } catch (Throwable e) {
            LogUtil.error(TAG, e);
            // Any failure, including decoding or cropping, is logged and reported, and null is
            // returned once both bitmaps are recycled in finally.
            EventReporter.getInstance().reportException(e);
        } finally {
            if (colorBitmap != null)
                colorBitmap.recycle();
            if (cropBitmap != null)
                cropBitmap.recycle();

        }
        return null;
    }

    /**
     * 将faceFrame中的图像转换成bitmap
     *
     * @param frame 已采集的人脸帧
     * @return
     */
    public static Bitmap getImageFromFaceFrame(FaceFrame frame) {
        byte[] data = frame.getImageData();
        int imageWidth = frame.getImageWidth();
        int imageHeight = frame.getImageHeight();
        int imageAngle = frame.getImageAngle();

        Bitmap colorBitmap = toBitmap(data, imageWidth, imageHeight);
        // A null or zero-sized bitmap is returned as is, without rotation.
        if (colorBitmap != null && colorBitmap.getWidth() > 0 && colorBitmap.getHeight() > 0) {
            // Only 90 and 270 rotate; any other angle, including 180, returns the bitmap
            // unrotated. The pre-rotation bitmap is recycled.
            if (imageAngle == 270) {
                Matrix matrix = new Matrix();
                matrix.preRotate(270); // rotate
                Bitmap rotated = Bitmap.createBitmap(colorBitmap, 0, 0, colorBitmap.getWidth(), colorBitmap.getHeight(), matrix, true);
                if (rotated != colorBitmap) colorBitmap.recycle();
                colorBitmap = rotated;
            } else if (imageAngle == 90) {
                Matrix matrix = new Matrix();
                matrix.preRotate(90); // rotate
                Bitmap rotated = Bitmap.createBitmap(colorBitmap, 0, 0, colorBitmap.getWidth(), colorBitmap.getHeight(), matrix, true);
                if (rotated != colorBitmap) colorBitmap.recycle();
                colorBitmap = rotated;
            }

        }
        return colorBitmap;

    }


    /**
     * yuv转换bitmap
     *
     * @param data yuv数据
     * @param w    图像宽度
     * @param h    图像高度
     * @return bitmap
     */
    public static Bitmap toBitmap(byte[] data, int w, int h) {
        // The row padding is computed from 3 bytes per pixel and then added once per row to a
        // 4-byte-per-pixel row. The buffer is therefore at least w*h*4 bytes, which
        // copyPixelsFromBuffer reads for ARGB_8888. Example: w = 640 gives 1920 % 4 = 0, no
        // padding and 2560 bytes per row; w = 641 gives 1923 % 4 = 3 and one extra byte per row.
        int bytePerWidth = w * 3;
        int x = bytePerWidth % 4;
        int y = x == 0 ? 0 : 4 - x;
        int mByteLen = (w * 4 + y) * h;
        byte[] rgbArray = new byte[mByteLen];
        ImageConverter.yuv420spToArgb(rgbArray, data, w, h);
        // The wrapped buffer starts at position 0, so the pixel copy begins with the first
        // converted byte.
        ByteBuffer mBuffer = ByteBuffer.wrap(rgbArray);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(mBuffer);
        return bitmap;
    }

    /**
     * 按人脸位置裁剪图像，并在人脸过大时缩放
     *
     * @param bitmap 图像
     * @param rect   选则区域
     * @param left   左边扩展区域
     * @param top    上边扩展区域
     * @param right  右边扩展区域
     * @param bottom 下边扩展区域
     * @param size   人脸宽度上限，超过时按比例缩小
     * @return
     */
    public static Bitmap resizeFaceImage(Bitmap bitmap, Rect rect, float left, float top, float right, float bottom, int size) {
        int faceWidth = rect.width();
        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();

        // Crop edges extend from the face by the given multiples of the face width, which also
        // sets the vertical margins, and are clamped to the image. Example on 720×1280 with face
        // 200,300–600,700 and margins 0.5, 1, 0.5, 0.5: l = 0, r = 800 → 720, t = -100 → 0, b =
        // 900, and scale = 256/400 = 0.64.
        int l = (int) (rect.left - (faceWidth * left));
        if (l < 0) l = 0;
        int r = (int) (rect.right + (faceWidth * right));
        if (r > imageWidth) r = imageWidth;

        int t = (int) (rect.top - (faceWidth * top));
        if (t < 0) t = 0;
        int b = (int) (rect.bottom + (faceWidth * bottom));
        if (b > imageHeight) b = imageHeight;

        float scale = 1.0f;
        // 如果人脸宽度大于size,则进行缩放
        if (faceWidth > size) {
            scale = size / (float) faceWidth;
        }

        LogUtil.debug(TAG, "[resizeFaceImage] ... w: " + imageWidth + " h: " + imageHeight + " left: " + rect.left + " top: " + rect.top + " right: " + rect.right + " bottom: " + rect.bottom);
        LogUtil.debug(TAG, "[resizeFaceImage] ... left: " + l + " top: " + t + " right: " + r + " bottom: " + b + " scale: " + scale);
        Bitmap bitmap1 = BitmapProcessor2.cropAndScaleBitmap(bitmap, l, t, r - l, b - t, scale);
        if (bitmap1 != null) {
            // Converts the caller's rect into the crop's scaled coordinates. Continuing the
            // example, offsets 200,300–600,700 become 128,192–384,448. The rect keeps its old
            // values when cropping returns null.
            int nl = rect.left > l ? rect.left - l : 0;
            int nt = rect.top > t ? rect.top - t : 0;
            int nr = nl + rect.width();
            int nb = nt + rect.height();
            rect.left = (int) (nl * scale);
            rect.right = (int) (nr * scale);
            rect.top = (int) (nt * scale);
            rect.bottom = (int) (nb * scale);
        }
        return bitmap1;
    }

    /**
     * 将 data转化成 Bitmap.
     *
     * @param data 图像数据
     * @param w    图像宽度
     * @param h    图像高度
     *
     * @return
     */
    public static Bitmap toFaceUpBitmap(byte[] data, int w, int h) {
        LogUtil.debug(TAG, "[toFaceUpBitmap] previewWidth: " + w + " previewHeight: " + h + " angle: " + DisplayUtil.getRotationAngle());
        YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, w, h, null);
        ByteArrayOutputStream outputSteam = null;
        try {
            outputSteam = new ByteArrayOutputStream();
            // NV21 data is decoded by encoding the full frame as a JPEG at quality 100 and
            // decoding those bytes back into a bitmap.
            yuvImage.compressToJpeg(new Rect(0, 0, w, h), 100, outputSteam);

            Bitmap rawBitmap = BitmapFactory.decodeByteArray(outputSteam.toByteArray(), 0, outputSteam.size());

            // Rotation follows DisplayUtil.getRotationAngle, not the frame's angle. Only 90 or 270
            // rotates, and the replaced bitmap is recycled when a new one was created.
            if (DisplayUtil.getRotationAngle() == 270) {
                Matrix matrix = new Matrix();
                matrix.preRotate(270); // rotate
                Bitmap rotated = Bitmap.createBitmap(rawBitmap, 0, 0, rawBitmap.getWidth(), rawBitmap.getHeight(), matrix, true);
                if (rotated != rawBitmap) rawBitmap.recycle();
                rawBitmap = rotated;
            }
            if (DisplayUtil.getRotationAngle() == 90) {
                Matrix matrix = new Matrix();
                matrix.preRotate(90); // rotate
                Bitmap rotated = Bitmap.createBitmap(rawBitmap, 0, 0, rawBitmap.getWidth(), rawBitmap.getHeight(), matrix, true);
                if (rotated != rawBitmap) rawBitmap.recycle();
                rawBitmap = rotated;
            }
            return rawBitmap;
        } catch (Throwable e) {
            // Any failure prints the trace and returns null, and the stream is closed in finally
            // either way.
            e.printStackTrace();
        } finally {
            if (outputSteam != null) {
                try {
                    outputSteam.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }


}
