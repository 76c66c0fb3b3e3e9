/*
 * RxJava map step that turns text into a Boolean that says whether ShareTokenHelper holds it as a
 * stored token. ZhiTokenRecognizer zips its result with TokenExtractMapper's.
 */
package com.alibaba.wireless.share.recognizer;

import app.share.token.ShareTokenHelper;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import io.reactivex.functions.Function;

public final class TokenValidMapper implements Function {
   private static transient ISurgeon $surgeonFlag;

   @Override
   public final Object apply(Object o) throws Exception {
      String text = (String)o;
      ISurgeon surgeon = $surgeonFlag;
      Boolean stored;
      if(InstrumentAPI.support(surgeon, "1")) {
         // The hook's reply is returned as is; a null here would end an RxJava 2 stream with an
         // error.
         stored = (Boolean)surgeon.surgeon$dispatch("1", new Object[]{this, text});
      } else {
         stored = Boolean.valueOf(ShareTokenHelper.isStoredToken(text));
      }

      return stored;
   }
}
