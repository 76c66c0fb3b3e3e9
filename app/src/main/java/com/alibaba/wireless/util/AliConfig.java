/*
 * Static facade over an AliConfigDelegate installed by init: each accessor forwards to the
 * delegate when one is set and otherwise falls back to a fixed default or a local read from Build,
 * TelephonyManager, a regex or CacheManager. Until init runs, callers get values such as false, 0,
 * 1 or an empty string instead of a failure. getBoolean alone skips the delegate and reads app
 * resources.
 */
package com.alibaba.wireless.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.AliConfigDelegate;
import com.alibaba.wireless.common.cache.CacheManager;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AliConfig {

    /**
     * Null until init is called; a null value selects each method's local fallback.
     */
    private static AliConfigDelegate mAliConfigDelegate;

    public static void init(AliConfigDelegate delegate) {
        mAliConfigDelegate = delegate;
    }

    public static boolean isOnline(){
        if(mAliConfigDelegate!=null){
            return mAliConfigDelegate.isOnline();
        }
        return false;
    }

    //0线上 1预发 2测试
    public static final int ENV_KEY_ONLINE = 0;
    public static final int ENV_KEY_PRE = 1;
    public static final int ENV_KEY_TEST = 2;

    public static int getENV_KEY() {
        if(mAliConfigDelegate!=null){
            return mAliConfigDelegate.getENV_KEY();
        }
        // Falls back to ENV_KEY_ONLINE when no delegate is set.
        return 0;
    }

    public static boolean isOpenEnivChanged() {
        if(mAliConfigDelegate!=null){
            return mAliConfigDelegate.isOpenEnivChanged();
        }
        return false;
    }

    public static void setOpenEnivChanged(boolean flag) {
        if(mAliConfigDelegate!=null){
            mAliConfigDelegate.setOpenEnivChanged(flag);
        }
    }

    public static void changeEnv(int env) {
        if(mAliConfigDelegate!=null){
            mAliConfigDelegate.changeEnv(env);
        }
    }

    public static String getAppKey(){
        if(mAliConfigDelegate!=null){
            return mAliConfigDelegate.getAppKey();
        }
        return "";
    }

    public static String getString(int id){
        if(mAliConfigDelegate!=null){
            return mAliConfigDelegate.getString(id);
        }
        return "";
    }

    public static int getInteger(int id){
        if(mAliConfigDelegate!=null){
            return mAliConfigDelegate.getInteger(id);
        }
        // The default is 1, not 0, when no delegate is set.
        return 1;
    }

    public static String getTTID(){
        if(mAliConfigDelegate!=null){
            return mAliConfigDelegate.getTTID();
        }
        return "";
    }


    public static boolean getBoolean(int id){
        // Throws Resources.NotFoundException for an id that is not a boolean resource; the
        // delegate is not consulted here.
        return AliBaseApplication.getInstance().getResources().getBoolean(id);
    }


    public static String getOsVersion(){
        if(mAliConfigDelegate!=null){
            return mAliConfigDelegate.getOsVersion();
        }
        return Build.VERSION.getRELEASE();
    }

    public static String getOsImei(){
        if(mAliConfigDelegate!=null){
            return mAliConfigDelegate.getOsImei();
        }
        // The fallback path needs a Context from AliBaseApplication, and the read itself goes
        // through a wrapper class instead of calling TelephonyManager directly.
        TelephonyManager telephonyManager = (TelephonyManager)AliBaseApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        // The IMEI stays empty when the read throws, for example a SecurityException when the
        // phone-state permission is missing.
        String imei = "";
        try {
            imei = com.alibaba.wireless.security.aopsdk.replace.android.telephony.TelephonyManager.getDeviceId(telephonyManager);
        } catch (Throwable e){
            e.printStackTrace();
        }
        return imei;
    }

    public static String getOsImsi(){
        if(mAliConfigDelegate!=null){
            return mAliConfigDelegate.getOsImsi();
        }
        TelephonyManager telephonyManager = (TelephonyManager)AliBaseApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        // The IMSI stays empty when the read throws.
        String imsi = "";
        try {
            imsi = com.alibaba.wireless.security.aopsdk.replace.android.telephony.TelephonyManager.getSubscriberId(telephonyManager);
        } catch (Throwable e){
            e.printStackTrace();
        }
        return imsi;
    }


    public static String getPhoneType(){
        if(mAliConfigDelegate!=null){
            return mAliConfigDelegate.getPhoneType();
        }
        return Build.getMODEL();
    }

    public static HashMap<String, String> parseUrlParams(String url) {
        if(mAliConfigDelegate!=null){
            return mAliConfigDelegate.parseUrlParams(url);
        }
        // Each match is a separator (? or one or more &), a lazily matched key, '=' and a value up
        // to the next &; for "p?x=1&y=" this yields {x=1, y=""}, and a repeated key keeps its last
        // value.
        HashMap<String, String> paramsMap=new HashMap<String,String>();
        Pattern pattern = Pattern.compile("(\\?|&+)(.+?)=([^&]*)");
        Matcher matcher=pattern.matcher(url);
        while(matcher.find()){
            paramsMap.put(matcher.group(2), matcher.group(3));
        }

        return paramsMap;
    }

    public static void putCacheKeyContent(String key, String content) {
        if(mAliConfigDelegate!=null){
            // There is no return after the delegate call, so the content is also persisted through
            // CacheManager whether or not a delegate exists.
            mAliConfigDelegate.putCacheKeyContent(key, content);
        }
        CacheManager.putPersisted(key, content);
    }

    public static String getCacheKeyContent(String key) {
        if(mAliConfigDelegate!=null){
            // With a delegate set, only the delegate is read, even though puts also reach
            // CacheManager.
            return mAliConfigDelegate.getCacheKeyContent(key);
        }
        Object object = CacheManager.getPersisted(key);
        if (object == null) {
            return null;
        }
        // A persisted value that is not a String makes this cast throw ClassCastException.
        return (String) object;
    }

}
