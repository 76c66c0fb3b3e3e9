/*
 * Last map step of MtopTokenRecognizer's chain, run on the main thread. For non-null parse data it
 * clears the clipboard, shows the share recommendation and emits true. Null data emits false, and
 * the static hook replaces both cases when it supports id "1".
 */
package com.alibaba.wireless.share.recognizer;

import android.content.Context;

import app.share5.ClipboardUtil;
import app.share.token.ShareTokenHelper;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.share.mtop.MtopAlibabaChinaActivitySharetokenParseResponseData;

import io.reactivex.functions.Function;

public final class ParseResultMapper implements Function {
   private static transient ISurgeon $surgeonFlag;
   /**
    * Used both to clear the clipboard and to host the recommendation, so it has to outlive the
    * network request.
    */
   public final Context context;

   @Override
   public Object apply(Object o) throws Exception {
      MtopAlibabaChinaActivitySharetokenParseResponseData data = (MtopAlibabaChinaActivitySharetokenParseResponseData)o;
      ISurgeon surgeon = $surgeonFlag;
      Boolean shown;
      if(InstrumentAPI.support(surgeon, "1")) {
         shown = (Boolean)surgeon.surgeon$dispatch("1", new Object[]{this, data});
      } else if(data == null) {
         shown = Boolean.valueOf(false);
      } else {
         Context context = this.context;
         // The clipboard is cleared before the recommendation is shown, and only when there is
         // data to show.
         ClipboardUtil.clearClipboard(context);
         ShareTokenHelper.showShareRecommendation(context, data);
         shown = Boolean.valueOf(true);
      }

      return shown;
   }

   public ParseResultMapper(Context context) {
      this.context = context;
   }
}
