/*
 * Saves a bitmap as a JPEG at quality 90 under a "1688" folder in DCIM and returns where it went,
 * or "" on failure. On API 30 and up, saveScreenshot hands off to saveScreenshotToMediaStore,
 * which inserts a MediaStore row first, writes the image to its URI, and deletes the row if
 * writing did not succeed. Below 30, it writes a timestamped file straight into the public DCIM
 * directory. Callers must check for "", not null.
 */
package com.alibaba.wireless.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import helpers.FileNameUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public final class ScreenshotSaver {
   private static transient ISurgeon $surgeonFlag;

   public static String saveScreenshot(Bitmap bitmap) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "2")) {
         return (String) surgeon.surgeon$dispatch("2", new Object[]{bitmap, "1688"});
      }
      StringBuilder fileName;
      try {
         // The MediaStore branch returns a content URI string rather than a file path, so the form
         // of the result depends on the API level.
         if (Build.VERSION.SDK_INT >= 30) {
            return saveScreenshotToMediaStore(bitmap);
         }

         File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "1688");
         if (!directory.exists()) {
            // If the folder cannot be created, the FileOutputStream below throws and the catch
            // returns "".
            directory.mkdirs();
         }

         Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
         fileName = new StringBuilder();
         fileName.append("ScreenShot_");
         // The name is "ScreenShot_" followed by the current epoch milliseconds and ".jpg".
         fileName.append(System.currentTimeMillis());
         fileName.append(".jpg");
         File file = new File(directory, fileName.toString());
         // If compress throws, the stream is still closed and the method returns "". A successful
         // save returns the absolute path.
         BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(file));
         try {
            // 90 is the quality on Bitmap.compress's 0–100 scale.
            bitmap.compress(format, 90, stream);
            stream.flush();
         } finally {
            stream.close();
         }
         return file.getAbsolutePath();
      } catch (Exception e) {
         e.printStackTrace();
         return "";
      }
   }

   public static String saveScreenshotToMediaStore(Bitmap bitmap) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "3")) {
         return (String) surgeon.surgeon$dispatch("3", new Object[]{bitmap, "1688"});
      }
      Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
      String displayName = FileNameUtil.build(new StringBuilder("ScreenShot_"), ".jpg");
      ContentValues values = new ContentValues();
      StringBuilder relativePath = new StringBuilder();
      relativePath.append(Environment.DIRECTORY_DCIM);
      relativePath.append(File.separator);
      relativePath.append("1688");
      // These are the MediaStore column names; relative_path places the image in DCIM/1688.
      values.put("relative_path", relativePath.toString());
      values.put("_display_name", displayName);
      values.put("mime_type", "image/jpeg");
      ContentResolver resolver = AppUtil.getApplication().getContentResolver();
      Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
      // A null URI means the row could not be created; a toast is shown and "" is returned without
      // writing.
      if (uri == null) {
         ToastUtils.showToastSafe(0, "创建文件失败", false);
         return "";
      }

      OutputStream stream = null;
      boolean written = false;
      try {
         stream = resolver.openOutputStream(uri);
         // A write failure is logged, the empty entry is removed and "" is returned.
         boolean compressed = bitmap.compress(format, 90, stream);
         stream.flush();
         // written takes compress's result, so compress returning false counts as a failure just
         // like an exception.
         written = compressed;
      } catch (Exception e) {
         Log.e("i", "写入数据失败" + e);
      } finally {
         // The stream is flushed and closed even after a failure, and errors here are only printed
         // before the delete decision.
         if (stream != null) {
            try {
               stream.flush();
               stream.close();
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      }

      if (!written) {
         // Removing the inserted row means a failed save leaves no empty image entry behind.
         resolver.delete(uri, null, null);
         return "";
      }
      return uri.toString();
   }
}
