/*
 * Holds process-wide switches and constants for the app. The debug, toast-click-log and SDK-debug
 * flags are read once from InitDataPre when the class is first loaded, each defaulting to false.
 * The server-selection flags start false and are only changed through their setters at runtime.
 * The image load model is not cached: it is read from InitDataPre on every call. The gray flag is
 * the only per-instance state, and it is seeded from TAO_SDK_DEBUG when an instance is built.
 */
package com.alibaba.wireless.util;

import com.alibaba.wireless.InitDataPre;

public class AliSettings {
    public static final String KEY_SYS_IS_DEBUG = "SYS_IS_DEBUG";
    public static final String  KEY_TOAST_CLICK_LOG = "TOAST_CLICK_LOG";
    public static final String KEY_TAOBAO_IS_DEBUG = "TAOBAO_IS_DEBUG";
    public static final String KEY_WING_IS_DEBUG = "WING_IS_DEBUG";
    public static final String KEY_WING_ALLOW_PERF = "WING_ALLOW_PERF";
    public static final String KEY_WING_ALLOW_REMOTE_CACHE = "WING_ALLOW_REMOTE_CACHE";
    public static final String KEY_APPMONITOR_SWITCHER = "APPMONITOR_SWITCHER";
    public static final String KEY_MTOP_SPDY_SWITCHER = "MTOP_SPDY_SWITCHER";
    public static final String KEY_HTTPS_SWITCHER = "MTOP_HTTPS_SWITCHER";
    public static final String KEY_LOGIN_ECODE = "LOGIN_ECODE";
    /**
     * Volatile, so a setter call on one thread is visible to readers on other threads without
     * extra locking.
     */
    private static volatile boolean usePreReleaseServer;
    private static volatile boolean useDebugServer;
    /**
     * Starts from the stored SYS_IS_DEBUG value, defaulting to false when it is absent; setDebug
     * writes only this field, and isDebug and debugWarn read it.
     */
    private static volatile boolean debug = InitDataPre.getInstance().getBoolean(KEY_SYS_IS_DEBUG, false);
    /**
     * Read once at class initialization, so later changes to the stored value are not picked up by
     * this field; it is public and non-volatile and can also be assigned directly.
     */
    public static boolean TOAST_CLICK_LOG = InitDataPre.getInstance().getBoolean(KEY_TOAST_CLICK_LOG, false);
    public static boolean TAO_SDK_DEBUG =  InitDataPre.getInstance().getBoolean(KEY_TAOBAO_IS_DEBUG, false);

    /**
     * Used as the default of getImageLoadModel when no picLoadModel value is stored.
     */
    public static final int MODEL_AUTO =-1;
    public static final int MODEL_LOW = 1;
    public static final int MODEL_MIDDLE = 2;
    public static final int MODEL_HIGHT = 3;


    public static final int MODEL_LOW_SCALE = 3;
    public static final int MODEL_MIDDLE_SCALE = 2;
    public static final int MIN_WIDTH = 110;
    public static final String MODEL_PIC_LOAD = "picLoadModel";
    public static final String MODEL_PRE = "_model_";
    public static String GRAY_TIME = null;
    public static String GRAY_INDIVIDUATION = null;

    /**
     * Public and non-volatile, so it can be written directly as well as through
     * setAppMonitorLogOpen.
     */
    public static boolean isAppMonitorLogOpen = false;
    /**
     * Copies TAO_SDK_DEBUG at construction, so later changes to TAO_SDK_DEBUG do not affect
     * instances that already exist.
     */
    private boolean isGray = TAO_SDK_DEBUG;
    public static boolean isUsePreReleaseServer(){
        return usePreReleaseServer;
    }

    public static void setUsePreReleaseServer(boolean usePreReleaseServer){
        AliSettings.usePreReleaseServer = usePreReleaseServer;
    }

    public static boolean isUseDebugServer() {
        return useDebugServer;
    }

    public static void setUseDebugServer(boolean useDebugServer) {
        AliSettings.useDebugServer = useDebugServer;
    }

    public static boolean isDebug() {
        return debug;
    }

    /**
     * Shows the toast only while debug is true; otherwise the message is dropped.
     */
    public static  void  debugWarn(String str){
        if(debug){
            ToastUtil.showToast(str);
        }
    }

    public static void setDebug(boolean debug) {
        AliSettings.debug = debug;
    }

    public static boolean isAppMonitorLogOpen() {
        return isAppMonitorLogOpen;
    }

    public static void setAppMonitorLogOpen(boolean isAppMonitorLogOpen) {
        AliSettings.isAppMonitorLogOpen = isAppMonitorLogOpen;
    }

    /**
     * Returns the same value as getImageLoadModel.
     */
    public static int getLoadModel() {
        return getImageLoadModel();
    }

    public static int getImageLoadModel() {
        // Reads InitDataPre on each call; a missing picLoadModel key yields MODEL_AUTO (-1).
        return InitDataPre.getInstance().getInt(MODEL_PIC_LOAD,MODEL_AUTO);
    }

    public boolean isGray() {
        return isGray;
    }

    public void setGray(boolean isGray) {
        this.isGray = isGray;
    }



    public static int getSendLogTaskPeriod(){
        return 300000;
    }

    public static boolean isAppendLogSync(){
        return true;
    }

    public static boolean isAppClickLogEnable() {
        return true;
    }

    public static String getAppKey(){
        return "";
    }
    public static final String OS_VERSION_PREFIX = "android:";

    public static String getDebugHost() {
        return "";
    }

    public static String getPreReleaseHost() {
        return "";
    }

    public static void setPreReleaseHost(String host) {
    }

    public static String getReleaseHost() {
        return "";
    }

    public static void setTradeVersion(String version) {
    }

    public static String getTradeVersion() {
        return "";
    }

}
