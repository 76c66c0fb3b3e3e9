/*
 * Reads and clears login details kept in the "cbuLoginSP" shared preferences, opened through the
 * activity returned by ApmFacade.getTopActivity. clearLoginCache overwrites loginType and
 * loginSource with empty strings rather than removing them. getLoginCacheValue treats an empty
 * value as unset; for loginSource it then falls back to LoginState's loginFrom and after that to
 * DeviceInfoProvider's default source.
 */
package com.alibaba.wireless.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.application.common.ApmFacade;

import app.login.core.DeviceInfoProvider;
import app.login.core.LoginState;

public final class LoginCacheUtils {
   private static transient ISurgeon $surgeonFlag;

   public static void clearLoginCache() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1")) {
         surgeon.surgeon$dispatch("1", new Object[0]);
         return;
      }
      // If getTopActivity returns null, this line throws before the prefs null check is reached.
      SharedPreferences prefs = ApmFacade.getTopActivity().getSharedPreferences("cbuLoginSP", Context.MODE_PRIVATE);
      if (prefs != null) {
         SharedPreferences.Editor editor = prefs.edit();
         editor.putString("loginType", "");
         editor.putString("loginSource", "");
         // apply updates the in-memory copy at once and writes to disk in the background, so a
         // read right after clearing already sees the empty strings.
         editor.apply();
      }

   }

   public static String getLoginCacheValue(String key) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "2")) {
         return (String) surgeon.surgeon$dispatch("2", new Object[]{key});
      }
      SharedPreferences prefs = ApmFacade.getTopActivity().getSharedPreferences("cbuLoginSP", Context.MODE_PRIVATE);
      String result = "";
      String stored;
      if (prefs != null) {
         stored = prefs.getString(key, "");
      } else {
         stored = "";
      }

      String value = stored;
      // Example: loginSource stored as "" and loginFrom empty give getDefaultSource(); a non-empty
      // loginFrom is used before that default.
      if ("loginSource".equals(key)) {
         value = stored;
         if (TextUtils.isEmpty(stored)) {
            if (TextUtils.isEmpty(LoginState.getInstance().loginFrom)) {
               value = DeviceInfoProvider.getInstance().getDefaultSource();
            } else {
               value = LoginState.getInstance().loginFrom;
            }
         }
      }

      // Any key whose resolved value is null or empty comes back as "", never null.
      if (!TextUtils.isEmpty(value)) {
         result = value;
      }

      return result;
   }
}
