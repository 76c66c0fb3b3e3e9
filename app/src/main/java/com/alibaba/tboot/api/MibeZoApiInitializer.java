/*
 * Performs one-time API setup: it registers with the plugin center a factory that builds a new
 * event plugin under the event plugin's name, then initializes the uni-API plugin manager with the
 * application.
 */
package com.alibaba.tboot.api;

import android.app.Application;

import com.alibaba.tboot.api.event.EventPluginImpl;
import com.alibaba.tboot.plugin.IPlugin;
import com.alibaba.tboot.plugin.IPluginFactory;
import com.alibaba.tboot.plugin.PluginCenter;
import com.alibaba.uniapi.plugin.UniApiPluginManager;

/**
 * API初始化
 */
public class MibeZoApiInitializer {

    private static boolean isInit;

    public static void init(final Application application) {
        // Only the first call registers anything; every later call returns without doing work.
        if (isInit) {
            return;
        }
        isInit = true;
        PluginCenter.getInstance().registerPlugin(EventPluginImpl.NAME, new IPluginFactory() {
            @Override
            public IPlugin getPlugin() {
                return new EventPluginImpl();
            }
        });
        UniApiPluginManager.init(application);
    }
}
