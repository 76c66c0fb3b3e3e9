/*
 * Copies a local file into shared media storage. It first inserts a MediaStore row under DCIM/1688
 * in the image or video collection, chosen by file-name suffix. It then streams the file's bytes
 * into the returned Uri in 4 KB chunks. A failed copy deletes the inserted row and rethrows the
 * exception, so no empty media entry is left behind.
 */
package com.alibaba.wireless.util;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件插入工具类，通过 MediaStore 插入新的文件。
 */
public class FileInsertUtils {

    /**
     * 同步拷贝后插入至MediaStore中，这时需要在异步线程使用
     */
    public static void copyMediaToMediaStore(Context context, File it, String mineType) throws Exception{
        // A null Uri from the insert means nothing is copied and no error is raised.
        Uri dEntity = insertMediaIntoMediaStore(context, it, mineType);

        if(dEntity != null) {
            // Try-with-resources closes both streams before the catch block deletes the row.
            try (FileInputStream fileStream = new FileInputStream(it); OutputStream stream = context.getContentResolver().openOutputStream(dEntity);) {
                copy(fileStream, stream);
            } catch (Exception e) {
                context.getContentResolver().delete(dEntity, null, null);
                throw e;
            }
        }
    }

    /**
     * 在MediaStore中插入文件记录，返回其Uri
     */
    private static Uri insertMediaIntoMediaStore(Context context, File file, String mimeType) {
        // The suffix test is case-sensitive and has no dot, so "clip.MP4" goes to the image
        // collection, and any name ending in those letters counts as video.
        String fileName = file.getName();
        // 按扩展名区分视频和图片
        boolean isVideo = fileName.endsWith("mp4") || fileName.endsWith("mpeg4") || fileName.endsWith("3gp");

        // The same timestamp is used for taken, added and modified.
        long nowTimeStamp = System.currentTimeMillis();
        ContentValues dEntityContentValue = new ContentValues();
        dEntityContentValue.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        dEntityContentValue.put(MediaStore.MediaColumns.DATE_TAKEN, nowTimeStamp);
        dEntityContentValue.put(MediaStore.MediaColumns.DATE_ADDED, nowTimeStamp);
        dEntityContentValue.put(MediaStore.MediaColumns.DATE_MODIFIED, nowTimeStamp);
        dEntityContentValue.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        // RELATIVE_PATH is a MediaStore column from Android 10 onward. It places the entry in a
        // "1688" subfolder of DCIM.
        dEntityContentValue.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM+File.separator +"1688");
        return context.getContentResolver().insert(
                isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                dEntityContentValue
        );
    }

    private static void copy(InputStream from, OutputStream to) throws IOException {
        byte[] buf = new byte[4096];
        int r;
        while (true) {
            r = from.read(buf);
            // read returns -1 only at end of stream, and each chunk writes exactly r bytes.
            if (r == -1)
                break;
            to.write(buf, 0, r);
        }
    }

}
