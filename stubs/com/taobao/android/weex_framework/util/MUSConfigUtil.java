// Stand-in for the Weex 2 (MUS) SDK class com.taobao.android.weex_framework.util.MUSConfigUtil. The engine itself is not here.
package com.taobao.android.weex_framework.util;

/** The Weex 2 SDK's switches, read from the app's remote config (OrangeConfig) by group and key. */
public class MUSConfigUtil {
    private static final MUSConfigUtil INSTANCE = new MUSConfigUtil();

    public static MUSConfigUtil getInstance() { return INSTANCE; }

    /** The value of key in group, or defaultValue when the config has none. */
    public String getConfig(String group, String key, String defaultValue) {
        return com.taobao.orange.OrangeConfig.getInstance().getConfig(group, key, defaultValue);
    }
}
