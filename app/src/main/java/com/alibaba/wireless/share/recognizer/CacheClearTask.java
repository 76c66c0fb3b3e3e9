/*
 * Runnable that clears the clipboard for the context it was built with;
 * ZhiTokenRecognizer.handleZhiToken posts one to a handler before starting a token parse.
 */
package com.alibaba.wireless.share.recognizer;

import android.content.Context;

import app.share5.ClipboardUtil;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class CacheClearTask implements Runnable {
   private static transient ISurgeon $surgeonFlag;
   public final Context context;

   @Override
   public final void run() {
      ISurgeon surgeon = $surgeonFlag;
      // When the static hook is set and supports id "1", the task is handed to it and the local
      // clear is skipped.
      if(InstrumentAPI.support(surgeon, "1")) {
         surgeon.surgeon$dispatch("1", new Object[]{this});
      } else {
         ClipboardUtil.clearClipboard(this.context);
      }

   }

   public CacheClearTask(Context context) {
      this.context = context;
   }
}
