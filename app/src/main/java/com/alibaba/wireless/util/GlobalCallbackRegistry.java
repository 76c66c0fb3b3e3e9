/*
 * Singleton front for a static WeakHashMap of IGlobalCallback values keyed by object;
 * getPickVideoCallback reads the entry stored under "pickVideo". Because WeakHashMap holds its
 * keys weakly, an entry can vanish once its key is no longer strongly reachable elsewhere.
 */
package com.alibaba.wireless.util;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.WeakHashMap;

public final class GlobalCallbackRegistry {
   private static transient ISurgeon $surgeonFlag;
   /**
    * The map is static, so every instance shares it; this class only reads from it.
    */
   public static final WeakHashMap<Object, IGlobalCallback> callbacks = new WeakHashMap();

   public static GlobalCallbackRegistry getInstance() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1")) {
         return (GlobalCallbackRegistry) surgeon.surgeon$dispatch("1", new Object[0]);
      }
      return GlobalCallbackRegistry.GlobalCallbackRegistryHolder.instance;
   }

   public final IGlobalCallback getPickVideoCallback() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "3")) {
         return (IGlobalCallback) surgeon.surgeon$dispatch("3", new Object[]{this, "pickVideo"});
      }
      // Returns null when no callback is stored under "pickVideo".
      return callbacks.get("pickVideo");
   }

   public static final class GlobalCallbackRegistryHolder {
      public static final GlobalCallbackRegistry instance = new GlobalCallbackRegistry();
   }
}
