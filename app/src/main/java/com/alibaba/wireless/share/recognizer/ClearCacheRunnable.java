/*
 * Clears the clipboard through the stored context when run, unless the surgeon flag supports
 * dispatch id "1".
 */
package com.alibaba.wireless.share.recognizer;

import android.content.Context;
import app.share5.ClipboardUtil;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * Clears the clipboard through the context of the recognition that found the token.
 */
public final class ClearCacheRunnable implements Runnable {
   private static transient ISurgeon $surgeonFlag;
   public final Context context;

   public ClearCacheRunnable(Context context) {
      this.context = context;
   }

   @Override
   public final void run() {
      ISurgeon surgeon = $surgeonFlag;
      // When id "1" is supported, the dispatched call replaces the whole body, so this code does
      // not clear the clipboard.
      if(InstrumentAPI.support(surgeon, "1")) {
         surgeon.surgeon$dispatch("1", new Object[]{this});
      } else {
         ClipboardUtil.clearClipboard(this.context);
      }

   }
}
