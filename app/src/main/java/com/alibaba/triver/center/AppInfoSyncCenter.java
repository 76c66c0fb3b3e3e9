/*
 * Feeds remote configuration into AppInfoCenter. init applies both groups once, then registers
 * listeners so that every later update is applied again. triver_app_info_sync supplies the
 * important list as a JSON array. triver_common_config supplies the global sync and async limits
 * in seconds, the same group from which per-bizType limits are read.
 */
package com.alibaba.triver.center;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.wireless.belrevia.Dog;

import java.util.List;
import java.util.Map;

public class AppInfoSyncCenter {

    public static final String GROUP_TRIVER_APP_INFO_SYNC = "triver_app_info_sync";

    public static final String KEY_TRIVER_MAX_ASYNC_SECONDS = "maxAsyncSeconds";

    public static final String KEY_TRIVER_MAX_SYNC_SECONDS = "maxSyncSeconds";

    public static final String KEY_TRIVER_IMPORTANT = "importantList";

    static {
        Dog.watch(4, "com.taobao.android:triver");
    }

    public static void init(Context context) {
        updateConfig();
        updateLoadSeconds();
        // A registration failure is only logged; the initial values have already been applied
        // above.
        try {
            RVProxy.get(IConfigProxy.class).registerListener(GROUP_TRIVER_APP_INFO_SYNC, new IConfigProxy.ConfigListener() {
                @Override
                public void onConfigUpdate(Map<String, String> map) {
                    AppInfoSyncCenter.updateConfig();
                }
            });
            RVProxy.get(IConfigProxy.class).registerListener("triver_common_config", new IConfigProxy.ConfigListener() {
                @Override
                public void onConfigUpdate(Map<String, String> map) {
                    AppInfoSyncCenter.updateLoadSeconds();
                }
            });
        } catch (Throwable throwable) {
            RVLogger.w(Log.getStackTraceString(throwable));
        }
    }

    /**
     * An empty or unparsable importantList is ignored, so the stored list stays as it was.
     */
    public static void updateConfig() {
        Map<String, String> configMap = RVProxy.get(IConfigProxy.class).getConfigsByGroup(GROUP_TRIVER_APP_INFO_SYNC);
        if (null != configMap && !configMap.isEmpty()) {
            String important = configMap.get(KEY_TRIVER_IMPORTANT);
            if (!TextUtils.isEmpty(important)) {
                try {
                    List<AcceleratorConfig.ConfigItem> configItems = JSONObject.parseObject(important,
                            new TypeReference<List<AcceleratorConfig.ConfigItem>>(){});
                    if (null != configItems) {
                        AppInfoCenter.setImportantConfig(configItems);
                    }
                } catch (Exception e) {
                    RVLogger.e("AppInfoCenter", "updateConfig parse error", e);
                }

            }
        }
    }

    /**
     * A missing key is passed as -1 so that setCommonConfig substitutes its default. A non-numeric
     * value throws before the call, so neither limit changes.
     */
    public static void updateLoadSeconds() {
        Map<String, String> configMap = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
        if (null != configMap && !configMap.isEmpty()) {
            try {
                String maxAsyncSeconds = configMap.get(KEY_TRIVER_MAX_ASYNC_SECONDS);
                String maxSyncSeconds = configMap.get(KEY_TRIVER_MAX_SYNC_SECONDS);
                long maxAsyncSecondsL = -1;
                long maxSyncSecondsL = -1;
                if (!TextUtils.isEmpty(maxAsyncSeconds)) {
                    maxAsyncSecondsL = Long.parseLong(maxAsyncSeconds);
                }
                if (!TextUtils.isEmpty(maxSyncSeconds)) {
                    maxSyncSecondsL = Long.parseLong(maxSyncSeconds);
                }
                AppInfoCenter.setCommonConfig(maxSyncSecondsL, maxAsyncSecondsL);
            } catch (Exception e) {
                RVLogger.e("AppInfoCenter", "updateLoadSeconds error", e);
            }

        }
    }


}
