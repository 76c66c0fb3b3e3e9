package com.alibaba.wireless.video.tool.practice.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import com.alibaba.wireless.video.tool.practice.common.PathConfig;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers of the short-video tool: video covers, saving, image sizes and re-encoding.
 */
public class BitmapUtil {

    /**
     * A frame of the video as a bitmap of the given size (cropped to fit); kind is the thumbnail
     * kind of ThumbnailUtils (1 mini, 2 full screen, 3 micro). Null when no frame can be read.
     */
    public static Bitmap getVideoThumbnail(String videoPath, int width, int height, int kind) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        if (bitmap == null) {
            return null;
        }
        return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /**
     * Writes the bitmap as a JPEG of the given quality (0-100) to the path; false when there is no
     * bitmap or the file can't be written.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, int quality) {
        if (bitmap == null || path == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Width and height of the image file, read from its header; {0, 0} when it is no image.
     */
    public static int[] getImageWidthHeight(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    /**
     * Decodes the image and writes it again as a JPEG in the tool's image output folder; the new
     * path, or "" when the image can't be decoded or written.
     */
    public static String reEncodeFile(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return "";
        }
        String outPath = PathConfig.getImageOutputPath();
        boolean saved = saveBitmap(bitmap, outPath, 100);
        bitmap.recycle();
        return saved ? outPath : "";
    }
}
