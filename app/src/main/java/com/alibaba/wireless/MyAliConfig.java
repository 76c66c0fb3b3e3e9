/*
 * Supplies configuration to AliConfigDelegate callers: the current server environment, the app key
 * and TTID for it, resource lookups, device and OS details, URL query parsing and a persisted
 * string cache. The environment is shared state in InitDataPre under "env_key" and "env_changed".
 * changeEnv writes both, getENV_KEY reads the stored key only while the flag is set, and isOnline
 * and getAppKey build on getENV_KEY. The resource getters other than getString need
 * AliBaseApplication.getInstance() to be non-null. Every overriding method first offers its call
 * to the $surgeonFlag dispatcher.
 */
package com.alibaba.wireless;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cache.CacheManager;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.taobao.wireless.security.sdk.SecurityGuardManager;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyAliConfig implements AliConfigDelegate {
    /**
     * When InstrumentAPI.support accepts this flag for a method's string id, that method passes
     * this and its arguments to surgeon$dispatch and returns that result instead of running its
     * own body. Each of the ids "1" to "17" belongs to one method here.
     */
    private static transient ISurgeon $surgeonFlag;

    @Override
    public boolean isOnline() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        // Online means environment 0, so a stored key of 1 or 2 set through changeEnv makes this
        // false.
        return getENV_KEY() == 0 ? true : false;
    }

    @Override
    //如果用户自己修改了环境，就使用用户自己的配置
    public int getENV_KEY() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (int) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
        // While env_changed is unset, any stored key is ignored. While it is set, a missing
        // "env_key" falls back to the R.integer.env_key resource. Example: after changeEnv(2) this
        // returns 2, and after setOpenEnivChanged(false) it returns the resource value again.
        int envKey;
        if (isOpenEnivChanged()) {
            envKey = InitDataPre.getInstance().getInt("env_key", getInteger(R.integer.env_key));
        } else {
            envKey = getInteger(R.integer.env_key);
        }
        return envKey;
    }

    @Override
    public boolean isOpenEnivChanged() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return InitDataPre.getInstance().getBoolean("env_changed", false);
    }

    @Override
    public void setOpenEnivChanged(boolean isOpenEnivChanged) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, isOpenEnivChanged});
            return;
        }
        InitDataPre.getInstance().setBoolean("env_changed", isOpenEnivChanged);
        return;
    }


    @Override
    public void changeEnv(int key) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, key});
            return;
        }
        // 0 = online, 1 = pre, 2 = daily
        if (key >= 0 && key <= 2) {
            InitDataPre.getInstance().setInt("env_key", key);
            setOpenEnivChanged(true);
        }
    }

    /**
     * Cached per instance: once non-empty it is returned as is, so an environment change after the
     * first getAppKey call does not change what this instance returns.
     */
    String appkey = null;

    @Override
    public String getAppKey() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (String) $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
        }
        if (TextUtils.isEmpty(appkey)) {
            // Any key other than 1 or 2 uses the online resource, the same as 0.
            switch (getENV_KEY()) {
                case 0:
                    appkey = this.getString(R.string.appkey_online);// 线上
                    break;
                case 1:
                    appkey = this.getString(R.string.appkey_pre);// 预发
                    break;
                case 2:
                    appkey = this.getString(R.string.appkey_daily);// 日常
                    break;
                default:
                    appkey = this.getString(R.string.appkey_online);// 线上
                    break;
            }
        }

        // Reached only when the chosen resource string is empty. The key then comes from
        // SecurityGuardManager's static data store: index 1 for environment 2 and index 0
        // otherwise, so environment 1 takes index 0.
        if (TextUtils.isEmpty(appkey)) {
            if (getENV_KEY() == 2) {
                appkey = SecurityGuardManager.getInstance(AliBaseApplication
                        .getInstance()).getStaticDataStoreComp().getAppKeyByIndex(1);
            } else {
                appkey = SecurityGuardManager.getInstance(AliBaseApplication
                        .getInstance()).getStaticDataStoreComp().getAppKeyByIndex(0);
            }
        }
        return appkey;
    }

    @Override
    public String getString(int resource) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (String) $surgeonFlag.surgeon$dispatch("7", new Object[]{this, resource});
        }
        Application context = AliBaseApplication.getInstance();
        // Without an application instance, the resource id itself is returned as decimal text, so
        // callers get a non-null string rather than an exception.
        if (context == null) {
            return String.valueOf(resource);
        }
        return context.getResources().getString(resource);
    }

    @Override
    public int getInteger(int resource) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (int) $surgeonFlag.surgeon$dispatch("8", new Object[]{this, resource});
        }
        Application context = AliBaseApplication.getInstance();
        return context.getResources().getInteger(resource);
    }

    private int mttidValue;

    /**
     * Looks up the ttid string resource id by reflection on R.string. If the field is missing or
     * inaccessible, the stack trace is printed and mttidValue keeps its default of 0.
     */
    public MyAliConfig() {
        try {
            Class<?> clz = R.string.class;
            Field field = clz.getField("ttid");
            mttidValue = field.getInt(null);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getTTID() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (String) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        }
        // mttidValue is 0 when the constructor's reflection failed, and the check below treats
        // that the same as a negative id.
        int ttid = mttidValue;
        // fall back to the built-in ttid string resource
        if (ttid <= 0) ttid = 2131887918;
        return getString(ttid);
    }

    @Override
    public boolean getBoolean(int resId) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("10", new Object[]{this, resId});
        }
        Application context = AliBaseApplication.getInstance();
        return context.getResources().getBoolean(resId);
    }

    @Override
    public String getOsVersion() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return (String) $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
        }
        return Build.VERSION.getRELEASE();
    }

    @Override
    public String getOsImei() {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            return (String) $surgeonFlag.surgeon$dispatch("12", new Object[]{this});
        }
        // getSystemService runs outside the try, so only failures from the device-id lookup itself
        // are turned into an empty string.
        TelephonyManager telephonyManager = (TelephonyManager) AliBaseApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        String imei;
        // Any Throwable here, errors included, is printed and replaced by "", so an empty result
        // means the id is unknown.
        try {
            imei = com.alibaba.wireless.security.aopsdk.replace.android.telephony.TelephonyManager.getDeviceId(telephonyManager);
        } catch (Throwable e) {
            e.printStackTrace();
            imei = "";
        }
        return imei;
    }

    @Override
    public String getOsImsi() {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            return (String) $surgeonFlag.surgeon$dispatch("13", new Object[]{this});
        }
        TelephonyManager telephonyManager = (TelephonyManager) AliBaseApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        String imsi;
        // Same fallback as getOsImei: any Throwable from the subscriber-id lookup gives an empty
        // string.
        try {
            imsi = com.alibaba.wireless.security.aopsdk.replace.android.telephony.TelephonyManager.getSubscriberId(telephonyManager);
        } catch (Throwable e) {
            e.printStackTrace();
            imsi = "";
        }
        return imsi;
    }

    @Override
    public String getPhoneType() {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            return (String) $surgeonFlag.surgeon$dispatch("14", new Object[]{this});
        }
        return Build.getMODEL();
    }

    @Override
    public HashMap<String, String> parseUrlParams(String url) {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            return (HashMap<String, String>) $surgeonFlag.surgeon$dispatch("15", new Object[]{this, url});
        }
        HashMap<String, String> params = new HashMap<String, String>();
        // Group 2 is the name, taken lazily up to the first '=', and group 3 is the value up to
        // the next '&'. A run of '&' counts as one separator.
        Pattern p = Pattern.compile("(\\?|&+)(.+?)=([^&]*)");
        Matcher m = p.matcher(url);
        // Example: "a?x=1&&y=&x=3" yields x=3 and y="", because later duplicates overwrite earlier
        // ones. Values are not URL-decoded, and a trailing #fragment stays in the last value.
        while (m.find()) {
            params.put(m.group(2), m.group(3));
        }
        return params;
    }


    @Override
    public void putCacheKeyContent(String key, String content) {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            $surgeonFlag.surgeon$dispatch("16", new Object[]{this, key, content});
            return;
        }
        CacheManager.putPersisted(key, content);
    }

    @Override
    public String getCacheKeyContent(String key) {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            return (String) $surgeonFlag.surgeon$dispatch("17", new Object[]{this, key});
        }
        Object value = CacheManager.getPersisted(key);
        // Absent keys give null. A stored value that is not a String makes the cast below throw
        // ClassCastException.
        if (value == null) {
            return null;
        } else {
            return (String) value;
        }
    }
}
