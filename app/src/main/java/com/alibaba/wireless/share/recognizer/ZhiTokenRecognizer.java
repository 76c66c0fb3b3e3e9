/*
 * Finds share tokens in clipboard text and starts server parsing of them. recognize works
 * synchronously on the cached clip text. A stored token is treated as handled without a request.
 * Otherwise it extracts a token of the configured length, clears the clipboard and starts the
 * parse with TokenRecDialogCallback. recognizeRx zips token extraction with the stored-token
 * check, both run on io threads, and hands tokens that are not stored to handleZhiToken.
 * handleZhiToken reports the start, posts a CacheClearTask and parses with TokenDialogCallback.
 */
package com.alibaba.wireless.share.recognizer;

import android.content.Context;
import android.text.TextUtils;

import app.share.token.ShareConfig;
import app.share.token.ShareTokenHelper;
import app.share.token.TokenPrefs;
import share.token.ShareTokenApi;
import app.share5.ClipboardUtil;
import app.telmelin.TelmeLin;
import clipboard.ClipboardCache;
import logging.GlobalFlags;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

public final class ZhiTokenRecognizer implements ITokenRecognizer {
   private static transient ISurgeon $surgeonFlag;

   @Override
   public final Observable<Boolean> recognizeRx(final Context context, final String text) {
      ISurgeon surgeon = $surgeonFlag;
      // zip pairs the single item of each source, so the BiFunction runs once with the extracted
      // token and the stored flag for the same text.
      return InstrumentAPI.support(surgeon, "2")?(Observable)surgeon.surgeon$dispatch("2", new Object[]{this, context, text}):Observable.zip(Observable.just(text).observeOn(Schedulers.io()).map(new TokenExtractMapper()), Observable.just(text).observeOn(Schedulers.io()).map(new TokenValidMapper()), new BiFunction() {
         private static transient ISurgeon $surgeonFlag;

         @Override
         public Object apply(Object o, Object o1) throws Exception {
            String token = (String)o;
            Boolean isOwnToken = (Boolean)o1;
            ISurgeon innerSurgeon = $surgeonFlag;
            Boolean handled;
            if(InstrumentAPI.support(innerSurgeon, "1")) {
               handled = (Boolean)innerSurgeon.surgeon$dispatch("1", new Object[]{this, token, isOwnToken});
            } else if(isOwnToken.booleanValue()) {
               handled = Boolean.valueOf(false);
            } else {
               handled = Boolean.valueOf(ZhiTokenRecognizer.handleZhiToken(ZhiTokenRecognizer.this, context, token));
            }

            return handled;
         }
      }).subscribeOn(Schedulers.io());
   }

   public static boolean handleZhiToken(ZhiTokenRecognizer recognizer, Context context, String token) {
      ISurgeon surgeon = $surgeonFlag;
      boolean handled;
      if(InstrumentAPI.support(surgeon, "3")) {
         handled = ((Boolean)surgeon.surgeon$dispatch("3", new Object[]{recognizer, context, token})).booleanValue();
      } else if(!TextUtils.isEmpty(token)) {
         TelmeLin.getInstance().reportShareRequestStart("zhiToken", token);
         // Clearing is posted to the handler rather than done inline, so it may run after the
         // parse request has started; recognize clears directly instead.
         Handler_.getHandler().post(new CacheClearTask(context));
         ShareTokenApi.parseSharetoken(token, new TokenDialogCallback(context));
         handled = true;
      } else {
         handled = false;
      }

      return handled;
   }

   @Override
   public final boolean recognize(Context context) {
      ISurgeon surgeon = $surgeonFlag;
      boolean handled;
      if(!InstrumentAPI.support(surgeon, "1")) {
         String clipText = ClipboardCache.getInstance().readClipText(context);
         TokenPrefs.getBoolean2(AppUtil.getApplication(), "isShowMyToken");
         // The clip holds the user's own stored token. It counts as handled so no parse is
         // started, and the toast appears only in debuggable builds.
         if(ShareTokenHelper.isStoredToken(clipText)) {
            if(GlobalFlags.isDebuggable()) {
               String message = "不识别自己分享的口令";
               boolean longDuration = false;
               ToastUtils.showToastSafe(0, message, longDuration);
            }

            handled = true;
         } else {
            // Uses the single configured token length, while recognizeRx's TokenExtractMapper
            // tries the list of valid lengths.
            String token = ShareTokenHelper.extractToken(ShareConfig.getTokenLength(), clipText);
            if(!TextUtils.isEmpty(token)) {
               // The clipboard is cleared before the request is started, so the same text is not
               // read again on the next pass.
               ClipboardUtil.clearClipboard(context);
               TelmeLin.getInstance().reportShareRequestStart("zhiToken", token);
               ShareTokenApi.parseSharetoken(token, new TokenRecDialogCallback(context));
               handled = true;
            } else {
               handled = false;
            }
         }
      } else {
         handled = ((Boolean)surgeon.surgeon$dispatch("1", new Object[]{this, context})).booleanValue();
      }

      return handled;
   }
}
