/*
 * Supplies one process-wide IAssistManager, building the real implementation by reflection on
 * first use and caching it in a static field. If that construction throws, the enabled flag is
 * cleared and every later call returns a no-op manager whose capabilities all report disabled.
 */
package app.assist;

import android.content.Context;

import anet.channel.assist.IAssistManager;
import anet.channel.assist.ICapability;

import java.lang.reflect.Constructor;

public final class AssistManagerHolder {
   public static final DisabledAssistManager disabledManager = new DisabledAssistManager();
   public static final DisabledCapability disabledCapability = new DisabledCapability();
   /**
    * Volatile so that the unlocked null check in getManager sees a fully constructed instance
    * published by another thread.
    */
   public static volatile IAssistManager manager = null;
   public static boolean enabled = true;

   public static IAssistManager getManager() {
      if(!enabled) {
         return disabledManager;
      } else if(manager != null) {
         return manager;
      } else {
         synchronized(AssistManagerHolder.class) {
            // Checked again under the lock so two threads that both saw null do not each build an
            // instance.
            if(manager != null) {
               return manager;
            }

            // Falls back to the no-op manager for good when the implementation cannot be created
            try {
               Constructor<?> constructor = Class.forName("anet.channel.assist.AssistManager").getDeclaredConstructor();
               constructor.setAccessible(true);
               manager = (IAssistManager)constructor.newInstance();
            } catch (Throwable e) {
               enabled = false;
               return disabledManager;
            }
         }

         return manager;
      }
   }

   private static final class DisabledAssistManager implements IAssistManager {
      @Override
      public final ICapability getCapability(int type) {
         return AssistManagerHolder.disabledCapability;
      }

      @Override
      public final void initialize(Context context) {
      }

      @Override
      public final boolean isInitialized() {
         return false;
      }
   }

   private static final class DisabledCapability implements ICapability {
      @Override
      public final boolean isEnable() {
         return false;
      }
   }
}
