package com.alibaba.wireless.video.shortvideo.util;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The cover image of a local video, for VideoServiceImplNew's upload: a frame of the video saved as
 * a JPEG in the feed image folder.
 */
public class ThumbnailImageUtils {

    /**
     * Returns the saved thumbnail's path, or null when the path is empty, no frame can be read or the
     * file can't be written (the caller then uploads the video without a cover).
     */
    public static String getThumbnailPath(String videoPath) {
        if (TextUtils.isEmpty(videoPath)) {
            return null;
        }
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        if (bitmap == null) {
            return null;
        }
        File outputFile = new File(ImageUtils.createFeedImageSDCardDir() + "/video_thumb"
                + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(outputFile);
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out)) {
                out.flush();
                return outputFile.getAbsolutePath();
            }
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
            bitmap.recycle();
        }
        return null;
    }
}
