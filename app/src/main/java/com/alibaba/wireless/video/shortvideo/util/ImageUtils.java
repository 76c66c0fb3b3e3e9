/*
 * Makes a smaller JPEG copy of an image file for upload. compressImage first reads only the image
 * bounds, picks a subsampling factor that scales the image toward 720 by 1280, decodes it, and
 * writes it at quality 75 into the feedImages cache directory that createFeedImageSDCardDir
 * returns. The result is the new file's absolute path, or null when decoding or writing fails.
 */
package com.alibaba.wireless.video.shortvideo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.util.AppUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    public static String compressImage(String srcPath) {
        String resultPath = null;
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, newOpts);// 此时返回bm为空
        // 缩放比例
        int scaleY = (int) Math.ceil((float) newOpts.outHeight
                / 1280);
        int scaleX = (int) Math.ceil((float) newOpts.outWidth
                / 720);
        // The image is subsampled when either side is over its limit, and then the larger
        // factor is used.
        if (scaleY > 1 || scaleX > 1) {
            if (scaleY > scaleX) {
                newOpts.inSampleSize = scaleY;
            } else {
                newOpts.inSampleSize = scaleX;
            }
        }
        // Must be reset so that the second decode returns pixels, not only bounds.
        newOpts.inJustDecodeBounds = false;
        Bitmap compressBitmap = null;
        compressBitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        if (Global.isDebug())
            Log.i("checkFile", "original  " + srcPath);
        // A null bitmap, as for an unreadable or non-image file, skips writing, and null is
        // returned.
        if (null != compressBitmap) {
            String dirPath = createFeedImageSDCardDir();
            File outputFile = new File(dirPath + "/feed_image"
                    + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(outputFile);
                if (compressBitmap.compress(Bitmap.CompressFormat.JPEG, 75,
                        out)) {
                    resultPath = outputFile.getAbsolutePath();
                    // On failure null is returned; the stream is closed on every path.
                    out.flush();
                    out.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Recycled in finally whether the JPEG was written or not, so the bitmap is not
                // usable after this.
                compressBitmap.recycle();
            }
        }
        return resultPath;
    }

    /**
     * Uses the external cache when external storage is mounted, else the internal cache. mkdirs
     * creates any missing parent directories.
     */
    public static String createFeedImageSDCardDir() {
        String dirName = "";
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dirName = AppUtil.getApplication().getExternalCacheDir().getPath()
                + "/feedImages";
            File dir = new File(dirName);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        } else {
            dirName = AppUtil.getApplication().getCacheDir().getPath()
                + "/feedImages";
            File dir = new File(dirName);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        return dirName;
    }

}
