/*
 * Emptiness test that accepts null: it returns true for a null map or a map of size 0 and false
 * otherwise, unless $surgeonFlag handles id 1.
 */
package com.alibaba.wireless.util;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.Map;

public final class MapUtils {
   private static transient ISurgeon $surgeonFlag;

   public static boolean isMapEmpty(Map map) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1")) {
         return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{map});
      }
      return map == null || map.size() == 0;
   }
}
