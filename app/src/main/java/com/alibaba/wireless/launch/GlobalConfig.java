/*
 * Holds process-wide configuration strings in static fields: three config values, three app keys
 * and a database provider authority. Each accessor reads or writes its static field directly, with
 * no validation, defaults or synchronization. The fields are also public, so they can be written
 * without the setters. Every value is null until something assigns it, and the last write wins.
 */
package com.alibaba.wireless.launch;

public class GlobalConfig {
    public static String orangeConfig;
    public static String spacexConfig;
    public static String navConfig;

    /**
     *
     * 组件的appKey
     */
    public static String appKeyDaily;
    /**
     * Independent of appKeyDaily and appKeyOnline; nothing in this class chooses among the three
     * keys.
     */
    public static String appKeyPre;
    public static String appKeyOnline;

    public static String getOrangeConfig() {
        return orangeConfig;
    }

    public static void setOrangeConfig(String orangeConfig) {
        GlobalConfig.orangeConfig = orangeConfig;
    }

    public static String getSpacexConfig() {
        return spacexConfig;
    }

    public static void setSpacexConfig(String spacexConfig) {
        GlobalConfig.spacexConfig = spacexConfig;
    }

    /**
     * An ordinary static field despite its position; its accessors are named setDBAuthority and
     * getDBAuthority rather than after the field.
     */
    public static String dbProviderAuthority;

    public static void setDBAuthority(String authority) {
        GlobalConfig.dbProviderAuthority = authority;
    }

    public static String getDBAuthority() {
        return dbProviderAuthority;
    }

    public static String getNavConfig() {
        return navConfig;
    }

    public static void setNavConfig(String navConfig) {
        GlobalConfig.navConfig = navConfig;
    }

    public static String getAppKeyDaily() {
        return appKeyDaily;
    }

    public static void setAppKeyDaily(String appKeyDaily) {
        GlobalConfig.appKeyDaily = appKeyDaily;
    }

    public static String getAppKeyPre() {
        return appKeyPre;
    }

    public static void setAppKeyPre(String appKeyPre) {
        GlobalConfig.appKeyPre = appKeyPre;
    }

    public static String getAppKeyOnline() {
        return appKeyOnline;
    }

    public static void setAppKeyOnline(String appKeyOnline) {
        GlobalConfig.appKeyOnline = appKeyOnline;
    }
}
