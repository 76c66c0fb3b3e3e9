/*
 * Provides image helpers: converting a camera frame to rotated RGBA bytes, downloading a URL as a
 * downsampled bitmap, and appending downloaded thumbnails in a column to the right of an original
 * bitmap. mergeBitmap drives getImage, which uses calculateInSampleSize between a bounds-only
 * decode and the real decode.
 */
package com.taobao.mira.core.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.mira.core.algorithm.itemrecognizer.ItemRecognizerForNative;
import com.taobao.mira.core.model.VideoData;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class ImgUtils {
    /**
     * Same conversion as Processor.videoDataToRgba: null input or a failed native conversion gives
     * null, otherwise the pixels of the frame rotated by cameraOrientation.
     */
    public static byte[] convertYUV2RGBA(VideoData videoData) {
        if (videoData == null) {
            return null;
        }
        byte[] data = ItemRecognizerForNative.yuv2rgba(videoData.nv21ImageBuffer.array(), videoData.previewImgW, videoData.previewImgH);
        if (data == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(videoData.cameraOrientation);
        Bitmap bitmap = Bitmap.createBitmap(videoData.previewImgW, videoData.previewImgH,
                Bitmap.Config.ARGB_8888);
        ByteBuffer byteBuffer = ByteBuffer.wrap(data);
        bitmap.copyPixelsFromBuffer(byteBuffer);
        Bitmap bitmapImg = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (bitmapImg != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return Utils.getPixelsRGBA(bitmapImg);
    }


    public static Bitmap getImage(String urlstr, int reqWidth, int reqHeight) {
        long st = System.currentTimeMillis();
        try {
            if (!TextUtils.isEmpty(urlstr)) {

                // A protocol-relative URL starting with "//" gets an https: prefix.
                if (urlstr.startsWith("//")) {
                    urlstr = "https:" + urlstr;
                }
                URL url = new URL(urlstr);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                InputStream is = null;
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inPreferredConfig = Bitmap.Config.RGB_565; //获取更低内存的图
                // The first pass decodes only the image bounds into opt, so no pixel memory is
                // allocated.
                opt.inJustDecodeBounds = true;
                try {
                    is = conn.getInputStream();
                    BitmapFactory.decodeStream(is, null, opt);
                } finally {
                    if (is != null) {
                        is.close();
                    }
                    conn.disconnect();
                }
                opt.inSampleSize = calculateInSampleSize(opt, reqWidth, reqHeight);
                opt.inJustDecodeBounds = false;

                // The image is requested a second time for the sampled decode, so each call makes
                // two network requests.
                conn = (HttpURLConnection) url.openConnection();
                is = null;
                Bitmap bm = null;
                try {
                    is = conn.getInputStream();
                    bm = BitmapFactory.decodeStream(is, null, opt);
                } finally {
                    if (is != null) {
                        is.close();
                    }
                    conn.disconnect();
                }
                Log.e("CombinationImage", "CombinationImageProcessor getImage:" + (System.currentTimeMillis() - st));
                return bm;
            }
        } catch (Exception ex) {
        }
        // Reached for an empty URL or after any exception, including network errors.
        return null;
    }

    /**
     * Picks the smaller rounded ratio, so the decoded image stays at least about the requested
     * size in one dimension. An 800x1000 (width x height) image requested at 250x250 gives height
     * ratio 4, width ratio 3 and a sample size of 3.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = Math.min(heightRatio, widthRatio);
        }
        return inSampleSize;
    }

    /**
     * Returns originBitmap unchanged when the list is empty or no image downloads. Returns null
     * when originBitmap is null and the list is non-empty.
     */
    public static Bitmap mergeBitmap(Bitmap originBitmap, List<String> urlList) {
        if (urlList == null || urlList.size() == 0) {
            return originBitmap;
        }

        if (originBitmap == null) {
            return null;
        }
        int urlSize = urlList.size();
        List<Bitmap> sBitmapList = new ArrayList<>();
        Bitmap resizeBitmap = null;

        int width = originBitmap.getWidth();
        int height = originBitmap.getHeight();

        // Thumbnails are requested as nWidth squares and drawn into nWidth-by-nWidth cells. For a
        // 600x800 original and three URLs, nWidth is 200, the result is 800x800, and the cells
        // span x 600-800 at y 0-200, 200-400 and 400-600.
        int nWidth = width / urlList.size();

        for (int i = 0; i < urlSize; i++) {
            resizeBitmap = getImage(urlList.get(i), nWidth, nWidth);
            if (resizeBitmap != null) {
                sBitmapList.add(resizeBitmap);
            }
        }

        if (sBitmapList.size() <= 0) {
            return originBitmap;
        }

        // The result uses RGB_565, so any alpha in the original is dropped.
        Bitmap result = Bitmap.createBitmap(width + nWidth, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(result);

        canvas.drawBitmap(originBitmap, 0, 0, null);

        // Cells are indexed by successful downloads, so a failed URL leaves no gap. Each thumbnail
        // is recycled after drawing, while originBitmap is left to the caller.
        for (int i = 0; i < sBitmapList.size(); i++) {
            canvas.drawBitmap(sBitmapList.get(i), null,
                    new Rect(width, nWidth * i, width + nWidth, nWidth * (i + 1)), null);
            sBitmapList.get(i).recycle();
        }

        canvas.save();
        canvas.restore();

        return result;
    }
}
