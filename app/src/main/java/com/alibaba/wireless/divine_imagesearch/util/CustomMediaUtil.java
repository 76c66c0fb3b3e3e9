/*
 * Image file and encoding helpers for image search, built on MediaUtil. savePhoto writes a bitmap
 * into a fixed subfolder of the app's private files directory under a timestamped name;
 * savePhotoForPath and prepareForSRP turn the resulting file Uri back into a plain path.
 * getOutputMediaFile only names a file under the inherited subDir. pathConvertBitmap reads a file
 * back into a Bitmap, and bitmapToBase64 compresses a bitmap to JPEG at SearchModel's quality and
 * encodes it for the search request. The I/O and encoding failures each method catches are logged,
 * and the method returns null or an empty path.
 */
package com.alibaba.wireless.divine_imagesearch.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.divine_imagesearch.ImageSearchConst;
import com.alibaba.wireless.divine_imagesearch.base.ImageHandleStrategy;
import com.alibaba.wireless.divine_imagesearch.capture.SearchModel;
import com.alibaba.wireless.divine_imagesearch.capture.imageedit.ab.ImageSearchOptimizeABConfig;
import com.alibaba.wireless.dlog.DLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ImageUtil;
import com.cyrarex.imagesearch.utils.MediaUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Media (Image, Video) Utils
 */

public class CustomMediaUtil extends MediaUtil {

    /**
     * Save Photo to Local storage
     * @param bitmap the bitmap you want to save
     * @return Uri of the file
     */
    public static Uri savePhoto(Context context, Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        // Returns null if the folder cannot be created, if writeBitmapStreamToFile reports
        // failure, or on any exception. Names have one-second resolution, so two saves within the
        // same second get the same file name. The ".jpg" extension is fixed whatever format is
        // passed.
        Uri imageUri = null;
        File dir;
        File imageFile;
        try {
            dir = new File(context.getFilesDir() + "/1688");
            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    return null;
                }
            }

            String fileName = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            imageFile = new File(dir.getPath() + File.separator + fileName + ".jpg");
            if (writeBitmapStreamToFile(bitmap, imageFile, format, quality)) {
                imageUri = Uri.fromFile(imageFile);
            }
        } catch (Exception e) {
            Log.e("CustomMediaUtil", "savePhoto:" + e.getMessage());
        }
        return imageUri;
    }

    /**
     * Save Photo to Local storage for Path
     * @param bitmap the bitmap you want to save
     * @return path of the file, or an empty string if saving failed
     */
    public static String savePhotoForPath(Context context, Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        // Returns "" rather than null when saving failed, so callers must test for an empty path.
        Uri imageUri = savePhoto(context, bitmap, format, quality);
        String path = "";
        if (imageUri != null) {
            try {
                path = new java.io.File(new java.net.URI(imageUri.toString())).getPath();
            } catch (URISyntaxException e) {
                Log.e("CustomMediaUtil", "savePhotoForPath:" + e.getMessage());
            }
        }
        return path;
    }

    /**
     * Creates a file for a new image in the local directory.
     *
     * @return null if the directory can't be created
     */
    public static File getOutputMediaFile(Context context) {
        // Only builds the File object; apart from creating the directory, nothing is written to
        // disk. It uses the same one-second timestamp naming as savePhoto, but under subDir
        // inherited from MediaUtil.
        if (context == null) {
            return null;
        }
        File mediaStorageDir;
        File mediaFile = null;
        try {
            mediaStorageDir = new File(context.getFilesDir() + subDir);
            if (!mediaStorageDir.exists()) {//如果目录不存在，则创建一个目录
                if (!mediaStorageDir.mkdirs()) {
                    return null;
                }
            }

            String fileName = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + fileName + ".jpg");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mediaFile;
    }

    /**
     * Reads the whole file into a buffer sized by available(), then decodes it with ImageUtil. An
     * empty path or a file that cannot be opened gives null.
     */
    public static Bitmap pathConvertBitmap(String picPath) {
        if (!TextUtils.isEmpty(picPath)) {
            File file = new File(picPath);
            FileInputStream fis = null;
            byte[] buffer = null;
            try {
                fis = new FileInputStream(file);
                buffer = new byte[fis.available()];
                fis.read(buffer);
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (buffer != null) {
                return ImageUtil.convertBytesToBitmap(buffer);
            }
        }
        return null;
    }

    /**
     * Resize bitmap from Activity and save the compressed bitmap to local storage, get the path back.
     *
     * @param activity    Activity
     * @param originImage original bitmap
     * @return compressed bitmap's path
     */
    @Deprecated
    public static String prepareForSRP(Activity activity, Bitmap originImage, String logKey) {
        // The resize result decides which save branch runs below; the width and height of the
        // original only feed this rectangle.
        Rect rect = new Rect(0, 0, originImage.getWidth(), originImage.getHeight());

        Bitmap resizedBitmap = null;
        String imagePath = null;
        try {
            long startTime = System.currentTimeMillis();
            // 对图像进行改变大小处理
            resizedBitmap = bitmapResize(originImage, 0, 1, 1, 640);
            DLog.iR("IMG_RESIZE", null, "", logKey);
            // Upload strategy or capture type 1 saves through saveTmp here. Base64 strategy with
            // any other capture type saves through savePhoto further down. Any other combination
            // leaves imagePath null.
            if (ImageHandleStrategy.INSTANCE.getFinalStrategy().equals("upload") || ImageSearchConst.getEnterCaptureType() == 1) {
                //save tmp image
                imagePath = saveTmp(activity, resizedBitmap, Bitmap.CompressFormat.JPEG, SearchModel.getQuality(activity));
            }
            // Timing and A/B group details are logged only when resize and the optional save
            // finish without throwing; an exception goes to the error log instead.
            long endTime = System.currentTimeMillis();
            HashMap<String, String> args = new HashMap<>();
            args.put("startTime", String.valueOf(startTime));
            args.put("endTime", String.valueOf(endTime));
            args.put("totalTime", String.valueOf(endTime - startTime));
            args.put("imageSearchOptimizeGroupId", ImageSearchOptimizeABConfig.getABGroupId());
            args.put("curStrategy", ImageHandleStrategy.INSTANCE.getFinalStrategy());
            args.put("searchOptGroupId", "248960");
            DLog.iR("IMG_RESIZE_COMPRESS", "4000", args, logKey);
        } catch (Exception e) {
            DLog.eR("IMG_RESIZE_COMPRESS", "4000", "Occur error in resize OR compress./n" + e, logKey);
        }
        // The resized bitmap is recycled only when savePhoto returned a Uri.
        if (ImageHandleStrategy.INSTANCE.getFinalStrategy().equals("base64") && ImageSearchConst.getEnterCaptureType() != 1 && resizedBitmap != null) {
            Uri uri = savePhoto(activity, resizedBitmap, Bitmap.CompressFormat.JPEG, SearchModel.getQuality(activity));
            if (uri != null) {
                try {
                    imagePath = new java.io.File(new java.net.URI(uri.toString())).getPath();
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }

                if (!resizedBitmap.isRecycled()) {
                    resizedBitmap.recycle();
                }
            }
        }
        // The original bitmap is recycled on every path that reaches here, so callers must not use
        // originImage after this call.
        if (!originImage.isRecycled()) {
            originImage.recycle();
        }
        return imagePath;

    }

    /**
     * 将一张bitmap转换成base64，用来检索图片
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        // A null bitmap gives null, which callers such as the similar-search request builder treat
        // as a missing image.
        if (null == bitmap) {
            return null;
        }

        ByteArrayOutputStream out = null;
        HashMap<String, String> args = new HashMap<String, String>();

        // Quality comes from SearchModel via the application context, so this works without an
        // Activity.
        int quality = SearchModel.getQuality(AppUtil.getApplication().getApplicationContext());
        try {
            out = new ByteArrayOutputStream();
            // NO_WRAP yields a single line with no newline characters, suitable as a request
            // parameter value. If compress returns false or throws, the method falls through to
            // return null; the finally block closes the stream either way.
            boolean done = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            if (done) {
                return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
            }
        } catch (Exception e) {
            if (Global.isDebug()) {
                e.printStackTrace();
            }

        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    if (Global.isDebug()) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;

    }
}
