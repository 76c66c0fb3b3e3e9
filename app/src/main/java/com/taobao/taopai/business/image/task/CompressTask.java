/*
 * Turns one picked MediaImage into an Image in the background, downscaling and rotating it when
 * needed. It copies the path, sequence and id, then reads the EXIF rotation. A GIF keeps its path
 * when the config supports GIFs. Other images that fit the target size, have a supported type and
 * need no rotation also keep their path. Anything else is decoded with sampling, rotated if needed
 * and stored in a disk cache, whose path replaces the original. All three branches end in
 * supportAndroidQ_CopyImage, which may replace the path with a copy in the cache directory.
 */
package com.taobao.taopai.business.image.task;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;

import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.edit.crop.util.BitmapLoadUtils;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.external.BitmapSize;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.business.image.external.Image;
import com.taobao.taopai.business.image.util.BitmapSizeUtil;
import com.taobao.taopai.business.image.util.Utils;
import com.taobao.taopai.business.image.util.disk.DiskLruCacheHelper;
import com.taobao.taopai.business.util.FileUtil;
import com.taobao.taopai.utils.NormalUtil;

import java.io.File;

public class CompressTask extends AsyncTask<MediaImage, Void, Image> {

    private Context mContext;
    /**
     * Captured once from the Pissarro singleton when the task is built.
     */
    private Config mConfig;

    public CompressTask(Context context) {
        mContext = context;
        mConfig = Pissarro.instance().getConfig();
    }

    @Override
    protected Image doInBackground(MediaImage... mediaImages) {
        // Only the first argument is used, and an empty call throws
        // ArrayIndexOutOfBoundsException.
        MediaImage mediaImage = mediaImages[0];
        String path = mediaImage.getPath();
        Image image = new Image();
        image.setPath(path);
        image.setSequence(mediaImage.getSequence());
        image.id = "" + mediaImage.getId();
        // A nonzero degree forces the decode-and-rotate branch even for small images.
        int degree = Utils.readExifInterface(path);
        Image resImage;
        // A GIF goes through the size check like any other image when GIF support is off.
        if (!mConfig.isSupportGif() || !MimeTypeCompat.isGIFType(mediaImage.getMimeType())) {
            //计算分辨率，比较分辨率是否小于目标分辨率，或者不支持的就进行压缩
            BitmapSize bitmapSize = BitmapSizeUtil.getSize(mContext);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            //只有true的options不解析，会返回null
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            // All four conditions must hold to keep the original file, for example a 1000x800
            // image of a supported type with degree 0 under a 1080x1920 target.
            if (opts.outWidth <= bitmapSize.getWidth() &&
                    opts.outHeight <= bitmapSize.getHeight() &&
                    MimeTypeCompat.isSupportType(mediaImage.getMimeType()) &&
                    degree == 0) {
                resImage = supportAndroidQ_CopyImage(image);
            } else {
                int inSampleSize = BitmapLoadUtils.calculateInSampleSize(opts, bitmapSize.getWidth(), bitmapSize.getHeight());
                opts.inSampleSize = inSampleSize;
                // Must be reset, or the second decode would again fill only the bounds.
                opts.inJustDecodeBounds = false;
                try {
                    Bitmap originBitmap = BitmapFactory.decodeFile(path, opts);
                    if (degree != 0) {
                        Matrix matrix = new Matrix();
                        matrix.reset();
                        matrix.setRotate(degree);
                        originBitmap = Bitmap.createBitmap(originBitmap, 0, 0, originBitmap.getWidth(), originBitmap.getHeight(), matrix, true);
                    }
                    // Both operands are numeric, so this is their sum, not a concatenation: 1000
                    // plus 5 gives "1005".
                    String fileName = String.valueOf(System.currentTimeMillis() + hashCode());
                    //内部抛出异常OOM
                    String temppath = DiskLruCacheHelper.syncStoreBitmap(mContext, originBitmap, fileName);
                    image.setPath(temppath);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
                resImage = supportAndroidQ_CopyImage(image);
            }
        } else {
            resImage = supportAndroidQ_CopyImage(image);
        }
        return resImage;
    }

    private Image supportAndroidQ_CopyImage(Image image) {
        // android Q 沙盒路径 拷贝一份缓存目录去 确定一份真实路径
        if (NormalUtil.isAndroidQ()) {
            try {
                // The path is parsed as a content Uri and opened read-only.
                AssetFileDescriptor r = mContext.getContentResolver().openAssetFileDescriptor(Uri.parse(image.getPath()), "r");

                // The copy is named by the current time plus this task's hashCode, so parallel
                // tasks copying in the same millisecond get separate files.
                File destFile = new File(mContext.getCacheDir(),
                        "q_copy/" + System.currentTimeMillis() + "_" + hashCode()
                );
                // Creates the q_copy folder before the copy writes into it.
                destFile.getParentFile().mkdirs();
                FileUtil.copy(destFile, r.getParcelFileDescriptor());

                // The path changes only after a successful copy, and any Throwable above leaves
                // the previous path.
                image.setPath(destFile.getAbsolutePath());

            } catch (Throwable e) {
                e.toString();
            }
        }
        return image;
    }
}
