/*
 * Applies the host app's language to an Activity. The language comes from RVEnvironmentService as
 * a "language_COUNTRY" string. The manager is a lazily created singleton that holds no state. On
 * API 24 and later it sets an override configuration on the activity; on older versions it updates
 * the activity's resources configuration in place.
 */
package com.alibaba.triver.kit.api.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.wireless.belrevia.Dog;

import java.util.Locale;

public class TRLanguageManager {

    /**
     * Created on first use by getInstance with double-checked locking.
     */
    private static TRLanguageManager mInstance;

    static {
        Dog.watch(3, "com.taobao.android:triver_kit_api");
    }

    private TRLanguageManager() {
    }

    public static TRLanguageManager getInstance() {
        if (mInstance == null) {
            synchronized (TRLanguageManager.class) {
                if (mInstance == null) {
                    mInstance = new TRLanguageManager();
                }
            }
        }
        return mInstance;
    }

    public void reset() {
    }

    private Locale getAppLanguageLocale() {
        RVEnvironmentService environmentService = RVProxy.get(RVEnvironmentService.class);
        String lang = environmentService.getAppLanguage();
        if (!TextUtils.isEmpty(lang)) {
            Locale locale;
            // Expects exactly one underscore, for example "zh_CN" gives Locale("zh", "CN"). A
            // value without an underscore throws ArrayIndexOutOfBoundsException, which
            // updateLanguage catches and logs.
            String[] locals = lang.split("_");
            locale = new Locale(locals[0], locals[1]);
            return locale;
        }
        return null;
    }

    public void updateLanguage(Activity activity) {
        try {
            Locale locale = getInstance().getAppLanguageLocale();
            Configuration conf = new Configuration();
            if (Build.VERSION.SDK_INT >= 24) {
                conf.setLocale(locale);
                LocaleList localeList = new LocaleList(locale);
                LocaleList.setDefault(localeList);
                conf.setLocales(localeList);
                if (Build.VERSION.SDK_INT >= 17) {
                    conf.setLayoutDirection(null);
                }
                // applyOverrideConfiguration throws IllegalStateException once the activity's
                // resources have been used. The caller must therefore run this early in the
                // activity's setup, or the failure is only logged.
                activity.applyOverrideConfiguration(conf);
            } else {
                // Copies the current configuration first, so only the locale changes when it is
                // written back.
                conf.setTo(activity.getResources().getConfiguration());
                conf.locale = locale;
                DisplayMetrics dm = activity.getResources().getDisplayMetrics();
                activity.getResources().updateConfiguration(conf, dm);
            }
        } catch (Exception e) {
            // Failures are only logged, and the activity keeps its previous language.
            RVLogger.w(Log.getStackTraceString(e));
        }
    }


}
