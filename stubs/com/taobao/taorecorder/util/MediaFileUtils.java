// Stand-in for the TaoRecorder SDK class com.taobao.taorecorder.util.MediaFileUtils: external storage check and saving
// a picture (JPEG) into a folder.
package com.taobao.taorecorder.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MediaFileUtils {

    public static boolean checkSDCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Writes the bitmap as dir/name (JPEG) and answers its path, or null when it cannot be written. */
    public static String savePhotoToSDCard(Bitmap bitmap, String dir, String name) {
        File folder = new File(dir);
        if (bitmap == null || (!folder.isDirectory() && !folder.mkdirs())) {
            return null;
        }
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out) ? file.getPath() : null;
        } catch (IOException e) {
            return null;
        }
    }
}
