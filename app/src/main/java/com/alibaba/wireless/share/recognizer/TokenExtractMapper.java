/*
 * RxJava map step that pulls a token out of text. It uses every length in ShareConfig's list of
 * valid token lengths, and ZhiTokenRecognizer zips the result with the stored-token check.
 */
package com.alibaba.wireless.share.recognizer;

import app.share.token.ShareConfig;
import app.share.token.ShareTokenHelper;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import io.reactivex.functions.Function;

public final class TokenExtractMapper implements Function {
   private static transient ISurgeon $surgeonFlag;

   @Override
   public final Object apply(Object o) throws Exception {
      String text = (String)o;
      ISurgeon surgeon = $surgeonFlag;
      String token;
      if(InstrumentAPI.support(surgeon, "1")) {
         token = (String)surgeon.surgeon$dispatch("1", new Object[]{this, text});
      } else {
         // The list of lengths is read on each call, so a change in the config affects the next
         // item.
         token = ShareTokenHelper.findTokenWithLengths(text, ShareConfig.getValidTokenLengths());
      }

      return token;
   }
}
