/*
 * Writes a heap dump to a given file through the native nDump routine, reporting success as a
 * boolean. The shared dumping flag lets only one dump run at a time across threads. Calls return
 * false without dumping when the library is absent, the SDK level is above 36, the caller is on
 * the main thread, or a dump is already running.
 */
package com.alibaba.wireless.memorykit.hprof_dump;

import android.os.Build;
import android.os.Looper;
import android.util.Log;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public final class HprofDump {
   private static transient ISurgeon $surgeonFlag;
   /**
    * Set atomically by getAndSet before a dump and cleared in the finally block, so a second
    * concurrent caller sees true and returns false at once.
    */
   public static final AtomicBoolean dumping;
   public static final boolean nativeLoaded;

   public static boolean dump(File file) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1")) {
         return (Boolean)surgeon.surgeon$dispatch("1", new Object[]{file});
      } else {
         boolean result = false;
         // The checks run before the flag is claimed, so a rejected call never leaves dumping set.
         if (!nativeLoaded) {
            return false;
         } else if (Build.VERSION.SDK_INT > 36) {
            return false;
         } else if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            return false;
         } else if (dumping.getAndSet(true)) {
            // another dump is already running
            return false;
         } else {
            // The early returns inside this try still pass through finally, so the flag is reset
            // even when the parent directory cannot be found or created.
            try {
               // An old file at the path is deleted first; the boolean from delete is not checked.
               if (file.exists()) {
                  file.delete();
               } else {
                  File parentFile = file.getParentFile();
                  if (parentFile == null) {
                     return false;
                  }

                  if (!parentFile.exists() && !parentFile.mkdirs()) {
                     return false;
                  }
               }

               // Success needs both a true result from nDump and the file existing afterwards;
               // otherwise result stays false.
               if (nDump(file.getAbsolutePath()) && file.exists()) {
                  result = true;
               }
            } catch (Throwable e) {
               Log.e("HprofDump", "", e);
               return false;
            } finally {
               dumping.set(false);
            }

            return result;
         }
      }
   }

   private static native boolean nDump(String path);

   static {
      boolean loaded;
      try {
         System.loadLibrary("hprof_dump");
         loaded = true;
      } catch (Throwable e) {
         Log.e("HprofDump", "", e);
         loaded = false;
      }

      nativeLoaded = loaded;
      dumping = new AtomicBoolean();
   }
}
