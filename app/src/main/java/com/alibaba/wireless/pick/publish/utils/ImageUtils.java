/*
 * Shrinks an image file by a whole-number sample factor so that it fits roughly inside a 1280-high
 * by 720-wide box. It then writes the result as a JPEG at quality 75 into a feed image cache
 * folder and returns the new file's absolute path, or null. compressImage first reads only the
 * image bounds, picks the factor, decodes the smaller bitmap, and then asks
 * createFeedImageSDCardDir for the folder it writes into.
 */
package com.alibaba.wireless.pick.publish.utils;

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

    /**
     * The source file is never changed; a new file is written each time. Null comes back when the
     * file cannot be decoded, or when encoding or writing fails.
     */
    public static String compressImage(String filePath){
        String resultPath = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();

        opts.inJustDecodeBounds = true; // 为true时只加载bitmap 边缘，不加载图


        // With inJustDecodeBounds set, this call returns no bitmap and only fills outWidth and
        // outHeight, which the factor below is based on.
        BitmapFactory.decodeFile(filePath, opts);

        // 按 1280x720 计算缩放倍数
        int hsize = (int) Math.ceil(opts.outHeight / 1280f);
        int wsize = (int) Math.ceil(opts.outWidth / 720f);
        // Sampling applies when either side exceeds the 1280x720 box; a 4000x600 image has
        // hsize 4 and wsize 1 and gives inSampleSize 4. For 4000x3000, hsize 4 and wsize 5 give
        // inSampleSize 5.
        if(hsize > 1 || wsize > 1) {
            if(hsize > wsize) {
                opts.inSampleSize = hsize ;
            }
            else {
                opts.inSampleSize = wsize;
            }
        }

        // This must be reset, or the second decode would again return only bounds and no pixels.
        opts.inJustDecodeBounds = false;
        Bitmap scanBitMap =  BitmapFactory.decodeFile(filePath, opts); // load 要显示的缩略图
        if(Global.isDebug()){
            Log.i("checkFile", "original  " + filePath);
        }
        // A null bitmap means the file could not be decoded, so nothing is written and null is
        // returned.
        if(scanBitMap != null){
            String folderPath = createFeedImageSDCardDir();

            // The name is unique per millisecond of the current time, so earlier outputs in the
            // folder are kept.
            File file = new File(folderPath +  "/feed_image" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                // The path is returned only when JPEG encoding at quality 75 succeeds; the stream
                // is closed on every path.
                if (scanBitMap.compress(Bitmap.CompressFormat.JPEG, 75, out)) {
                    resultPath = file.getAbsolutePath();
                    out.flush();
                    out.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The bitmap is not returned, so its pixel memory is released here once the write
                // has ended, whether it succeeded or not.
                scanBitMap.recycle();
            }
        }
        return resultPath;

    }



    /**
     * Creates the feed image cache folder if needed and returns its path.
     */
    public static String createFeedImageSDCardDir() {
        // The returned path has no trailing slash, which is why compressImage adds
        // "/feed_image..." to it.
        String feedPictureDir;

        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            feedPictureDir = AppUtil.getApplication().getExternalCacheDir().getPath() + "/feedImages";
            File destDir = new File(feedPictureDir );
            if (!destDir.exists()) {
                destDir.mkdirs();
            }
        } else {
            feedPictureDir = AppUtil.getApplication().getCacheDir().getPath() + "/feedImages";
            File destDir = new File(feedPictureDir );
            if (!destDir.exists()) {
                destDir.mkdirs();
            }
        }

        return feedPictureDir;
    }



}
