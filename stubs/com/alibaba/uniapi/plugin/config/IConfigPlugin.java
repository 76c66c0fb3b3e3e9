// Stand-in for the UniAPI SDK interface com.alibaba.uniapi.plugin.config.IConfigPlugin: the config plugin's actions, as its implementation in the tree overrides them. The engine itself is not here.
package com.alibaba.uniapi.plugin.config;

import android.content.Context;

import com.alibaba.tboot.plugin.IPlugin;
import com.alibaba.tboot.plugin.domain.IPluginCallback;

public interface IConfigPlugin extends IPlugin {
    void getConfigsByGroup(Context context, String groupName, IPluginCallback callback);

    void getConfigsByGroupAndName(Context context, String configName, String groupName, IPluginCallback callback);
}
