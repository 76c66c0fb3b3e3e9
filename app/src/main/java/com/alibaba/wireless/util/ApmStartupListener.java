/*
 * Passes APM events back to an ActionStatCollector: event 1 makes the owner post its report if
 * stats are pending, and every other event value is ignored.
 */
package com.alibaba.wireless.util;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.application.common.IApmEventListener;

public final class ApmStartupListener implements IApmEventListener {
   private static transient ISurgeon $surgeonFlag;
   /**
    * This is the collector whose stats reportIfPending checks; it is set once in the constructor.
    */
   public final ActionStatCollector owner;

   public ApmStartupListener(ActionStatCollector owner) {
      this.owner = owner;
   }

   @Override
   public final void onEvent(int event) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1")) {
         surgeon.surgeon$dispatch("1", new Object[]{this, event});
         return;
      }
      if (1 == event) {
         ActionStatCollector.reportIfPending(this.owner);
      }

   }
}
