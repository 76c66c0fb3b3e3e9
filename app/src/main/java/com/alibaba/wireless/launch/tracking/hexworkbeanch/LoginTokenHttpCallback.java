/*
 * Turns the OkHttp result of a login token request into one call to LoginTokenCallback.onResult.
 * The callback gets the "data" string when the JSON body has "success" true. It gets null on a
 * network failure, an empty or unreadable body, a false or missing success flag, or a parse error.
 * Each failure is logged under the tag "HexWorkWebSocketUtils".
 */
package com.alibaba.wireless.launch.tracking.hexworkbeanch;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class LoginTokenHttpCallback implements Callback {
   private static transient ISurgeon $surgeonFlag;
   /**
    * May be null, in which case the outcome is only logged.
    */
   public final HexWorkWebSocketUtils.LoginTokenCallback callback;

   public LoginTokenHttpCallback(HexWorkWebSocketUtils.LoginTokenCallback callback) {
      this.callback = callback;
   }

   @Override
   public final void onFailure(Call call, IOException exception) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1")) {
         surgeon.surgeon$dispatch("1", new Object[]{this, call, exception});
      } else {
         // String concatenation turns a null message into the text "null" rather than throwing.
         Log.e("HexWorkWebSocketUtils", "getLoginToken error: " + exception.getMessage());
         if (this.callback != null) {
            this.callback.onResult((String)null);
         }

      }
   }

   @Override
   public final void onResponse(Call call, Response response) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "2")) {
         surgeon.surgeon$dispatch("2", new Object[]{this, call, response});
      } else {
         String content;
         try {
            // A response without a body gives null here, and the body is read whole as a string.
            ResponseBody responseBody = response.body();
            if (responseBody != null) {
               content = responseBody.string();
            } else {
               content = null;
            }
         } catch (Exception exception) {
            Log.e("HexWorkWebSocketUtils", "getLoginToken read body error: " + exception.getMessage());
            content = null;
         }

         // TextUtils.isEmpty treats null and "" alike, so a missing, empty or unreadable body all
         // end here with a null result.
         if (TextUtils.isEmpty(content)) {
            if (this.callback != null) {
               this.callback.onResult((String)null);
            }
            return;
         }

         try {
            JSONObject json = JSON.parseObject(content);
            // getBooleanValue treats a missing "success" as false, so {"data":"t"} counts as a
            // failure while {"success":true,"data":"t"} delivers "t". A success body without
            // "data" delivers null.
            if (json != null && json.getBooleanValue("success")) {
               if (this.callback != null) {
                  this.callback.onResult(json.getString("data"));
               }
            } else {
               String message;
               if (json != null) {
                  message = json.getString("message");
               } else {
                  // A null parse result has no message to read, so "unknown" is logged instead.
                  message = "unknown";
               }

               Log.e("HexWorkWebSocketUtils", new StringBuilder("getLoginToken fail: ").append(message).toString());
               if (this.callback != null) {
                  this.callback.onResult((String)null);
               }
            }
         } catch (Exception exception) {
            // Malformed JSON ends here, and the callback still gets exactly one null result.
            Log.e("HexWorkWebSocketUtils", "getLoginToken json error: " + exception.getMessage());
            if (this.callback != null) {
               this.callback.onResult((String)null);
            }
         }

      }
   }
}
