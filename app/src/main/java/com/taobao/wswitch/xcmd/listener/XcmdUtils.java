package com.taobao.wswitch.xcmd.listener;

import com.taobao.wswitch.business.ConfigContainer;
import com.taobao.wswitch.util.EntityHelper;
import com.taobao.wswitch.util.StringUtils;

import mtopsdk.common.util.ConfigStoreManager;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.global.SDKConfig;
import mtopsdk.mtop.intf.MtopSetting;

public final class XcmdUtils {

    private final static String TAG = "wswitch.XcmdUtils";

    private static ConfigContainer instance = ConfigContainer.getInstance();
    private static ConfigStoreManager configStoreManager = ConfigStoreManager.getInstance();
    private static SDKConfig sdkConfig = SDKConfig.getInstance();

    private XcmdUtils() {

    }

    public static void saveXcmdVersion(String xcmdVersion) {
        if (StringUtils.isBlank(xcmdVersion)) {
            return;
        }
        
        // A version equal to the one held in memory is not stored again, which avoids writing to
        // the store twice.
        if(xcmdVersion.equals(instance.getXcmdVersion())){
            return;
        }

        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
            TBSdkLog.i(TAG, "[saveXcmdVersion] saveXcmdVersion called. xcmdVersion=" + xcmdVersion);
        }
        instance.setXcmdVersion(xcmdVersion);

        // The version goes to memory, to MtopSetting and to the store, in that order.
        MtopSetting.setXcmdVersion(xcmdVersion);

        String[] xcmdItems = xcmdVersion.split("\\|");
        // Only an "av|cv" pair is persisted; a value with no "|" updates memory and MtopSetting
        // but is not stored.
        if (xcmdItems == null || xcmdItems.length < 2) {
            return;
        }

        String appkey = instance.getmAppKey();
        String appVersion = instance.mAppVersion;

        if (!StringUtils.isBlank(xcmdItems[0])) {
            // The av key has no app version in it, so it survives app upgrades; the cv key
            // includes the app version and starts fresh for each one.
            String avPrefix = getStoreItemKeyPrefix(appkey, null);
            configStoreManager.saveConfigItem(sdkConfig.getGlobalContext(), "ConfigCenterStore",
                    avPrefix, "X_CMD_V_AV", xcmdItems[0]);
        }

        if (!StringUtils.isBlank(xcmdItems[1])) {
            String cvPrefix = getStoreItemKeyPrefix(appkey, appVersion);
            configStoreManager.saveConfigItem(sdkConfig.getGlobalContext(), "ConfigCenterStore",
                    cvPrefix, "X_CMD_V_CV", xcmdItems[1]);
        }
    }

    public static String queryXcmdVersion() {
        String xcmdVersion = null;
        String appkey = instance.getmAppKey();
        String appVersion = instance.mAppVersion;
        String avPrefix = getStoreItemKeyPrefix(appkey, null);
        String cvPrefix = getStoreItemKeyPrefix(appkey, appVersion);
        String av = configStoreManager.getConfigItem(sdkConfig.getGlobalContext(), "ConfigCenterStore",
                avPrefix, "X_CMD_V_AV");
        String cv = configStoreManager.getConfigItem(sdkConfig.getGlobalContext(), "ConfigCenterStore",
                cvPrefix, "X_CMD_V_CV");

        // Parts that are missing read as "0", so with nothing stored the result is "0|0" and never
        // null.
        xcmdVersion = appendXcmdVersion(av, cv);

        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
            TBSdkLog.i(TAG, "[queryXcmdVersion] queryXcmdVersion called. xcmdVersion=" + xcmdVersion);
        }
        return xcmdVersion;
    }

    private static String getStoreItemKeyPrefix(String appkey, String appVersion) {
        StringBuilder sb = new StringBuilder(20);
        // The key is appkey, then the app version if present, then the environment mode, joined by
        // "_", for example "key_1.0_mode".
        sb.append(appkey).append("_");
        if (!StringUtils.isBlank(appVersion)) {
            sb.append(appVersion).append("_");
        }
        sb.append(EntityHelper.getEnvModeStr());
        return sb.toString();
    }

    private static String appendXcmdVersion(String av, String cv) {
        StringBuilder sb = new StringBuilder();
        if (!StringUtils.isBlank(av)) {
            sb.append(av);
        } else {
            sb.append("0");
        }
        sb.append("|");
        if (!StringUtils.isBlank(cv)) {
            sb.append(cv);
        } else {
            sb.append("0");
        }
        return sb.toString();
    }

}
