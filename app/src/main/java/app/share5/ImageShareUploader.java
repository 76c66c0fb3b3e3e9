/*
 * Shrinks an image file into a JPEG in a cache directory and uploads it with the current member
 * id. uploadImage runs three steps in order: compress the file, build an UploadParams holding the
 * path and callback, then hand both to FileUploader. The dispatch can replace a step under its own
 * id: 3 for compression, 2 for the parameters and 4 for the directory. Id 1 replaces the whole
 * call.
 */
package app.share5;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.share.model.FileUploader;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.util.AppUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import logging.GlobalFlags;
import util.strings.FileNameUtil;
import android.taobao.windvane.jsbridge.b_2;

/**
 * 描述：分享图片上传工具
 */
public final class ImageShareUploader {
    private static transient ISurgeon $surgeonFlag;

    public static void uploadImage(String path, FileUploader.ImageUploadListener callback) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{path, callback});
            return;
        }
        ISurgeon iSurgeon2 = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon2, "3")) {
            path = (String) iSurgeon2.surgeon$dispatch("3", new Object[]{path});
        } else {
            int heightRatio;
            int widthRatio;
            Bitmap bitmap;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, this call fills only outWidth and outHeight. If the
            // file cannot be decoded, both are -1, so both ratios come out 0 and no sampling is
            // set.
            BitmapFactory.decodeFile(path, options);
            //按最大(1280, 720)计算采样率
            heightRatio = (int) Math.ceil(options.outHeight / (float) 1280);
            widthRatio = (int) Math.ceil(options.outWidth / (float) 720);
            // Sampling applies only when both sides exceed their limit. For example, a 4000-high,
            // 3000-wide image gives heightRatio ceil(3.125)=4 and widthRatio ceil(4.17)=5, so
            // inSampleSize is 5, which the decoder rounds down to 4. A 1000-high, 1500-wide image
            // gives heightRatio 1 and is decoded at full size.
            if (heightRatio > 1 && widthRatio > 1) {
                if (heightRatio > widthRatio) {
                    options.inSampleSize = heightRatio;
                } else {
                    options.inSampleSize = widthRatio;
                }
            }
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(path, options);
            GlobalFlags.isDebuggable();
            // A failed decode leaves path null, and that null path still goes on to the upload
            // below.
            if (bitmap != null) {
                File shareFile = null;
                String dirPath;
                ISurgeon iSurgeon3 = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon3, "4")) {
                    dirPath = (String) iSurgeon3.surgeon$dispatch("4", new Object[0]);
                } else if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    //有SD卡可以做文件缓存
                    dirPath = AppUtil.getApplication().getExternalCacheDir().getPath() + "/feedImages";
                    File file = new File(dirPath);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                } else {
                    //没有SD卡,优先保存到Cache里面
                    dirPath = AppUtil.getApplication().getCacheDir().getPath() + "/feedImages";
                    File file = new File(dirPath);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                }
                File file = new File(FileNameUtil.concat(b_2.e(dirPath, "/feed_image"), ".jpg"));
                FileOutputStream outStream = null;
                try {
                    outStream = new FileOutputStream(file);
                    // The stream is flushed only when compression succeeds; it is closed on every
                    // path.
                    if ((bitmap.compress(Bitmap.CompressFormat.JPEG, 75, outStream))) {
                        shareFile = file;
                        outStream.flush();
                        outStream.close();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (outStream != null) {
                        try {
                            outStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Recycling happens in finally, so the bitmap is freed whether compression
                    // succeeded, failed or threw.
                    bitmap.recycle();
                }
                if (shareFile != null) {
                    path = shareFile.getAbsolutePath();
                } else {
                    // shareFile stays null when compress returns false or an exception was caught,
                    // so those cases also upload with a null path.
                    path = null;
                }
            } else {
                path = null;
            }
        }
        ISurgeon iSurgeon4 = $surgeonFlag;
        UploadParams arg = null;
        if (InstrumentAPI.support(iSurgeon4, "2")) {
            arg = (UploadParams) iSurgeon4.surgeon$dispatch("2", new Object[]{path, "mtopupload", callback});
        } else {
            UploadParams params = new UploadParams();
            params.path = path;
            params.callback = callback;
            arg = params;
        }
        if (arg != null) {
            // arg is non-null on the local branch, so only a dispatched null result can skip the
            // upload. The upload uses UserInfoManager's member id with the path and callback from
            // arg.
            new FileUploader().uploadImage(UserInfoManager.getInstance().getMemberId(), arg.path, arg.callback);
        }
    }

    /**
     * Carries the path and callback from the parameter step to the upload call.
     */
    public static final class UploadParams {
        public String path;
        public FileUploader.ImageUploadListener callback;
    }
}
