// Stand-in for the plugin SDK interface IPluginCenter (com.alibaba.tboot.plugin, not served): registers plugins and calls their methods.
package com.alibaba.tboot.plugin;

import android.content.Context;

import com.alibaba.tboot.plugin.domain.IPluginCallback;

public interface IPluginCenter {
    void registerPlugin(String pluginName, IPluginFactory pluginFactory);

    void callPluginMethod(Context context, String pluginName, String pluginMethod, String params, IPluginCallback jsCallback);

    /** Lets page-scoped plugins tied to this context be released when the page goes away. */
    void onPageDestroy(Context context);
}
