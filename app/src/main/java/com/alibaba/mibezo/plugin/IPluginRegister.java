/*
 * Associates plugin names with factories and looks plugins up by name.
 */
package com.alibaba.mibezo.plugin;

/**
 * 管理插件
 *
 */
public interface IPluginRegister {

    void registerPlugin(String pluginName, IPluginFactory instanceFactory);

    IPlugin getPlugin(String pluginName);

}
