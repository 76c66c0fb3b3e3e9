/*
 * Applies the app's language to a Context. getLocale builds a language-only Locale from
 * GlobalLocaleConfig.getLanguageCode, and applyLocale installs it. On API 24 and later it does
 * this through a new configuration context; on earlier versions it updates the context's resources
 * in place. Callers must use the Context that applyLocale returns.
 */
package app.locale;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.Locale;

public final class LocaleUtils {
   private static transient ISurgeon $surgeonFlag;

   @NonNull
   public static Locale getLocale() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "4")) {
         return (Locale)surgeon.surgeon$dispatch("4", new Object[0]);
      } else {
         String language;
         surgeon = $surgeonFlag;
         if (InstrumentAPI.support(surgeon, "5")) {
            language = (String)surgeon.surgeon$dispatch("5", new Object[0]);
         } else {
            language = GlobalLocaleConfig.getLanguageCode();
         }

         // Only the language is set, so the region part is empty; with the fixed "zh" code this is
         // Locale("zh"), not a zh-CN locale.
         return new Locale(language);
      }
   }

   public static Context applyLocale(Context context) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1")) {
         return (Context)surgeon.surgeon$dispatch("1", new Object[]{context});
      } else {
         if (Build.VERSION.SDK_INT >= 24) {
            surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
               context = (Context)surgeon.surgeon$dispatch("3", new Object[]{context});
            } else {
               Locale locale = getLocale();
               Configuration configuration = context.getResources().getConfiguration();
               configuration.setLocale(locale);
               // A single-entry LocaleList leaves no fallback locales from the system list.
               configuration.setLocales(new LocaleList(new Locale[]{locale}));

               // The returned Context is a new one built from the changed configuration, not the
               // argument.
               context = context.createConfigurationContext(configuration);
            }
         } else {
            surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
               context = (Context)surgeon.surgeon$dispatch("2", new Object[]{context});
            } else {
               Resources resources = context.getResources();
               DisplayMetrics displayMetrics = resources.getDisplayMetrics();
               Configuration configuration = resources.getConfiguration();
               configuration.setLocale(getLocale());
               // Before API 24 the resources are updated in place and the same context object is
               // returned.
               resources.updateConfiguration(configuration, displayMetrics);
            }
         }

         return context;
      }
   }
}
