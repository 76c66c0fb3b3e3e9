/*
 * Feature switches read from the remote config namespace "taopai". They cover an SDK-gated
 * file-path preference and allow lists for device models and business scenes, stored as JSON
 * string arrays. isFeatureEnabled returns a constant true.
 */
package app.support;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.orange.OrangeConfig;

import java.util.Iterator;

import logging.AppLog;

public final class TaopaiConfig {
    public static boolean shouldPreferFilePath() {
        // API 28 and below always get false, whatever the config says.
        if (Build.VERSION.SDK_INT <= 28) {
            return false;
        }
        return getBooleanConfig("mediaImagePreferFilePath", true);
    }

    public static boolean isWhiteListModel() {
        String model = com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getMODEL();
        return isInList(getOrangeConfig("whiteList1080", ""), model);
    }

    public static boolean isWhiteListBizScene(String bizScene) {
        return isInList(getOrangeConfig("whiteList1080BizScene", ""), bizScene);
    }

    public static boolean isFeatureEnabled() {
        return true;
    }

    public static boolean isInList(String configStr, String str) {
        // An empty config or an empty lookup value gives false without parsing.
        if (!TextUtils.isEmpty(configStr) && !TextUtils.isEmpty(str)) {
            try {
                // The config must be a JSON array of strings such as ["a","b"]. Malformed JSON is
                // logged and gives false, and matching ignores case.
                Iterator iterator = JSON.parseArray(configStr, String.class).iterator();
                while (iterator.hasNext()) {
                    String item = (String) iterator.next();
                    if (str.equalsIgnoreCase(item)) {
                        return true;
                    }
                }
            } catch (Exception ex) {
                AppLog.errorText("Taopai", "isListContainStr, " + ex);
            }
            return false;
        }
        return false;
    }

    public static String getOrangeConfig(String key, String defaultValue) {
        return OrangeConfig.getInstance().getConfig("taopai", key, defaultValue);
    }

    private static boolean getBooleanConfig(String key, boolean defaultValue) {
        // A null default tells an absent key apart from one that is set.
        String value = getOrangeConfig(key, null);
        boolean result = defaultValue;
        if (value != null) {
            try {
                // parseBoolean never throws: "true" in any case gives true and any other text
                // gives false. A value that is set but not recognised therefore overrides the
                // default of true.
                result = Boolean.parseBoolean(value);
            } catch (Exception ignored) {

            }
        }
        return result;
    }
}
