/*
 * Runnable that calls DelayedLaunchHelper.launch when run, unless InstrumentAPI.support accepts
 * key "1" for $surgeonFlag.
 */
package com.alibaba.wireless.model.testunit;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import testing.DelayedLaunchHelper;

public final class DelayedLaunchTask implements Runnable {
   private static transient ISurgeon $surgeonFlag;

   @Override
   public final void run() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1")) {
         // The dispatched call receives only this task as its argument.
         surgeon.surgeon$dispatch("1", new Object[]{this});
      } else {
         DelayedLaunchHelper.launch();
      }
   }
}
