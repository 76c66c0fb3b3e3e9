/*
 * Opens a stream for writing an image. Below Android 11 it returns a FileOutputStream on the given
 * file; on 11 and above it creates a MediaStore image entry and returns that entry's stream. The
 * caller writes and closes it.
 */
package com.alibaba.wireless.zenlarex.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.alibaba.wireless.util.AppUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class OutputStreamUtil {
    public static OutputStream getImageOutputStream(File imageFile) throws IOException {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            // Below R the parent directory of imageFile must already exist.
            return new FileOutputStream(imageFile);
        } else {
            /**
             *   Android 11 及以上通过MediaStore保存
             */
            ContentValues imageValues = new ContentValues();
            // Only the file's name is used; the entry goes under a fixed DCIM subfolder with MIME
            // image/jpeg, whatever directory imageFile names.
            imageValues.put(MediaStore.Images.Media.DISPLAY_NAME, imageFile.getName());
            //DIRECTORY_DCIM 下的 1688 目录
            imageValues.put(
                    MediaStore.Images.ImageColumns.RELATIVE_PATH,
                    Environment.DIRECTORY_DCIM + File.separator + "1688"
            );
            //注意： 设置媒体类型
            imageValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            ContentResolver mResolver = AppUtil.getApplication().getContentResolver();
            Uri externalUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

            Uri insertUri = mResolver.insert(externalUri, imageValues);
            // A null insert is turned into an IOException, so callers handle a single failure
            // type.
            if (insertUri == null) {
                throw new IOException("Failed to create MediaStore entry for " + imageFile.getName());
            }
            return mResolver.openOutputStream(insertUri);
        }
    }
}
