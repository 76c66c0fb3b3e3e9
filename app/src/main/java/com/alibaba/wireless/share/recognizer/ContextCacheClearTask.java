/*
 * Runnable that clears the clipboard for the context given at construction, unless the static hook
 * supports id "1" and takes over the call.
 */
package com.alibaba.wireless.share.recognizer;

import android.content.Context;

import app.share5.ClipboardUtil;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class ContextCacheClearTask implements Runnable {
   private static transient ISurgeon $surgeonFlag;
   /**
    * Only read when run executes, so it must still be usable at that point.
    */
   public final Context context;

   @Override
   public final void run() {
      ISurgeon surgeon = $surgeonFlag;
      if(InstrumentAPI.support(surgeon, "1")) {
         surgeon.surgeon$dispatch("1", new Object[]{this});
      } else {
         ClipboardUtil.clearClipboard(this.context);
      }

   }

   public ContextCacheClearTask(Context context) {
      this.context = context;
   }
}
