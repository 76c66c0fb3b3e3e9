/*
 * Builds a Context whose resources use the app's language instead of the device's. The language
 * comes from AliGlobalSettingConfigs.getLanguageCode and is turned into a Locale by getAppLocale.
 * getAttachBaseContext picks the approach by API level. On 24 and later it creates a new
 * configuration context with that locale. Below 24 it rewrites the given context's Resources
 * configuration in place and returns the same context. Each method first checks
 * InstrumentAPI.support on $surgeonFlag with its id and, when true, returns surgeon$dispatch's
 * result instead.
 */
package com.alibaba.wireless.util.globalSetting;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.Locale;

public class LanguageUtils {
    private static transient ISurgeon $surgeonFlag;
    public static Context getAttachBaseContext(Context context) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (android.content.Context)
                    iSurgeon.surgeon$dispatch("1", new Object[]{context});
        }

        // For example, on API 26 a new Context object comes back, while on API 23 the argument
        // itself is returned with its Resources changed.
        if (Build.VERSION.SDK_INT >= 24) {
            return createConfigurationResources(context);
        } else {
            return updateConfiguration(context);
        }
    }

    public static Context updateConfiguration(Context context) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (android.content.Context)
                    iSurgeon.surgeon$dispatch("2", new Object[]{context});
        }

        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        // This changes the Configuration held by these Resources, and updateConfiguration applies
        // it, so every user of the same Resources sees the new locale.
        configuration.setLocale(getAppLocale());
        resources.updateConfiguration(configuration,displayMetrics);
        return context;
    }

    private static Context createConfigurationResources(Context context) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (android.content.Context)
                    iSurgeon.surgeon$dispatch("3", new Object[]{context});
        }

        Locale locale = getAppLocale();
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        // A one-entry LocaleList keeps resource lookup from falling back to the device's other
        // preferred locales.
        configuration.setLocales(new LocaleList(locale));
        return context.createConfigurationContext(configuration);
    }

    public static Locale getAppLocale() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (java.util.Locale)
                    iSurgeon.surgeon$dispatch("4", new Object[]{});
        }

        // The Locale has a language only and no country part.
        return new Locale(getAppLanguageStr());
    }

    public static String getAppLanguageStr() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return (java.lang.String)
                    iSurgeon.surgeon$dispatch("5", new Object[]{});
        }

        // The first call in a process also triggers the system-language tracking in
        // AliGlobalSettingConfigs.
        return AliGlobalSettingConfigs.getLanguageCode();
    }

}
