/*
 * Maps tracking action type codes 9 through 16 to the event names enter, back, leave, click,
 * expose, custom, scrollStart and scrollEnd, in that order. Any other code returns "".
 */
package com.alibaba.wireless.util;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class TrackActionNames {
   private static transient ISurgeon $surgeonFlag;

   public static String getActionTypeName(int actionType) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1")) {
         return (String) surgeon.surgeon$dispatch("1", new Object[]{actionType});
      }
      switch(actionType) {
      case 9:
         return "enter";
      case 10:
         return "back";
      case 11:
         return "leave";
      case 12:
         return "click";
      case 13:
         return "expose";
      case 14:
         return "custom";
      case 15:
         return "scrollStart";
      case 16:
         return "scrollEnd";
      // Codes outside 9–16, including 0 and negatives, end here.
      default:
         return "";
      }
   }
}
