/*
 * Routes log calls either to the dispatch hook or to AppLog. logDebug falls back to
 * AppLog.errorText with the same tag and message. logInfo has no fallback and does nothing unless
 * its id "1" is handled.
 */
package app.logging;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import logging.AppLog;

public final class LogBridge {
   private static transient ISurgeon $surgeonFlag;

   public static void logDebug(String tag, String message) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "2")) {
         surgeon.surgeon$dispatch("2", new Object[]{tag, message});
      } else {
         AppLog.errorText(tag, message);
      }
   }

   public static void logInfo(String tag, String message) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1")) {
         surgeon.surgeon$dispatch("1", new Object[]{tag, message});
      }
   }
}
