/*
 * Copies media addressed by a content Uri into a local file through the app's ContentResolver,
 * then points the image or video item at that file. A target file that already exists and is
 * non-empty is treated as an earlier copy and reused without reading the source. The caller
 * supplies tempBuffer, the only copy buffer, so its length sets the chunk size. closeSliently
 * closes each stream and descriptor, logging a failed close instead of throwing it.
 */
package com.taobao.message.ui.biz.mediapick.view.util;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import androidx.annotation.RequiresApi;
import android.text.TextUtils;

import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uikit.media.query.bean.ImageItem;
import com.taobao.message.uikit.media.query.bean.VideoItem;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileCopyForAndroidQ {

    @SuppressLint("NewApi")
    public static void copyImage(ImageItem imageItem, File toFile,byte[] tempBuffer){
        // Reuse depends only on existence and a length above zero, so a zero-length file left by
        // an earlier attempt is overwritten.
        if (toFile.exists() && toFile.length()>0){
            imageItem.setThumbnailPath(toFile.getAbsolutePath());
            imageItem.setImagePath(toFile.getAbsolutePath());
            return;
        }

        ParcelFileDescriptor parcelFileDescriptor =null;
        FileInputStream fileInputStream=null;
        FileOutputStream fileOutputStream =null;
        int len = 0;

        // The image path is read as a content Uri; on any failure the item keeps its original
        // paths and a partly written toFile is deleted.
        try{
            // The image path must parse as a Uri the resolver can open in read mode; any exception
            // while opening or copying falls to the catch below.
            parcelFileDescriptor  = Env.getApplication().getContentResolver().openFileDescriptor(Uri.parse(imageItem.getImagePath()), "r");
            fileInputStream = new FileInputStream(parcelFileDescriptor.getFileDescriptor());
            fileOutputStream = new FileOutputStream(toFile);

            // read returns -1 at end of stream, and each pass writes only len bytes. For example,
            // a 10000-byte source with a 4096-byte buffer is written as 4096, 4096 and 1808 bytes.
            while ((len = fileInputStream.read(tempBuffer)) != -1) {
                fileOutputStream.write(tempBuffer, 0, len);
            }
            MessageLog.e("FileCopyForAndroidQ","image写入完成");
            // Both paths are updated only after the whole stream has been copied, so the item
            // never points at a partial file.
            imageItem.setImagePath(toFile.getAbsolutePath());
            imageItem.setThumbnailPath(toFile.getAbsolutePath());

        }  catch (Exception e) {
            MessageLog.e("FileCopyForAndroidQ",e);
            // toFile is deleted only once the output stream was opened, and the stream is closed
            // first so its handle is released before the delete.
            if (fileOutputStream != null) {
                closeSliently(fileOutputStream);
                toFile.delete();
            }
        }finally {
            // These closes run on both success and failure. Closing the output a second time after
            // the catch goes through closeSliently, which logs rather than throws.
            closeSliently(parcelFileDescriptor);
            closeSliently(fileInputStream);
            closeSliently(fileOutputStream);
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static String copyVideo(String videoPath, File toFile,byte[] tempBuffer){


        if (toFile.exists() && toFile.length()>0){
           return toFile.getAbsolutePath();
        }

        ParcelFileDescriptor parcelFileDescriptor =null;
        FileInputStream fileInputStream=null;
        FileOutputStream fileOutputStream =null;
        int len = 0;

        try{
            parcelFileDescriptor  = Env.getApplication().getContentResolver().openFileDescriptor(Uri.parse(videoPath), "r");
            fileInputStream = new FileInputStream(parcelFileDescriptor.getFileDescriptor());
            fileOutputStream = new FileOutputStream(toFile);

            while ((len = fileInputStream.read(tempBuffer)) != -1) {
                fileOutputStream.write(tempBuffer, 0, len);
            }
            MessageLog.e("FileCopyForAndroidQ","video写入完成");
            return toFile.getAbsolutePath();
        }  catch (Exception e) {
            MessageLog.e("FileCopyForAndroidQ",e);
            if (fileOutputStream != null) {
                closeSliently(fileOutputStream);
                toFile.delete();
            }
        }finally {
            closeSliently(parcelFileDescriptor);
            closeSliently(fileInputStream);
            closeSliently(fileOutputStream);
        }

        return "";

    }
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static void copyVideo(VideoItem videoItem, File toFile,byte[] tempBuffer){
        // On a failed copy the empty result leaves the item's original video path in place.
        String videoPath = copyVideo(videoItem.getVideoPath(),toFile,tempBuffer);
        if (!TextUtils.isEmpty(videoPath)){
            videoItem.setVideoPath(videoPath);
        }

    }

    /**
     * Catching Throwable keeps a failing close from replacing the copy's result or its exception;
     * a null argument is skipped.
     */
    public static void closeSliently(Closeable closeable){
        try{
            if(closeable!=null){
                closeable.close();
            }
        }catch (Throwable throwable){
            MessageLog.e("FileCopyForAndroidQ",throwable);
        }
    }
}
