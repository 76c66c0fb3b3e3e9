/*
 * Turns a FaceFrame's raw image into a face thumbnail: toBitmap converts the frame bytes to an
 * ARGB_8888 bitmap through UvcInputAPI, resizeFaceImage crops a margin around the detected face
 * rectangle and scales it down, and getUploadImage compresses the result to bytes. Intermediate
 * bitmaps are recycled along the way, so callers of extractUploadImage own the returned bitmap
 * while getUploadImage frees it itself.
 */
package com.alibaba.security.biometrics.face.auth;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.alibaba.security.biometrics.build.BitmapUtil;
import com.alibaba.security.biometrics.liveness.face.FaceFrame;
import com.alibaba.security.biometrics.util.LogUtil;
import com.dravelin.matching.UvcInputAPI;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class FaceImageUtil {

    /**
     * 根据图片裁切规则，截取并返回人脸图片
     *
     * @param frame FaceFrame数据
     * @return 人脸图片
     */
    public static Bitmap extractUploadImage(FaceFrame frame) {
        ByteArrayOutputStream bos = null;
        try {
            Bitmap faceImage = getImageFromFaceFrame(frame);
            // Margins are half the face width at left, right and bottom and a full face width on
            // top, with the face scaled to at most 256 pixels wide.
            Bitmap resizedFaceImage = resizeFaceImage(faceImage, frame.getDetectInfo().getFaceSize(), 0.5f, 1.0f, 0.5f, 0.5f, 256);
            // The source is recycled only when cropping produced a separate bitmap, so the bitmap
            // handed back is not one that was just recycled.
            if (faceImage != resizedFaceImage) {
                faceImage.recycle();
            }
            return resizedFaceImage;
        } finally {
            if (null != bos) {
                try {
                    bos.close();
                } catch (IOException e) {
                    // OK
                }
            }
            if (null != bos) {
                try {
                    bos.close();
                } catch (IOException e) {
                    // OK
                }
            }
        }
    }

    /**
     * 获取人脸图片对象
     */
    public static Bitmap getImageFromFaceFrame(FaceFrame frame) {
        return toBitmap(frame.getImageData(), frame.getImageWidth(), frame.getImageHeight());
    }

    /**
     * 根据图片裁切规则，截取并返回人脸图片的byte数据
     *
     * @param frame   FaceFrame数据
     * @param format，图片压缩格式
     * @param quality，压缩质量
     * @return 人脸图片的byte数据
     */
    public static byte[] getUploadImage(FaceFrame frame, Bitmap.CompressFormat format, int quality) {
        Bitmap faceImage = extractUploadImage(frame);
        try {
            try {
                // The bitmap is recycled after compression whether or not it succeeds; any
                // exception yields null.
                return BitmapUtil.compressToBytes(faceImage, format, quality);
            } finally {
                if (faceImage != null) {
                    faceImage.recycle();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 根据人脸位置截取人脸小图，比例为人脸宽度百分比, 各个方向根据相关比例增加像素后截取
     */
    public static Bitmap resizeFaceImage(Bitmap srcImg, Rect rect, float leftRatio, float topRatio, float rightRatio, float bottomRatio, int maxFaceWidth) {
        int faceWidth = rect.width();
        int srcImgWidth = srcImg.getWidth();
        int srcImgHeight = srcImg.getHeight();
        // Each side is extended by a fraction of the face width and clamped to the image: face
        // left 100, right 300, top 150, bottom 350 with ratios 0.5/1.0/0.5/0.5 gives a crop of
        // 0..400 horizontally and 0..450 vertically, the top of -50 being clamped to 0.
        int leftCrop = (int) (rect.left - faceWidth * leftRatio);
        leftCrop = Math.max(leftCrop, 0);
        int rightCrop = (int) (rect.right + faceWidth * rightRatio);
        rightCrop = Math.min(srcImgWidth, rightCrop);
        int topCrop = (int) (rect.top - faceWidth * topRatio);
        topCrop = Math.max(topCrop, 0);
        int bottomCrop = (int) (rect.bottom + faceWidth * bottomRatio);
        bottomCrop = Math.min(srcImgHeight, bottomCrop);

        float zoomScale = 1.0f;
        // Only wide faces are shrunk: a 512-pixel face with limit 256 gives scale 0.5, while a
        // 200-pixel face keeps 1.0.
        if (faceWidth > maxFaceWidth) {//scale resize
            zoomScale = maxFaceWidth / (float) faceWidth;
        }

        LogUtil.d("resizing, w=" + srcImgWidth + ",h=" + srcImgHeight + ",left=" + rect.left + ", top=" + rect.top + ",right=" + rect.right + ", bottom" + rect.bottom);
        LogUtil.d("resizing left=" + leftCrop + ", top=" + topCrop + ",right=" + rightCrop + ", bottom=" + bottomCrop + ",scale=" + zoomScale);

        return BitmapUtil.cropAndScale(srcImg, leftCrop, topCrop, rightCrop - leftCrop, bottomCrop - topCrop, zoomScale);
    }

    /**
     * 转为Bitmap
     */
    public static Bitmap toBitmap(byte[] buffer, int width, int height) {
        // Bytes per row are width*3 rounded up to a multiple of 4, plus width more: width 10 gives
        // 30, padded to 32, plus 10 is 42 bytes, times height.
        int orig_width = width * 3;
        int orig_pad = orig_width % 4;
        if (orig_pad != 0)
            orig_pad = 4 - orig_pad;
        orig_width += orig_pad;
        orig_width += width;
        byte bgra[] = new byte[orig_width * height];
        UvcInputAPI.UVCYuvtoRgb(width, height, buffer, bgra);
        ByteBuffer bbgra = ByteBuffer.wrap(bgra);
        // copyPixelsFromBuffer fills the ARGB_8888 bitmap with width*height*4 bytes read from the
        // start of the converted buffer.
        Bitmap bit = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bit.copyPixelsFromBuffer(bbgra);
        return bit;
    }


}
