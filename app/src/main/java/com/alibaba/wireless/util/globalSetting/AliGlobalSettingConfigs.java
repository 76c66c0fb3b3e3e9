/*
 * Reports a fixed region "CN", language "zh" and matching display names regardless of the device's
 * locale, while recording the real system locale once. The first getRegionCode or getLanguageCode
 * call in a process sets a static flag and runs a tracking step. That step stores the system
 * country or language in the private SharedPreferences file "AliGlobalSettingConfigs", and only
 * when that key was still empty does it post a tracking event 2 seconds later. The static flags
 * limit tracking to once per process per getter, and the stored value limits the event to runs
 * where nothing non-empty was saved before. Each method first checks InstrumentAPI.support on
 * $surgeonFlag with its id and, when true, uses surgeon$dispatch instead of its body.
 */
package com.alibaba.wireless.util.globalSetting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.tao.log.TLog;

import java.util.HashMap;
import java.util.Map;

public class AliGlobalSettingConfigs {
    private static transient ISurgeon $surgeonFlag;
    private static final String SCENE = "AliGlobalSettingConfigs";

    /**
     * Set on the first getter call and never cleared, so tracking repeats only after a process
     * restart.
     */
    private static boolean isGetLanguageCode = false;
    private static boolean isGetRegionCode = false;

    public static String getRegionCode() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (java.lang.String)
                    iSurgeon.surgeon$dispatch("1", new Object[]{});
        }

        if (isGetRegionCode) {
            return "CN";
        }

        // The flag is set before tracking runs, so if tracking throws it is not retried in this
        // process and later calls still return "CN".
        isGetRegionCode = true;
        dataTrackRegionCode();

        return "CN";
    }

    public static String getLanguageCode() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (java.lang.String)
                    iSurgeon.surgeon$dispatch("2", new Object[]{});
        }

        if (isGetLanguageCode) {
            return "zh";
        }

        isGetLanguageCode = true;
        dataTrackLanguage();

        return "zh";
    }

    private static SharedPreferences getSharedPreferences() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            return (android.content.SharedPreferences)
                    iSurgeon.surgeon$dispatch("7", new Object[]{});
        }

        // Shares one private preferences file for both stored codes.
        return AppUtil.getApplication()
                .getSharedPreferences("AliGlobalSettingConfigs", Context.MODE_PRIVATE);
    }

    private static void setSharedPreferences(String key, String value) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{key, value});
            return;
        }

        SharedPreferences sharedPreferences = getSharedPreferences();
        if (sharedPreferences == null) {
            return;
        }
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(key, value);
        // apply writes to disk asynchronously, but the in-memory value is visible at once to the
        // getString checks in the tracking methods.
        edit.apply();
    }

    private static String getSysCountryCode() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            return (java.lang.String)
                    iSurgeon.surgeon$dispatch("9", new Object[]{});
        }

        String country = "";
        try {
            // On API 24 and later the first entry of the LocaleList, the user's top preferred
            // locale, is used; older versions read the single configuration locale.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                country = AppUtil.getApplication().getResources().getConfiguration().getLocales().get(0).getCountry();
            } else {
                country = AppUtil.getApplication().getResources().getConfiguration().locale.getCountry();
            }
        } catch (Exception e) {
            // On an exception country is still "", which is logged and returned.
            TLog.logi(SCENE, "getCountryCode: exception", country);
        }
        TLog.logi(SCENE, "getCountryCode: ", country);
        // Locale.getCountry gives a code such as "CN", or "" when the locale has no country.
        return country;
    }

    private static String getSysCountryLanguage() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            return (java.lang.String)
                    iSurgeon.surgeon$dispatch("10", new Object[]{});
        }

        String language = "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                language = AppUtil.getApplication().getResources().getConfiguration().getLocales().get(0).getLanguage();
            } else {
                language = AppUtil.getApplication().getResources().getConfiguration().locale.getLanguage();
            }
        } catch (Exception e) {
            TLog.logi(SCENE, "getLanguageCode: exception", language);
        }
        TLog.logi(SCENE, "getLanguageCode: ", language);
        return language;
    }

    private static void dataTrackRegionCode() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            iSurgeon.surgeon$dispatch("11", new Object[]{});
            return;
        }

        String systemRegionCode = getSharedPreferences().getString("systemRegionCode", "");
        // A non-empty stored code means an earlier run already recorded and tracked it.
        if (!TextUtils.isEmpty(systemRegionCode)) {
            return;
        }
        // If the system country is "", "" is stored, so the next process finds the key empty and
        // records and tracks again.
        setSharedPreferences("systemRegionCode", getSysCountryCode());

        // 全球化 - 方便获取每个机器对应的国家信息
        final Map<String, String> args = new HashMap<String, String>();
        // The country is read again here rather than reusing the value just stored.
        args.put("systemRegionCode", getSysCountryCode());
        // The event is sent 2 * 1000 ms = 2 seconds after posting, with the final args map
        // captured by the Runnable.
        Handler_.getInstance().postDelayed(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }

                // Sends event "init_regioncode" with an empty first argument and the system region
                // as its only parameter.
                DataTrack.getInstance().customEvent("", "init_regioncode", args);
            }
        }, 2 * 1000);

    }

    private static void dataTrackLanguage() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            iSurgeon.surgeon$dispatch("12", new Object[]{});
            return;
        }

        // Mirrors the region path for the language: a stored non-empty "systemLanguageCode" ends
        // tracking here.
        String systemLanguageCode = getSharedPreferences().getString("systemLanguageCode", "");
        if (!TextUtils.isEmpty(systemLanguageCode)) {
            return;
        }
        setSharedPreferences("systemLanguageCode", getSysCountryLanguage());

        // 全球化 - 方便获取每个机器对应的语言信息
        final Map<String, String> args = new HashMap<String, String>();
        args.put("systemLanguageCode", getSysCountryLanguage());
        Handler_.getInstance().postDelayed(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }

                // Sends event "init_languagecode" 2 seconds after posting, with the system
                // language as its only parameter.
                DataTrack.getInstance().customEvent("", "init_languagecode", args);
            }
        }, 2 * 1000);
    }


    public static String getLanguageName() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            return (java.lang.String)
                    iSurgeon.surgeon$dispatch("6", new Object[]{});
        }

        // Fixed display name matching the "zh" code returned by getLanguageCode.
        return "简体中文";
    }

    public static String getRegionName() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return (java.lang.String)
                    iSurgeon.surgeon$dispatch("5", new Object[]{});
        }

        // Fixed display name matching the "CN" code returned by getRegionCode.
        return "中国大陆";
    }

    public static void setLanguageCode(String code) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{code});
            return;
        }

    }

    public static void setRegionCode(String code) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{code});
            return;
        }

    }
}
