/*
 * Receives the result of a clipboard read through ClipboardUtil2, records it on the shared
 * ClipboardCache, then passes it to the caller's listener; when the instrumentation flag supports
 * key "1" the whole call is dispatched there instead.
 */
package clipboard;

import android.text.TextUtils;

import app.share.token.ClipboardListener;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.share.util.ClipboardUtil2;

public final class ClipReadCallback implements ClipboardUtil2.GetClipCallback {
   private static transient ISurgeon $surgeonFlag;
   public final ClipboardCache holder;
   public final ClipboardUtil2.GetClipCallback consumer;

   public ClipReadCallback(ClipboardCache holder, ClipboardListener consumer) {
      this.holder = holder;
      this.consumer = consumer;
   }

   @Override
   public void execute(String text) {
      if (InstrumentAPI.support($surgeonFlag, "1")) {
         $surgeonFlag.surgeon$dispatch("1", new Object[]{this, text});
      } else {
         holder.clipText = text;
         // An empty result still overwrites clipText but leaves the last non-empty cachedText in
         // place.
         if (!TextUtils.isEmpty(holder.clipText)) {
            holder.cachedText = holder.clipText;
         }

         String clip = holder.clipText;
         consumer.execute(clip);
      }
   }
}
