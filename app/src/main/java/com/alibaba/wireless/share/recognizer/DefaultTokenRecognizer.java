/*
 * Placeholder recognizer: recognize returns false and recognizeRx emits a single false and
 * completes. Either result comes from the static hook instead when it supports id "1" or id "2".
 */
package com.alibaba.wireless.share.recognizer;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import io.reactivex.Observable;

public final class DefaultTokenRecognizer implements ITokenRecognizer {
   private static transient ISurgeon $surgeonFlag;

   @Override
   public final boolean recognize(Context context) {
      ISurgeon surgeon = $surgeonFlag;
      // The hook's reply is cast and unboxed, so it must be a non-null Boolean, or a
      // NullPointerException is thrown.
      return InstrumentAPI.support(surgeon, "1")?((Boolean)surgeon.surgeon$dispatch("1", new Object[]{this, context})).booleanValue():false;
   }

   @Override
   public final Observable<Boolean> recognizeRx(Context context, String text) {
      ISurgeon surgeon = $surgeonFlag;
      if(InstrumentAPI.support(surgeon, "2")) {
         Observable result = (Observable)surgeon.surgeon$dispatch("2", new Object[]{this, context, text});
         return result;
      } else {
         return Observable.just(Boolean.valueOf(false));
      }
   }
}
