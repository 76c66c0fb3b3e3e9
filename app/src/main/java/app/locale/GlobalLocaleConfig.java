/*
 * Supplies the app's language, region and currency codes and, on first use, records the device's
 * system language and region. getLanguageCode and getRegionCode return fixed values. On its first
 * call, each one reads the system locale through fetchLanguageCode or fetchRegionCode. If nothing
 * is stored yet, it stores that code in private preferences through saveSetting and schedules a
 * reporter two seconds later. getLanguageRegion and getLocale are built only from those two
 * getters.
 */
package app.locale;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.tao.log.TLog;

import android.taobao.windvane.thread.StringUtil;

import java.util.HashMap;
import java.util.Locale;

public final class GlobalLocaleConfig {
   /**
    * Both flags are set before the work they guard, so each getter's recording step runs once per
    * process while its flag stays true, even if saving then fails.
    */
   public static boolean regionChecked;
   public static boolean languageChecked;
   /**
    * Each method first asks InstrumentAPI.support whether this field handles the method's id
    * string; if it does, surgeon$dispatch replaces the whole body and its result is cast to the
    * return type.
    */
   private static transient ISurgeon $surgeonFlag;

   public static String getLanguageCode() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "2")) {
         return (String)surgeon.surgeon$dispatch("2", new Object[0]);
      } else {
         if (!languageChecked) {
            languageChecked = true;
            surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "13")) {
               surgeon.surgeon$dispatch("13", new Object[0]);
            } else if (TextUtils.isEmpty(getPreferences().getString("systemLanguageCode", ""))) {
               saveSetting("systemLanguageCode", fetchLanguageCode());
               HashMap params = new HashMap();
               // fetchLanguageCode is read a second time for the report rather than reusing the
               // value just saved.
               params.put("systemLanguageCode", fetchLanguageCode());
               // The report goes to the default handler with a 2000 ms delay; the getter returns
               // without waiting for it.
               Handler_.defaultHandler().postDelayed(new LanguageCodeReporter(params), 2000L);
            }
         }

         // The returned code is fixed at "zh"; the system language is only stored and reported,
         // not returned.
         return "zh";
      }
   }

   /** The language and region codes joined as a language tag, e.g. "zh-CN". */
   public static String getLanguageRegion() {
      return getLanguageCode() + "-" + getRegionCode();
   }

   /** The locale of the language and region codes. */
   public static Locale getLocale() {
      return new Locale(getLanguageCode(), getRegionCode());
   }

   public static String getRegionCode() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1")) {
         return (String)surgeon.surgeon$dispatch("1", new Object[0]);
      } else {
         if (!regionChecked) {
            // Same once-per-process pattern as getLanguageCode, using the "systemRegionCode" key
            // and RegionCodeReporter.
            regionChecked = true;
            surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "11")) {
               surgeon.surgeon$dispatch("11", new Object[0]);
            } else if (TextUtils.isEmpty(getPreferences().getString("systemRegionCode", ""))) {
               saveSetting("systemRegionCode", fetchRegionCode());
               HashMap params = new HashMap();
               params.put("systemRegionCode", fetchRegionCode());
               Handler_.defaultHandler().postDelayed(new RegionCodeReporter(params), 2000L);
            }
         }

         // Fixed at "CN", so with getLanguageCode the locale getters give zh and CN unless
         // dispatch overrides either getter.
         return "CN";
      }
   }

   public static SharedPreferences getPreferences() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "7")) {
         return (SharedPreferences)surgeon.surgeon$dispatch("7", new Object[0]);
      } else {
         // The preferences are looked up from AppUtil's application on every call, so the
         // application must already be set.
         return AppUtil.getApplication().getSharedPreferences("AliGlobalSettingConfigs", Context.MODE_PRIVATE);
      }
   }

   public static String fetchRegionCode() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "9")) {
         return (String)surgeon.surgeon$dispatch("9", new Object[0]);
      } else {
         String country;
         try {
            // From API 24 the first entry of the configuration's locale list is used; older
            // versions read the single locale field.
            if (Build.VERSION.SDK_INT >= 24) {
               country = AppUtil.getApplication().getResources().getConfiguration().getLocales().get(0).getCountry();
            } else {
               country = AppUtil.getApplication().getResources().getConfiguration().locale.getCountry();
            }
         } catch (Exception e) {
            TLog.logi("AliGlobalSettingConfigs", "getCountryCode: exception", "");
            country = "";
         }

         TLog.logi("AliGlobalSettingConfigs", "getCountryCode: ", country);
         return country;
      }
   }

   public static String fetchLanguageCode() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "10")) {
         return (String)surgeon.surgeon$dispatch("10", new Object[0]);
      } else {
         String code;
         try {
            // Mirrors fetchRegionCode but returns the language part, with "" on any exception.
            if (Build.VERSION.SDK_INT >= 24) {
               code = AppUtil.getApplication().getResources().getConfiguration().getLocales().get(0).getLanguage();
            } else {
               code = AppUtil.getApplication().getResources().getConfiguration().locale.getLanguage();
            }
         } catch (Exception e) {
            TLog.logi("AliGlobalSettingConfigs", "getLanguageCode: exception", "");
            code = "";
         }
         TLog.logi("AliGlobalSettingConfigs", "getLanguageCode: ", code);
         return code;
      }
   }

   public static void saveSetting(String key, String value) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "8")) {
         surgeon.surgeon$dispatch("8", new Object[]{key, value});
      } else {
         SharedPreferences prefs = getPreferences();
         // A null preferences object makes the save a silent no-op.
         if (prefs == null) {
            return;
         } else {
            StringUtil.putString(prefs, key, value);
         }
      }
   }

   public static String getCurrencyCode() {
      ISurgeon surgeon = $surgeonFlag;
      // Without dispatch the currency is always "CNY".
      return InstrumentAPI.support(surgeon, "12") ? (String)surgeon.surgeon$dispatch("12", new Object[0]) : "CNY";
   }
}
