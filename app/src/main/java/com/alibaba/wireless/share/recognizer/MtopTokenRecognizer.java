/*
 * Recognizes a share code in copied text by having the server parse it and then showing a
 * recommendation. recognizeRx checks on an io thread whether the text is a stored token.
 * FallbackFlatMapper ends the chain with false for stored tokens; otherwise it subscribes to a
 * branch that calls requestParsedToken. That branch then moves to the main thread, where
 * ParseResultMapper clears the clipboard and shows the result. recognize returns false unless the
 * static hook supports id "1".
 */
package com.alibaba.wireless.share.recognizer;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.NetClient;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.share.mtop.LinkRecognizeRequest;
import com.alibaba.wireless.share.mtop.MtopAlibabaChinaActivitySharetokenParseResponse;
import com.alibaba.wireless.share.mtop.MtopAlibabaChinaActivitySharetokenParseResponseData;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.regex.Pattern;

public final class MtopTokenRecognizer implements ITokenRecognizer {
   private static transient ISurgeon $surgeonFlag;

   @Override
   public final boolean recognize(Context context) {
      ISurgeon surgeon = $surgeonFlag;
      return InstrumentAPI.support(surgeon, "1")?((Boolean)surgeon.surgeon$dispatch("1", new Object[]{this, context})).booleanValue():false;
   }

   @Override
   public final Observable<Boolean> recognizeRx(final Context context, final String copiedText) {
      ISurgeon surgeon = $surgeonFlag;
      // The fallback branch is assembled eagerly, but it only runs when FallbackFlatMapper
      // subscribes to it. defaultIfEmpty turns a missing parse result into a single false.
      return InstrumentAPI.support(surgeon, "2")?(Observable)surgeon.surgeon$dispatch("2", new Object[]{this, context, copiedText}):Observable.just(copiedText).observeOn(Schedulers.io()).map(new TokenCheckMapper()).observeOn(Schedulers.io()).flatMap(new FallbackFlatMapper(Observable.just(copiedText).observeOn(Schedulers.io()).flatMap(new Function() {
         private static transient ISurgeon $surgeonFlag;

         @Override
         public final Object apply(Object o) throws Exception {
            String text = (String)o;
            ISurgeon innerSurgeon = $surgeonFlag;
            if(InstrumentAPI.support(innerSurgeon, "1")) {
               return (Observable)innerSurgeon.surgeon$dispatch("1", new Object[]{this, text});
            } else {
               // Passes the captured copiedText. It equals text here because this branch starts
               // from Observable.just(copiedText).
               MtopAlibabaChinaActivitySharetokenParseResponseData data = MtopTokenRecognizer.requestParsedToken(MtopTokenRecognizer.this, copiedText);
               // RxJava 2 does not allow null items, so a null parse result becomes an empty
               // Observable that defaultIfEmpty later replaces.
               return data == null?Observable.empty():Observable.just(data);
            }
         }
      }).observeOn(AndroidSchedulers.mainThread()).map(new ParseResultMapper(context)).defaultIfEmpty(Boolean.valueOf(false))));
   }

   /**
    * Performs NetClient.syncConnect2 on the calling thread; recognizeRx runs it on an io
    * scheduler. Returns the response data, or null when the text is not a code, the call fails or
    * the response is null.
    */
   public static MtopAlibabaChinaActivitySharetokenParseResponseData requestParsedToken(MtopTokenRecognizer recognizer, String copiedText) {
      ISurgeon surgeon = $surgeonFlag;
      if(InstrumentAPI.support(surgeon, "3")) {
         return (MtopAlibabaChinaActivitySharetokenParseResponseData)surgeon.surgeon$dispatch("3", new Object[]{recognizer, copiedText});
      }
      LinkRecognizeRequest request = new LinkRecognizeRequest();
      // Pattern.matches needs the whole string to match. "AB1234" is sent, while "ab1234",
      // "AB12345" or a code with other text around it returns null without a request. A null text
      // throws.
      if(Pattern.matches("[A-Z]{2}[0-9]{4}", copiedText)) {
         request.copiedText = copiedText;
         NetResult result = NetClient.getInstance().syncConnect2(MtopAlibabaChinaActivitySharetokenParseResponse.class, request);
         // A null result and an unsuccessful API result both fall through to the null return.
         if(result != null && result.isApiSuccess()) {
            MtopAlibabaChinaActivitySharetokenParseResponse response = (MtopAlibabaChinaActivitySharetokenParseResponse)result.data;
            if(response != null) {
               return response.getData();
            }
         }
      }
      return null;
   }
}
