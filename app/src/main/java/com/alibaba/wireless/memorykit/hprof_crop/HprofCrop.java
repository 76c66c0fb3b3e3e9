/*
 * Crops an existing heap dump file into a new target file by calling the native nCrop routine.
 * Only when the hprof_crop library loaded and the file and thread checks in crop pass does the
 * native code run. Whenever InstrumentAPI.support accepts key "1" for $surgeonFlag, the call goes
 * to surgeon$dispatch instead.
 */
package com.alibaba.wireless.memorykit.hprof_crop;

import android.os.Looper;
import android.util.Log;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.File;

public final class HprofCrop {
   private static transient ISurgeon $surgeonFlag;
   public static final boolean nativeLoaded;

   public static boolean crop(File source, File target) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1")) {
         return (Boolean)surgeon.surgeon$dispatch("1", new Object[]{source, target});
      } else {
         // Each check yields false instead of throwing: library not loaded, source missing or not
         // a regular file, target already present, no target parent, parent not creatable, or
         // caller on the main thread.
         return !nativeLoaded
                 ? false
                 : (source != null && source.exists() && source.isFile() && !target.exists()
                 ? (target.getParentFile() == null
                 ? false
                 : target.getParentFile().exists() || target.getParentFile().mkdirs()
                 ? (Thread.currentThread() == Looper.getMainLooper().getThread()
                 ? false
                 : nCrop(source.getAbsolutePath(), target.getAbsolutePath()))
                 : false)
                 : false);
      }
   }

   private static native boolean nCrop(String sourcePath, String targetPath);

   static {
      // Any Throwable from loading, such as a missing library, is logged and kept in nativeLoaded,
      // so crop later returns false instead of failing.
      boolean loaded;
      try {
         System.loadLibrary("hprof_crop");
         loaded = true;
      } catch (Throwable e) {
         Log.e("HprofCrop", "", e);
         loaded = false;
      }

      nativeLoaded = loaded;
   }
}
