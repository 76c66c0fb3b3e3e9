/*
 * Wraps the "marco_sp" preferences as a process-wide singleton that stages writes in one shared
 * editor. getInstance creates the instance with double-checked locking on the volatile field. The
 * put methods only stage values; nothing is persisted until commitEdits or an apply on
 * getEditor(). getBoolean reads the preferences directly, so it does not see staged values until
 * then.
 */
package app.phoenix;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.wireless.zenlarex.pha.preRender.AppContextHolder;

import process.ProcessUtils2;

public final class MarcoPreferences {
   /**
    * Opened when the singleton is built, so AppContextHolder.appContext must be set before the
    * first getInstance call.
    */
   public final SharedPreferences preferences = AppContextHolder.appContext.getSharedPreferences("marco_sp", Context.MODE_PRIVATE);
   public SharedPreferences.Editor editor;
   public static volatile MarcoPreferences instance;

   public static MarcoPreferences getInstance() {
      if (instance == null) {
         synchronized (MarcoPreferences.class) {
            if (instance == null) {
               instance = new MarcoPreferences();
            }
         }
      }
      return instance;
   }

   public final void commitEdits() {
      // Outside the main process the staged edits stay pending and are not written.
      if (ProcessUtils2.isMainProcess(AppContextHolder.appContext)) {
         getEditor().commit();
      }

   }

   /**
    * The editor is created lazily under a lock, so concurrent first calls share one.
    */
   public final SharedPreferences.Editor getEditor() {
      synchronized (this) {
         if (editor == null) {
            editor = preferences.edit();
         }

         return editor;
      }
   }

   public final boolean getBoolean(String key, boolean v) {
      return preferences.getBoolean(key, v);
   }

   public final void putBoolean2(String key, boolean v) {
      getEditor().putBoolean(key, v);
   }

   public final void putString2(String key, String v) {
      getEditor().putString(key, v);
   }
}
