/*
 * Makes rotation-corrected, screen-bounded bitmap copies of images and saves them at quality 100
 * under DIR_COMPRESS. doCompress first checks a static map from input path to output path and
 * reuses an entry only while its file still exists. Otherwise decodeBitmap subsamples the image by
 * a power of two, then processBitmapByCanvas rotates it by its EXIF degree and scales it so
 * neither side exceeds the screen width. The new output path is recorded in the map, which is
 * shared by all calls for the life of the process.
 */
package com.taobao.android.ugcvision.template.modules.mediapick.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.taobao.android.ugcvision.template.util.DeviceUtil;
import com.taobao.android.ugcvision.template.util.FileUtil;
import com.taobao.android.ugcvision.template.util.IOUtil;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CompressHelper {

    public static final String DIR_COMPRESS = "/ugcpic";
    private static HashMap<String, String> sCompressCache = new HashMap<>();
    private static final String MIME = "jpg";

    public static List<String> doCompress(Context context, List<String> paths) {
        if (paths == null) return null;
        List<String> pathsNew = new ArrayList<>();
        for (String item : paths) {
            // A failed item adds null, so the result keeps the same size and order as the input.
            pathsNew.add(doCompress(context, item));
        }
        return pathsNew;
    }

    /**
     * 保证输出是jpg图片，且不大于屏幕的宽或者高
     *
     * @return 压缩后的图片输出地址
     */
    public static String doCompress(Context context, String input) {
        if (TextUtils.isEmpty(input)) return null;

        if (sCompressCache.containsKey(input)) {
            // If the cached file has been deleted, the image is decoded again and the map entry is
            // overwritten with the new path.
            if (FileUtil.isFileExist(sCompressCache.get(input))) {
                return sCompressCache.get(input);
            }
        }

        // The screen width is used as the limit for both width and height.
        Bitmap temp = decodeBitmap(input, DeviceUtil.getScreenWidth(context));
        if (temp == null) return null;

        /**
         * 结果输出到 /ugcpic 目录下
         */
        String output = FileUtil.getOutputFilePath(context, DIR_COMPRESS, MIME);
        FileUtil.saveBitmapWithPath(context, temp, 100, output);
        sCompressCache.put(input, output);
        return output;
    }

    private static Bitmap decodeBitmap(String path, int screenWh) {
        {
            //Bitmap.Options will set many fields
            //such as width/height/mimtype
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int width = options.outWidth;
            int height = options.outHeight;

            //first, resize to 2^n big pic, not greater than screen large
            int r = Math.max(width / screenWh, height / screenWh);
            int sampleSize = Math.max(1, r);
            if (sampleSize > 1) {
                sampleSize = findBestSampleSize(sampleSize);
            }

            FileInputStream input = null;
            Bitmap result = null;

            //从本地读取图片时，支持 EXIF 头部保存的信息
            try {
                input = new FileInputStream(path);
                BitmapFactory.Options options1 = new BitmapFactory.Options();
                options1.inPreferredConfig = Bitmap.Config.ARGB_8888;
                options1.inSampleSize = sampleSize;
                // Any failure while opening or decoding returns null; the stream is closed in
                // finally either way.
                result = BitmapFactory.decodeStream(input, null, options1);
            } catch (Throwable e) {
                return null;
            } finally {
                IOUtil.close(input);
            }

            if (result == null) {
                return null;
            }
            //后续把partial缩放到指定尺寸
            int degree = FileUtil.readExifInterface(path);
            result = processBitmapByCanvas(result, degree, screenWh);
            return result;
        }
    }

    /**
     * 找一个不超过val的2的n次方数。
     */
    private static int findBestSampleSize(int value) {
        // Returns the largest power of two not above value. For example, 3 counts up to result 2
        // (1 ≤ 3, 2 ≤ 3, 4 > 3) and returns 2^1 = 2, while 8 returns 8.
        int result = 0;
        while (true) {
            if (value >= Math.pow(2, result)) {
                result++;
            } else {
                break;
            }
        }
        return (int) Math.pow(2, result - 1);
    }

    /**
     * 旋转并缩放图片
     */
    private static Bitmap processBitmapByCanvas(Bitmap result, int degree, int screenWh) {
        float scale = 1.0f;
        //if pic too large
        if (result.getHeight() > screenWh || result.getWidth() > screenWh) {
            // For example, 2000x1500 with a limit of 1080 gives max(1.85, 1.39) ≈ 1.85. Inverted
            // to about 0.54, that yields about 1080x810.
            scale = Math.max((float) result.getWidth() / screenWh, (float) result.getHeight() / screenWh);
        }
        if (scale == 1 && degree == 0) {
            // An image already within bounds with no rotation is returned as is, without a copy.
            return result;
        }
        int oW = result.getWidth();
        int oH = result.getHeight();
        Matrix m = new Matrix();
        //1.set rotate
        m.postRotate(degree);

        //2.set scale
        scale = 1.0f / scale;
        m.postScale(scale, scale);

        Bitmap tmpbmp = Bitmap.createBitmap(result, 0, 0, oW, oH, m, true);
        // The input bitmap is recycled, so callers must use only the returned bitmap.
        result.recycle();
        return tmpbmp;
    }

}
