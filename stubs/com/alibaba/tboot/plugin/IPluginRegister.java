// Stand-in for the plugin SDK interface IPluginRegister (com.alibaba.tboot.plugin, not served): plugin factories by name.
package com.alibaba.tboot.plugin;

public interface IPluginRegister {
    void registerPlugin(String pluginName, IPluginFactory instanceFactory);

    IPlugin getPlugin(String pluginName);
}
