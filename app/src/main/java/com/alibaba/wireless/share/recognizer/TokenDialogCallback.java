/*
 * Callback that ZhiTokenRecognizer.handleZhiToken passes to ShareTokenApi.parseSharetoken. It
 * reports the request end to TelmeLin as success or failure, depending on whether data arrived.
 * Unless the source is "myali", it logs an exposure event named with the source and shows the
 * recommendation in the stored context.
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

public final class TokenDialogCallback extends SessionRetryCallback {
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
         // Only a source exactly equal to "myali" is skipped; a null or empty source still leads
         // to the dialog.
         if(TextUtils.isEmpty(source) || !source.equals("myali")) {
            HashMap map = new HashMap();
            String originUrl = data.getOriginUrl();
            map.put("originUrl", originUrl);
            // The origin URL goes into the event map as is and may be null. The event name gets
            // the source appended; for example, source "abc" ends in "_abc".
            DataTrack.getInstance().viewExpose("Page_ShareTokenRecDialog", "alicode_rec_show_1688_android_" + data.getSource(), 0L, map);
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

   public TokenDialogCallback(Context context) {
      this.context = context;
   }
}
