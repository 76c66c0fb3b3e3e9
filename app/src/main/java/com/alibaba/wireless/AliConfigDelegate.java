/*
 * Declares what a host must supply for app configuration: app key and TTID, online and
 * environment-change flags, device details, a string cache, URL parameter parsing, and int-keyed
 * lookups with environment switching.
 */
package com.alibaba.wireless;

import java.util.HashMap;

public interface AliConfigDelegate {
    /**
     * Interface fields are implicitly static and final, so this stays null everywhere; getAppKey
     * is the separate per-instance accessor.
     */
    public final static String appkey = null;

    public String getAppKey();

    public String getTTID();

    public boolean isOnline();

    public boolean isOpenEnivChanged();

    public void setOpenEnivChanged(boolean isOpenEnivChanged);

    public String getOsImei();

    public String getOsImsi();

    public String getOsVersion();

    public String getPhoneType();

    public void putCacheKeyContent(String key, String content);

    public String getCacheKeyContent(String key);

    public HashMap<String, String> parseUrlParams(String url);

    public int getENV_KEY();

    public String getString(int envKey);

    public int getInteger(int envKey);

    public boolean getBoolean(int envKey);

    public void changeEnv(int envKey);
}
