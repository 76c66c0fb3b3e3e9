/*
 * Gives SDK code static access to the host app's environment: the Application, the current
 * Activity, TTID, device id, app keys, debug flags, config values and private storage directories.
 * Most answers come from the env params provider held by ConfigManager. When no provider is
 * registered, getApplication and getTTID fall back to sGlobalApp, which setGlobalAppContext sets.
 * Config lookups go through the IDefaultConfig found in GlobalContainer, and slsReport sends
 * errors to ConfigManager's monitor adapter. The private-test flag is read once from shared
 * preferences and then kept in static fields.
 */
package com.taobao.message.kit.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Debug;
import android.util.Log;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.config.IDefaultConfig;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.IAppVersionProvider;
import com.taobao.message.kit.provider.MonitorErrorParam;
import com.taobao.message.kit.provider.MonitorProvider;
import com.ut.device.UTDevice;

import java.io.File;
import java.util.Map;

import logging.GlobalFlags;

import mtopsdk.mtop.intf.Mtop;

/**
 * 环境相关工具类
 */
public class Env {

    /**
     * Cached value of the msg_private_test_flag preference; it stays null until
     * checkPrivateTestInit first runs.
     */
    private static Boolean isPrivateTest;
    /**
     * Marks that the preference read has started; it is volatile so other threads see the flag
     * once it is set.
     */
    private static volatile Boolean isPrivateTestInit = Boolean.FALSE;
    /**
     * Fallback Application for getApplication and getTTID, used only while ConfigManager has no
     * env params provider.
     */
    public static Application sGlobalApp;

    private static String TAG = "Env";

    public static String getSystemVersion() {

        // Builds a version tag from a fixed prefix plus the provider's Yw app id, e.g. app id 12
        // gives 4.5.8_ANDROID_12.
        return "4.5.8_ANDROID_" + ConfigManager.getInstance().getEnvParamsProvider().getYwAppId();
    }

    public static void setGlobalAppContext(Application application) {
        // Stores the application context rather than the argument itself; the argument must be
        // non-null.
        sGlobalApp = (Application) application.getApplicationContext();
    }

    public static Application getApplication() {
        // With no provider, the value from setGlobalAppContext is returned, or null if that was
        // never called.
        if (ConfigManager.getInstance().getEnvParamsProvider() == null) {
            if (sGlobalApp != null) {
                return sGlobalApp;
            }
            return null;
        }
        return ConfigManager.getInstance().getEnvParamsProvider().getApplication();
    }

    public static Activity getCurrentActivity() {
        return ConfigManager.getInstance().getCurrentActivityProvider().getCurrentActivity();
    }

    public static String getTTID() {
        if (ConfigManager.getInstance().getEnvParamsProvider() == null) {
            if (sGlobalApp != null) {
                // The fallback reads the TTID from the Mtop instance bound to the stored
                // Application.
                return Mtop.instance(sGlobalApp).getTtid();
            }
            return null;
        }
        return ConfigManager.getInstance().getEnvParamsProvider().getTTID();
    }

    public static String getUtdid() {
        if (getApplication() != null) {
            return UTDevice.getUtdid(getApplication());
        }
        return null;
    }

    public static String getAppKey(String identify) {
        // Like most accessors here, this dereferences the env params provider without a null
        // check, so ConfigManager must be set up before it is called.
        return ConfigManager.getInstance().getEnvParamsProvider().getAppKey(identify);
    }

    public static boolean isSellerApp() {
        return ConfigManager.getInstance().getEnvParamsProvider().isSellerApp();
    }

    public static String getDingPaasAppkey() {
        return ConfigManager.getInstance().getEnvParamsProvider().getDingPaasAppKey();
    }

    public static String getMtopAccessToken(String identifier) {
        return ConfigManager.getInstance().getEnvParamsProvider().getMtopAccessToken(identifier);
    }

    public static String getMtopAccessKey(String identifier) {
        return ConfigManager.getInstance().getEnvParamsProvider().getMtopAccessKey(identifier);
    }

    public static int getType() {
        return ConfigManager.getInstance().getEnvParamsProvider().getEnvType();
    }

    public static boolean isMainProgress() {
        return ApplicationBuildInfo.isMainProcess();
    }

    /**
     * 是否使用本地会话列表
     */
    public static boolean isUseLocalConversation() {
        return ConfigManager.getInstance().getEnvParamsProvider().useLocalConversation();
    }

    public static boolean isDebug() {
        // Answers false when no provider is registered, so it can be called before setup.
        if (ConfigManager.getInstance().getEnvParamsProvider() != null) {
            return ConfigManager.getInstance().getEnvParamsProvider().isDebug();
        } else {
            return false;
        }
    }

    public static boolean isDebuggerConnected() {
        return Debug.isDebuggerConnected();
    }

    public static boolean isAppBackground() {
        return ConfigManager.getInstance().getEnvParamsProvider().isAppBackGround();
    }

    public static String getUtDeviceId() {
        return UTDevice.getUtdid(getApplication());
    }

    public static void slsReport(String aggregationType, String eventId, String arg, String obj) {
        try {
            MonitorErrorParam errorParam = new MonitorErrorParam.Builder(aggregationType, eventId, arg, obj).build();
            MonitorProvider monitor = ConfigManager.getInstance().getMonitorAdapter();
            if (monitor != null) {
                monitor.monitorError(errorParam);
            } else {
                if (isDebug()) {
                    // This exception is thrown inside the try block and caught by the catch below,
                    // so in debug it ends as a logged stack trace and does not reach the caller.
                    throw new RuntimeException("messageAPISlsReport MonitorProvider is null");
                } else {
                    MessageLog.e(TAG, "messageAPISlsReport MonitorProvider is null");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            MessageLog.e(TAG, "messageAPISlsReport error :" + Log.getStackTraceString(ex));
        }

    }

    /**
     * Sets the flag before reading the preference, so the read happens at most once per process
     * and later calls return at once.
     */
    private static void checkPrivateTestInit() {
        if (isPrivateTestInit) {
            return;
        }
        isPrivateTestInit = Boolean.TRUE;
        isPrivateTest = SharedPreferencesUtil.getBooleanSharedPreference("msg_private_test_flag", false);
    }

    public static boolean isTestVersion() {
        IAppVersionProvider appVersionProvider = GlobalContainer.getInstance().get(IAppVersionProvider.class);
        if (appVersionProvider != null) {
            return appVersionProvider.isTestVersion();
        }

        return false;
    }

    public static boolean isMessageModuleDebug() {
        checkPrivateTestInit();
        boolean isDebug = false;
        try {
            // A Throwable from GlobalFlags, or from unboxing isPrivateTest, is swallowed and
            // leaves the answer false.
            if (GlobalFlags.isDebuggable() || isPrivateTest) {
                isDebug = true;
            }
        } catch (Throwable e) {
        }
        return isDebug;
    }

    public static String getDefaultConfig(String dataType, String defaultValue) {
        try {
            IDefaultConfig iDefaultConfig = GlobalContainer.getInstance().get(IDefaultConfig.class);
            if (iDefaultConfig != null) {
                Map<String, String> configMap = iDefaultConfig.getDefaultConfigMap();
                if (configMap != null) {
                    // A key missing from the map, a null map or no registered IDefaultConfig all
                    // fall through to defaultValue.
                    String value = configMap.get(dataType);
                    if (value != null) {
                        return value;
                    }
                }
            }
        } catch (Throwable t) {
            MessageLog.e(TAG, Log.getStackTraceString(t));
        }
        return defaultValue;
    }

    public static String getRuntimeConfig(String biz, String dataType, String defaultValue) {
        try {
            IDefaultConfig iDefaultConfig = GlobalContainer.getInstance().get(IDefaultConfig.class);
            if (iDefaultConfig != null) {
                // Unlike getDefaultConfig, this returns the provider's answer as it is, even null;
                // defaultValue is used only when no IDefaultConfig is registered or the lookup
                // throws.
                return iDefaultConfig.getRuntimeValue(biz, dataType);
            }
        } catch (Throwable t) {
            MessageLog.e(TAG, Log.getStackTraceString(t));
        }
        return defaultValue;
    }

    public static boolean isMessageSDKCombineDatabase(){
        return ConfigManager.getInstance().getEnvParamsProvider().isMessageSDKCombineDatabase();
    }

    private static final String DATA_SDK_DATA_DIR_NAME = "message_sdk";
    private static final String DATA_SDK_DATA_RES_NAME = "message_sdk_res";

    public static String getDataDir() {
        // getDir resolves a private app directory named message_sdk; getApplication must not
        // return null here.
        File file = getApplication().getDir(DATA_SDK_DATA_DIR_NAME, Context.MODE_PRIVATE);
        try {
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception ex) {
            // Debug builds rethrow a failure to create the directory; otherwise the failure is
            // ignored and the path is still returned.
            if (isDebug()) {
                throw ex;
            }
        }
        return file.getAbsolutePath();
    }

    public static String getResourceDir() {
        // Works like getDataDir, but for the message_sdk_res directory.
        File file = getApplication().getDir(DATA_SDK_DATA_RES_NAME, Context.MODE_PRIVATE);
        try {
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception ex) {
            if (isDebug()) {
                throw ex;
            }
        }
        return file.getAbsolutePath();
    }

}
