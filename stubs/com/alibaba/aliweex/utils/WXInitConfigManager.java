// Stand-in for the AliWeex adapter SDK class com.alibaba.aliweex.utils.WXInitConfigManager: the Weex switches read at
// start: a switch is taken from the remote config (OrangeConfig), else its default. The engine itself is not here.
package com.alibaba.aliweex.utils;

public class WXInitConfigManager {
    private static final WXInitConfigManager INSTANCE = new WXInitConfigManager();

    public static WXInitConfigManager getInstance() { return INSTANCE; }

    public String tryGetConfigFromSpAndOrange(String group, String key, String defaultValue) {
        return com.taobao.orange.OrangeConfig.getInstance().getConfig(group, key, defaultValue);
    }
}
