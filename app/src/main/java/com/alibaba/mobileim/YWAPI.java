// Stand-in for the IM SDK class YWAPI (com.alibaba.mobileim.YWAPI): the IM SDK's entry point: the app key and id it was set up with, one YWIMCore and one YWIMKit per user (by long user id), the accounts logged in, and the global advices the app binds (AdviceBinder). There is no IM server here; logging in is the tree's YWAccount's business, which finds none. It lies in src/main/java because it makes the tree's YWIMCore and YWIMKit.
package com.alibaba.mobileim;

import android.app.Application;
import android.content.res.Resources;
import android.util.Log;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import com.alibaba.mobileim.aop.AdviceObjectInitUtil;
import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.custom.YWSDKGlobalConfig;
import com.alibaba.mobileim.aop.custom.YWSDKMtopAdvice;
import com.alibaba.mobileim.utility.AccountInfoTools;

public class YWAPI {
    private static final String TAG = "YWAPI";
    private static final YWAPI INSTANCE = new YWAPI();
    private static final Map<String, YWIMKit> sIMKits = new LinkedHashMap<String, YWIMKit>();
    private static final Map<String, YWIMCore> sIMCores = new LinkedHashMap<String, YWIMCore>();
    private static final List<String> sLoginAccounts = new ArrayList<String>();
    private static volatile Application sApplication;
    private static volatile String sAppKey;
    private static volatile int sAppId;
    private static volatile boolean sAutoLogin = true;
    private static volatile boolean sLogOutput;
    private static YWSDKGlobalConfig sGlobalConfig;
    private static YWSDKMtopAdvice sMtopAdvice;

    private YWAPI() {
    }

    public static YWAPI getInstance() {
        return INSTANCE;
    }

    public static void init(Application application, String appKey) {
        sApplication = application;
        sAppKey = appKey;
        Log.i(TAG, "init " + appKey);
    }

    public static void aliInit(Application application, int appId, String appKey, String prefix) {
        sAppId = appId;
        init(application, appKey);
        YWChannel.prepareImpl(application, appId, "OPENIM", appKey, prefix);
    }

    public static boolean isSDKInited() {
        return sApplication != null && sAppKey != null;
    }

    public static String getAppKey() {
        return sAppKey;
    }

    public static int getAppId() {
        return sAppId;
    }

    public static Resources getResources() {
        return sApplication != null ? sApplication.getResources() : Resources.getSystem();
    }

    public static void enableSDKLogOutput(boolean enable) {
        sLogOutput = enable;
    }

    public static void setEnableAutoLogin(boolean enable) {
        sAutoLogin = enable;
    }

    /** Nothing waits on the app monitor here, so there is nothing to register late. */
    public static void registerConfigAfterAppMonitorInit() {
        Log.i(TAG, "registerConfigAfterAppMonitorInit");
    }

    private static String longId(String userId, String appKey) {
        return AccountInfoTools.getLongUserId(appKey, userId);
    }

    public static synchronized YWIMCore createIMCore(String userId, String appKey) {
        return createIMCore(userId, appKey, 0L);
    }

    /** The user's IM core, made the first time it is asked for. */
    public static synchronized YWIMCore createIMCore(String userId, String appKey, long openId) {
        String key = longId(userId, appKey);
        YWIMCore core = sIMCores.get(key);
        if (core == null) {
            core = new YWIMCore(userId, appKey, openId);
            sIMCores.put(key, core);
        }
        return core;
    }

    /** The user's IM kit (the user named by short id and app key), made the first time it is asked for. */
    public static synchronized YWIMKit getIMKitInstance(String userId, String appKey) {
        String key = longId(userId, appKey);
        YWIMKit kit = sIMKits.get(key);
        if (kit == null) {
            kit = new YWIMKit(userId, appKey);
            sIMKits.put(key, kit);
        }
        return kit;
    }

    /** The IM kit of a long user id (app prefix + nick). */
    public static YWIMKit getIMKitInstance(String longUserId) {
        String appKey = AccountInfoTools.getAppkeyFromUserId(longUserId);
        if (appKey == null || appKey.length() == 0) {
            appKey = sAppKey;
        }
        return getIMKitInstance(AccountInfoTools.getShortUserID(longUserId), appKey);
    }

    /** The IM kits made so far, by long user id; callers remove a kit when its user logs out. */
    public static Map<String, YWIMKit> getMultiAccountIMKitMap() {
        return sIMKits;
    }

    public static List<String> getLoginAccountList() {
        synchronized (sLoginAccounts) {
            return new ArrayList<String>(sLoginAccounts);
        }
    }

    public static void addLoginAccount(String longUserId) {
        synchronized (sLoginAccounts) {
            if (!sLoginAccounts.contains(longUserId)) {
                sLoginAccounts.add(longUserId);
            }
        }
    }

    public static void removeLoginAccount(String longUserId) {
        synchronized (sLoginAccounts) {
            sLoginAccounts.remove(longUserId);
        }
    }

    /** The global config advice that the app binds (AdviceBinder) to YWSDK_GLOBAL_CONFIG_POINTCUT, else the SDK's own defaults. */
    public static synchronized YWSDKGlobalConfig getYWSDKGlobalConfig() {
        if (sGlobalConfig == null) {
            BaseAdvice advice = AdviceObjectInitUtil.initAdvice(PointCutEnum.YWSDK_GLOBAL_CONFIG_POINTCUT, null);
            sGlobalConfig = advice instanceof YWSDKGlobalConfig ? (YWSDKGlobalConfig) advice : new YWSDKGlobalConfig(null);
        }
        return sGlobalConfig;
    }

    /** The request advice the SDK's own defaults give (it handles no request). */
    public static synchronized YWSDKMtopAdvice getYWSDKMtopAdvice() {
        if (sMtopAdvice == null) {
            sMtopAdvice = new YWSDKMtopAdvice(null);
        }
        return sMtopAdvice;
    }
}
