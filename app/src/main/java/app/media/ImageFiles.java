/*
 * Image file helpers: read an image's header, resolve a cache file location, and open a stream for
 * saving a JPEG. getCacheFile picks external storage or the app's data directory by API level and
 * mount state. openImageOutput writes straight to the file below API 30 and inserts a MediaStore
 * row from API 30 on. Each method can be taken over by the ISurgeon hook.
 */
package app.media;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AppUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

public final class ImageFiles {
   private static transient ISurgeon $surgeonFlag;

   public static void readImageBounds(String file) throws Exception {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "6")) {
         surgeon.surgeon$dispatch("6", new Object[]{file});
         return;
      }
      BitmapFactory.Options options = new BitmapFactory.Options();
      // inJustDecodeBounds makes decodeFile fill only the size and MIME fields of options and
      // return null instead of a bitmap. The options stay local, so the caller gets nothing back.
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeFile(file, options);
   }

    public static File getCacheFile(Application application, String filePath) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "4")) {
         return (File) surgeon.surgeon$dispatch("4", new Object[]{filePath, application});
      }
      ISurgeon dirSurgeon = $surgeonFlag;
      String filePath2;
      // Hook "5" replaces only the directory choice; the final mkdirs and child file still run
      // below.
      if (InstrumentAPI.support(dirSurgeon, "5")) {
         filePath2 = (String) dirSurgeon.surgeon$dispatch("5", new Object[]{application});
      } else {
         String baseSdDir = Environment.getExternalStorageDirectory() + "/1688";
         String baseDir;
         // External storage is only used below Android 11 and when it is mounted.
         if (Build.VERSION.SDK_INT < 30 && Environment.getExternalStorageState().equals("mounted")) {
            baseDir = baseSdDir;
         } else {
            // getCacheDir().getParent() is the app's private data root, so the directory becomes
            // that root plus /1688/cache.
            baseDir = application.getCacheDir().getParent() + "/1688";
         }

         File parentDir = new File(baseDir, "cache");
         // The result of mkdirs is ignored; a failure shows up only when the returned file is
         // used.
         if (!parentDir.exists()) {
            parentDir.mkdirs();
         }

         filePath2 = parentDir.getAbsolutePath();
      }

      File parentDir2 = new File(filePath2);
      // A second mkdirs covers a directory supplied by the hook, which the else branch never
      // created. It just returns false when the directory already exists.
      parentDir2.mkdirs();
      // filePath is resolved as a child of that directory; for example, "a.jpg" becomes
      // .../cache/a.jpg.
      return new File(parentDir2, filePath);
   }

    public static OutputStream openImageOutput(File imageFile) throws FileNotFoundException {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "7")) {
         return (OutputStream) surgeon.surgeon$dispatch("7", new Object[]{imageFile});
      }
      // Below API 30 the given File is opened directly, and any existing content is truncated.
      if (Build.VERSION.SDK_INT < 30) {
         return (OutputStream)(new FileOutputStream(imageFile));
      } else {
         ContentValues values = new ContentValues();
         // From API 30 only the file's name is used. The image is added as a JPEG under DCIM/1688
         // in shared storage, whatever directory imageFile names.
         values.put("_display_name", imageFile.getName());
         values.put("relative_path", Environment.DIRECTORY_DCIM + File.separator + "1688");
         values.put("mime_type", "image/jpeg");
         ContentResolver resolver = AppUtil.getApplication().getContentResolver();
         Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
         return resolver.openOutputStream(uri);
      }
   }
}
