/*
 * Callback for a token validity reply. Non-null data is reported to TelmeLin as a successful
 * request end and logged as a click event keyed by "ali_token". When the source is not "myali" and
 * status is true, the reply's display fields are copied into a CardInfo and shown as a token card
 * for the stored token. A null reply only reports failure.
 */
package com.alibaba.wireless.share.recognizer;

import android.content.Context;
import android.text.TextUtils;

import app.share.token.SessionRetryCallback;
import app.share.token.ShareTokenHelper;
import models.CardInfo;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.share.mtop.SharetokenValidResponseData;
import com.alibaba.wireless.ut.UTLog;

import java.util.HashMap;

import app.telmelin.TelmeLin;
import mtopsdk.mtop.domain.IMTOPDataObject;

public final class TokenValidCallback extends SessionRetryCallback {
   private static transient ISurgeon $surgeonFlag;
   /**
    * The token this validity check was made for; it is logged and passed to the card, while the
    * reply itself carries no token.
    */
   public final String token;
   public final Context context;

   @Override
   public final void onUIDataArrive(Object tag, IMTOPDataObject object) {
      SharetokenValidResponseData data = (SharetokenValidResponseData)object;
      ISurgeon surgeon = $surgeonFlag;
      if(InstrumentAPI.support(surgeon, "1")) {
         surgeon.surgeon$dispatch("1", new Object[]{this, tag, data});
      } else if(data != null) {
         TelmeLin.getInstance().reportShareRequestEnd(true);
         HashMap map = new HashMap();
         String token = this.token;
         map.put("ali_token", token);
         // Logged before the source and status checks, so "myali" replies and invalid tokens are
         // also recorded.
         UTLog.pageButtonClickExt("alicode_rec_show_1688_android_", map);
         String source = data.source;
         if(TextUtils.isEmpty(source) || !source.equals("myali")) {
            // A false status shows no card but has already been reported as a success above.
            if(data.status) {
               // Only these six fields are copied; any other CardInfo fields stay at their
               // defaults.
               CardInfo card = new CardInfo();
               card.source = data.source;
               card.rightBtnLink = data.rightBtnLink;
               card.rightBtnText = data.rightBtnText;
               card.leftBtnText = data.leftBtnText;
               card.content = data.content;
               card.iconLink = data.iconLink;
               ShareTokenHelper.showTokenCard(this.context, token, card);
            }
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

   public TokenValidCallback(Context context, String token) {
      this.token = token;
      this.context = context;
   }
}
