package com.alibaba.mibezo.plugin;

/**
 * Name, scope and lifecycle hooks that every plugin provides.
 */
public interface IPlugin {

    /**
     * 插件名
     * @return
     */
    String getPluginName();

    /**
     * 插件作用域
     * @return
     */
    PluginScope getPluginScope();

    /**
     * 插件创建过程中的处理
     */
    void onCreate();

    /**
     * 插件销毁过程中的处理
     */
    void onDestroy();


}
