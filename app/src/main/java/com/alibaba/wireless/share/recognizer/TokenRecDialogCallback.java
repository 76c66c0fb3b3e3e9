/*
 * Callback that ZhiTokenRecognizer.recognize passes to ShareTokenApi.parseSharetoken. It reports
 * the request end to TelmeLin, and for data whose source is not "myali" it logs an exposure event
 * and shows the recommendation. Progress callbacks only reach the static hook, when it supports id
 * "2".
 */
package com.alibaba.wireless.share.recognizer;

import android.content.Context;
import android.text.TextUtils;

import app.share.token.SessionRetryCallback;
import app.share.token.ShareTokenHelper;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.share.mtop.MtopAlibabaChinaActivitySharetokenParseResponseData;
import com.alibaba.wireless.ut.DataTrack;

import java.util.HashMap;

import app.telmelin.TelmeLin;
import mtopsdk.mtop.domain.IMTOPDataObject;

public final class TokenRecDialogCallback extends SessionRetryCallback {
   private static transient ISurgeon $surgeonFlag;
   public final Context context;

   @Override
   public final void onUIDataArrive(Object tag, IMTOPDataObject object) {
      MtopAlibabaChinaActivitySharetokenParseResponseData data = (MtopAlibabaChinaActivitySharetokenParseResponseData)object;
      ISurgeon surgeon = $surgeonFlag;
      if(InstrumentAPI.support(surgeon, "1")) {
         surgeon.surgeon$dispatch("1", new Object[]{this, tag, data});
      } else if(data != null) {
         TelmeLin.getInstance().reportShareRequestEnd(true);
         String source = data.getSource();
         // A null or empty source passes; only the exact string "myali" suppresses the event and
         // the dialog.
         if(TextUtils.isEmpty(source) || !source.equals("myali")) {
            HashMap map = new HashMap();
            String originUrl = data.getOriginUrl();
            map.put("originUrl", originUrl);
            // Here the event name is the fixed prefix for every source, unlike the source-suffixed
            // name in TokenDialogCallback.
            DataTrack.getInstance().viewExpose("Page_ShareTokenRecDialog", "alicode_rec_show_1688_android_", 0L, map);
            ShareTokenHelper.showShareRecommendation(this.context, data);
         }
      } else {
         TelmeLin.getInstance().reportShareRequestEnd(false);
      }

   }

   @Override
   public final void onUIProgress(Object tag, String stage, int progress, int total) {
      ISurgeon surgeon = $surgeonFlag;
      if(InstrumentAPI.support(surgeon, "2")) {
         surgeon.surgeon$dispatch("2", new Object[]{this, tag, stage, Integer.valueOf(progress), Integer.valueOf(total)});
      }

   }

   public TokenRecDialogCallback(Context context) {
      this.context = context;
   }
}
