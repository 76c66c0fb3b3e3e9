/*
 * Supplies the app's configuration values: the environment code (0, 1 or 2), the app key for that
 * environment, TTID, resource lookups through AliBaseApplication, device and OS info, URL query
 * parsing and a string cache backed by CacheHelper. changeEnv persists env_key and then sets the
 * env_changed flag in InitDataPre, and getENV_KEY reads the stored key only while that flag is
 * true, otherwise the env_key integer resource. getAppKey picks the key from string resources by
 * environment, falls back to SecurityGuardManager's static data store, and caches the result in
 * appKey. Every method first offers the call to the static $surgeonFlag hook.
 */
package com.alibaba.wireless;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.cache3.CacheHelper;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.taobao.wireless.security.sdk.SecurityGuardManager;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 默认的{@link AliConfigDelegate}接口实现
 */
public final class DefaultAliConfigDelegate implements AliConfigDelegate {

    /**
     * Checked at the start of every method: when InstrumentAPI.support reports it handles that
     * method's string key, the call is forwarded with this and the arguments, and the normal body
     * is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Set once in the constructor from the public static R.string field "ttid" found by
     * reflection, or -1 when lookup fails; getTTID uses it only when positive.
     */
    public final int ttidResId;
    /**
     * Filled lazily by getAppKey and then returned as is for as long as it is non-empty.
     */
    public String appKey = null;

    public DefaultAliConfigDelegate(){
        int ttidResId = -1;
        try {
            // 防止不同Build下R类ID不同，ID不存在或者反射异常，返回-1，避免崩溃
            Class<?> R_string_Class = R.string.class;
            Field ttidField = R_string_Class.getField("ttid");
            ttidResId = ttidField.getInt(null);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Assigned after the try so the final field ends up -1 when either exception was caught.
        this.ttidResId = ttidResId;
    }

    @Override
    public final void changeEnv(final int key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5",new Object[]{this,key});
            return;
        }
        // Only 0, 1 and 2 are accepted; for example 3 or -1 returns without touching the stored
        // key or the flag.
        if(key < 0 || key > 2){
            return;
        }
        // Both writes are needed: getENV_KEY ignores env_key unless env_changed is true.
        InitDataPre.getInstance().setInt("env_key",key);
        setOpenEnivChanged(true);
    }

    @Override
    public final String getAppKey() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (String) surgeon.surgeon$dispatch("6",new Object[]{this});
        }
        // Resolved only while empty, so a later changeEnv does not alter a key already cached in
        // this instance.
        if(TextUtils.isEmpty(appKey)) {
            switch (getENV_KEY()) {
                case 0: {  // 线上环境
                    appKey = getString(R.string.appkey_online);
                    break;
                }
                case 1: {  // 预发布环境
                    appKey = getString(R.string.appkey_pre);
                    break;
                }
                case 2: {
                    appKey = getString(R.string.appkey_daily);
                    break;
                }
                // Any other environment code gets the online key.
                default: {
                    appKey = getString(R.string.appkey_online);
                }
            }
        }

        // 资源中没有配置appkey时，从安全组件的静态存储中按环境取
        if (TextUtils.isEmpty(appKey)) {
            // Store index 0 for environments 0, 1 and any other code; index 1 only for environment
            // 2.
            int index = 0;
            if (getENV_KEY() == 2) {
                index = 1;
            }
            appKey = SecurityGuardManager.getInstance(AliBaseApplication.getInstance())
                    .getStaticDataStoreComp().getAppKeyByIndex(index);
        }

        return appKey;
    }


    @Override
    public final boolean getBoolean(int id) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return ((Boolean) surgeon.surgeon$dispatch("10",new Object[]{this,id})).booleanValue();
        }
        return AliBaseApplication.getInstance().getResources().getBoolean(id);
    }

    @Override
    public final String getCacheKeyContent(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (String) surgeon.surgeon$dispatch("17",new Object[]{this, key});
        }
        // A null cache entry is returned as null; any other value is cast to String.
        Object value = CacheHelper.getCache2(key);

        if (value == null) {
            return null;
        }

        return (String)value;
    }
    /**
     * 获取当前的环境。
     *
     * @return 0，线上环境；1，预发布环境
     */
    @Override
    public final int getENV_KEY() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return ((Integer) surgeon.surgeon$dispatch("2",new Object[]{this})).intValue();
        }
        // The resource env_key is also the default when nothing is stored, so turning the flag on
        // before any changeEnv still yields the resource value.
        if(isOpenEnivChanged()){
            return InitDataPre.getInstance().getInt("env_key",getInteger(R.integer.env_key));
        }
        return getInteger(R.integer.env_key);
    }

    @Override
    public final int getInteger(int id) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return ((Integer) surgeon.surgeon$dispatch("8",new Object[]{this, id})).intValue();
        }
        return AliBaseApplication.getInstance().getResources().getInteger(id);
    }

    /**
     * 获取android硬件设备号
     */
    @Override
    public final String getOsImei() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (String) surgeon.surgeon$dispatch("12",new Object[]{this});
        }
        // Any Throwable from the device id lookup is printed and turned into an empty string
        // rather than propagated.
        TelephonyManager tml = (TelephonyManager) AliBaseApplication.getInstance()
                .getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return com.alibaba.wireless.security.aopsdk.replace.android.telephony.TelephonyManager.getDeviceId(tml);
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取android os ImSI
     */
    @Override
    public final String getOsImsi() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (String) surgeon.surgeon$dispatch("13",new Object[]{this});
        }
        // Same handling as getOsImei: any Throwable gives an empty string.
        TelephonyManager tml = (TelephonyManager) AliBaseApplication.getInstance()
                .getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return com.alibaba.wireless.security.aopsdk.replace.android.telephony.TelephonyManager.getSubscriberId(tml);
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取操作系统版本
     */
    @Override
    public final String getOsVersion() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (String) surgeon.surgeon$dispatch("11",new Object[]{this});
        }
        return Build.VERSION.getRELEASE();
    }

    /**
     * 获取手机的型号
     */
    @Override
    public final String getPhoneType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (String) surgeon.surgeon$dispatch("14",new Object[]{this});
        }
        return Build.getMODEL();
    }

    @Override
    public final String getString(int id) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7",new Object[]{this, id});
        }
        Context appContext = AliBaseApplication.getInstance();
        // With no application instance the id itself is returned as text, e.g. id 42 gives "42".
        if (appContext == null) {
            return String.valueOf(id);
        }
        return appContext.getResources().getString(id);
    }

    /**
     * 获取TTID
     */
    @Override
    public final String getTTID() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9",new Object[]{this});
        }
        // The compiled R.string.ttid is used when reflection left ttidResId at -1 or it is 0.
        int id = R.string.ttid;
        if (ttidResId > 0) {
            id = ttidResId;
        }
        return getString(id);
    }

    /**
     * 获取当前环境是否是线上。
     */
    @Override
    public final boolean isOnline() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Boolean) surgeon.surgeon$dispatch("1",new Object[]{this})).booleanValue();
        }
        // True only for environment 0; 1 and 2 both count as not online.
        return getENV_KEY() == 0;
    }

    @Override
    public final boolean isOpenEnivChanged() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return ((Boolean) surgeon.surgeon$dispatch("3",new Object[]{this})).booleanValue();
        }
        return InitDataPre.getInstance().getBoolean("env_changed", false);
    }

    @Override
    public final HashMap<String,String>  parseUrlParams(final String urlString) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (HashMap<String, String>) surgeon
                    .surgeon$dispatch("15",new Object[]{this, urlString});
        }
        HashMap<String, String> result = new HashMap<String, String>();
        // Each match starts at '?' or a run of '&', takes the shortest name before '=', and the
        // value up to the next '&'. For example "a?x=1&&y=&z=3" gives x=1, y="" and z=3, while
        // "a?a&b=2" gives the single key "a&b" with value 2. A repeated name keeps the last value.
        Pattern p = Pattern.compile("(\\?|&+)(.+?)=([^&]*)");
        Matcher m = p.matcher(urlString);
        while (m.find()) {
            result.put(m.group(2), m.group(3));
        }
        return result;
    }

    @Override
    public final void putCacheKeyContent(String key, String content) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16",new Object[]{this, key, content});
            return;
        }
        // CacheHelper.putCache2 takes content first and key second, the reverse of this method's
        // parameters.
        CacheHelper.putCache2(content, key);
    }

    @Override
    public final void setOpenEnivChanged(boolean isChanged) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4",new Object[]{this, isChanged});
            return;
        }
        // Persisted flag read by isOpenEnivChanged and, through it, by getENV_KEY.
        InitDataPre.getInstance().setBoolean("env_changed", isChanged);
    }
}
