package com.alibaba.wireless.share.recognizer;

import app.share5.ClipboardUtil;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * Clears the clipboard using the context held by the given action; the action must be non-null
 * when run.
 */
public final class ClearCacheRunnable implements Runnable {
   private static transient ISurgeon $surgeonFlag;
   public final AliPayFCFRecognizer$Action callback;

   public ClearCacheRunnable(AliPayFCFRecognizer$Action callback) {
      this.callback = callback;
   }

   @Override
   public final void run() {
      ISurgeon surgeon = $surgeonFlag;
      if(InstrumentAPI.support(surgeon, "1")) {
         surgeon.surgeon$dispatch("1", new Object[]{this});
      } else {
         ClipboardUtil.clearClipboard(this.callback.context);
      }

   }
}
