/*
 * Shrinks a local image into a JPEG in the app's cache and hands that copy to FileUploader for
 * upload. uploadImage calls compressImage, which first reads only the image bounds, picks a
 * subsampling factor, decodes again and writes the result into the folder that
 * createFeedImageSDCardDir prepares. The written path is then passed along with the logged-in
 * member id, and the caller's listener is handed to the uploader.
 */
package com.alibaba.wireless.share.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.v5.util.FileUploader;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class UploadUtil {
    /**
     * Carries the compressed file path and the caller's listener from generateUploadFileWrapper to
     * the upload call; url is not filled in here.
     */
    private static class UploadFileWrapper {
        public String path;
        public String url;
        public FileUploader.FileUploadListener listener;
    }

    public static void uploadImage(String nativePath, FileUploader.FileUploadListener listener) {
        // Whatever compressImage returns becomes the path sent for upload, including null when
        // decoding or writing failed.
        String imagePath = compressImage(nativePath);
        UploadFileWrapper wrapper = generateUploadFileWrapper(imagePath, "mtopupload", listener);
        if (wrapper != null) {
            FileUploader uploader = new FileUploader();
            String tbUrl = "https://images.upload.example/album/ajax/image_upload_phone.json";
            uploader.asyncUpload(tbUrl
                    , LoginStorage.getInstance().getMemberId()
                    , wrapper.path
                    , wrapper.listener
            );
        }
    }

    private static UploadFileWrapper generateUploadFileWrapper(String filePath, String bizCode, FileUploader.FileUploadListener listener) {
        UploadFileWrapper uploadFileWrapper = new UploadFileWrapper();
        uploadFileWrapper.path = filePath;
        uploadFileWrapper.listener = listener;
        return uploadFileWrapper;
    }

    public static String compressImage(String filePath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the first decode fills only outWidth and outHeight and
        // returns no pixels, so sizing the image costs no bitmap memory.
        newOpts.inJustDecodeBounds = true;
        Bitmap bitmap = null;
        int outSize = 1;

        bitmap = BitmapFactory.decodeFile(filePath, newOpts); // 此时返回bm为空

        int outHeight = newOpts.outHeight;
        int outWidth = newOpts.outWidth;

        int maxHeight = 1280;
        int maxWidth = 720;

        // Each ratio is rounded up: an image 3000 wide and 4000 high gives ceil(4000/1280)=4 and
        // ceil(3000/720)=5.
        int height = (int) Math.ceil((float) outHeight / (float) maxHeight);
        int width = (int) Math.ceil((float) outWidth / (float) maxWidth);

        // Subsampling applies only when both sides exceed their limits, and the larger ratio wins,
        // so the example above decodes with 5, while a 1000 by 700 image gives ratios 2 and 1 and
        // is decoded at full size.
        if (height > 1 && width > 1) {
            if (height > width) {
                outSize = height;
            } else {
                outSize = width;
            }
        }
        // The second decode loads real pixels at the chosen sample size; if it yields null, no
        // file is written and null is returned.
        newOpts.inJustDecodeBounds = false;
        newOpts.inSampleSize = outSize;
        bitmap = BitmapFactory.decodeFile(filePath, newOpts);
        if (Global.isDebug()) {
            Log.i("checkFile", "original  " + filePath);
        }

        String path = null;
        if (bitmap != null) {
            String rootDir = createFeedImageSDCardDir();
            // The millisecond timestamp in the name keeps calls made at different times from
            // overwriting each other's output.
            File outputFile = new File(rootDir + "/feed_image"
                             + System.currentTimeMillis() + ".jpg");

            FileOutputStream fos = null;
            try {
                fos = new java.io.FileOutputStream(outputFile);
                // Written as JPEG at quality 75; path is set only when compress reports success,
                // so a failed write returns null.
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fos)) {
                    path = outputFile.getAbsolutePath();
                    fos.flush();
                    fos.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closing here also covers the exception paths, and the bitmap is recycled in
                // every case because only the written file is used after this.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                bitmap.recycle();
            }
        }
        return path;
    }

    /**
     * Uses the external cache when storage is mounted, otherwise the internal cache, appends
     * /feedImages and creates that folder if it is absent.
     */
    public static String createFeedImageSDCardDir() {
        String rootDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            rootDir = AppUtil.getApplication().getExternalCacheDir()
                    .getPath() + "/feedImages";
            File filePath = new File(rootDir);
            if (!filePath.exists()) {
                filePath.mkdirs();
            }
        } else {
            rootDir = AppUtil.getApplication().getCacheDir()
                    .getPath() + "/feedImages";
            File filePath = new File(rootDir);
            if (!filePath.exists()) {
                filePath.mkdirs();
            }
        }
        return rootDir;
    }
}
