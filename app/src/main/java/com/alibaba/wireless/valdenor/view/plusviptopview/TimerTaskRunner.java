/*
 * TimerTask that forwards each timer tick to the callback held by its TimerUtils, and does nothing
 * when that callback is null.
 */
package com.alibaba.wireless.valdenor.view.plusviptopview;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.TimerTask;

public final class TimerTaskRunner extends TimerTask {
   private static transient ISurgeon $surgeonFlag;
   public final TimerUtils timerUtils;

   @Override
   public final void run() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1")) {
         surgeon.surgeon$dispatch("1", new Object[]{this});
      } else {
         // The callback is read from timerUtils on every run, so a callback set or cleared after
         // scheduling takes effect on the next tick.
         TimerUtils.TimerTaskCallback callback = this.timerUtils.callback;
         if (callback != null) {
            callback.taskRunCallback();
         }

      }
   }

   public TimerTaskRunner(TimerUtils timerUtils) {
      super();
      this.timerUtils = timerUtils;
   }
}
