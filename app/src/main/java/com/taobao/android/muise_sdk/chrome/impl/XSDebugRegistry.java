/*
 * Static table from plugin name to the plugin class that XSDebugImpl instantiates, preset with
 * "muise" mapped to MuisePlugin. register overwrites any earlier class of the same name. Because
 * the table is a ConcurrentHashMap, any thread may use it, and a null name or class throws.
 */
package com.taobao.android.muise_sdk.chrome.impl;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.muise_sdk.chrome.AbsXSPlugin;
import com.taobao.android.muise_sdk.devtool.MuisePlugin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 便捷注册表, 用户无需关注
 */
public class XSDebugRegistry {
    private static Map<String, Class<? extends AbsXSPlugin>> REG;

    static {
        Dog.watch(290, "com.taobao.android:muise_sdk");
        REG = new ConcurrentHashMap<>();
        REG.put("muise", MuisePlugin.class);
    }

    /**
     * 注册自定义插件, 同名插件会被覆盖
     *
     * @param pluginName  插件名字
     * @param pluginClass 插件类
     */
    public static void register(String pluginName, Class<? extends AbsXSPlugin> pluginClass) {
        REG.put(pluginName, pluginClass);
    }

    /**
     * 根据插件名字获取插件类
     *
     * @param pluginName 插件名字
     * @return 插件类
     */
    public static Class<? extends AbsXSPlugin> getPluginClass(String pluginName) {
        return REG.get(pluginName);
    }
}
