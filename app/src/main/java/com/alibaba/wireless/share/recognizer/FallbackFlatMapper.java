/*
 * RxJava flatMap step in MtopTokenRecognizer's chain. When the upstream Boolean is true, meaning
 * the text is a stored token, it emits a single false. Otherwise it switches to the fallback
 * Observable given at construction.
 */
package com.alibaba.wireless.share.recognizer;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public final class FallbackFlatMapper implements Function {
   private static transient ISurgeon $surgeonFlag;
   public final Observable fallback;

   @Override
   public Object apply(Object o) throws Exception {
      Boolean isOwnToken = (Boolean)o;
      ISurgeon surgeon = $surgeonFlag;
      Observable result;
      if(InstrumentAPI.support(surgeon, "1")) {
         result = (Observable)surgeon.surgeon$dispatch("1", new Object[]{this, isOwnToken});
      } else if(Boolean.TRUE.equals(isOwnToken)) {
         result = Observable.just(Boolean.valueOf(false));
      } else {
         result = this.fallback;
      }

      return result;
   }

   public FallbackFlatMapper(Observable fallback) {
      this.fallback = fallback;
   }
}
