/*
 * Registers one OrangeConfig listener for five configuration groups and routes each update by
 * group name. The main namespace's key/value map sets the JS bridge async-init flag and is passed
 * to AliWVCommonConfig. The other groups pass their raw custom config text to the loading,
 * single-container, resource-warmup and white-page tracking configs.
 */
package com.alibaba.wireless.zenlarex.config;

import android.text.TextUtils;

import com.alibaba.wireless.zenlarex.monitor.whitepage.WVWhitePageTrackConfig;
import com.alibaba.wireless.zenlarex.util.AliJSBridgeUtil;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

/**
 * WindVane橙子配置
 *
 */
public class AliWVOrangeConfigManager {
    private static final String MAIN_NAMESPACE = "1688_ZenlaRex_Config";
    private static final String H5_LOADING_CONFIG = "wv_wrapper:h5_loading_config";
    private static final String ANDROID_CONFIG_SINGLE_CONTAINER = "wv_wrapper:android_config_single_container";

    private static final String RES_WARMUP_CONFIG = "1688_zenlarex_res_warmup_config";

    private static final String WHITE_PAGE_TRACK_CONFIG = "1688_zenlarex_white_page_config";
    /**
     * 监听的orange配置组
     */
    public static final String[] sGroups = new String[]{
            MAIN_NAMESPACE,
            H5_LOADING_CONFIG,
            ANDROID_CONFIG_SINGLE_CONTAINER,
            RES_WARMUP_CONFIG,
            WHITE_PAGE_TRACK_CONFIG,
    };

    public static void init() {
        OrangeConfig.getInstance().registerListener(sGroups, (group, args) -> {
            if (MAIN_NAMESPACE.equals(group)) {
                Map<String, String> paramFromConfigCenter =  OrangeConfig.getInstance()
                        .getConfigs(MAIN_NAMESPACE);
                //异步初始化JSApi
                String asyncInitJsApiPlugins = paramFromConfigCenter.get("asyncInitJSApiEnabled");
                if (!TextUtils.isEmpty(asyncInitJsApiPlugins)) {
                    // Boolean.parseBoolean treats anything but a case-insensitive "true" as false.
                    // An empty or absent value leaves the flag unchanged.
                    AliJSBridgeUtil.getInstance().setAsyncInitJSApiEnabled(Boolean.parseBoolean(asyncInitJsApiPlugins));
                }

                //通用配置
                AliWVCommonConfig.getInstance().updateConfig(paramFromConfigCenter);
            } else if (H5_LOADING_CONFIG.equals(group)) {
                // An empty string is the fallback when the group has no custom config. Any parse
                // failure it causes is caught and logged inside AliWVLoadingConfig.
                String loadingConfig = OrangeConfig.getInstance()
                        .getCustomConfig(H5_LOADING_CONFIG, "");
                AliWVLoadingConfig.getInstance().updateLoadingConfig(loadingConfig);
            } else if (ANDROID_CONFIG_SINGLE_CONTAINER.equals(group)) {
                String config = OrangeConfig.getInstance().getCustomConfig(ANDROID_CONFIG_SINGLE_CONTAINER, "");
                AliWVLoadingConfig.getInstance().updateSingleContainerConfig(config);
            } else if (RES_WARMUP_CONFIG.equals(group)) {
                String config = OrangeConfig.getInstance().getCustomConfig(RES_WARMUP_CONFIG, "");
                // An empty string is ignored there, so a missing config keeps the previous warmup
                // entries.
                AliWVResWarmupConfig.getInstance().updateConfig(config);
            } else if (WHITE_PAGE_TRACK_CONFIG.equals(group)) {
                String config = OrangeConfig.getInstance().getCustomConfig(WHITE_PAGE_TRACK_CONFIG, "");
                WVWhitePageTrackConfig.INSTANCE().update(config);
            }
        }, false);
    }
}
