/*
 * Startup job that registers a factory for ODParameterPlugin with the plugin center under
 * ODParameterPlugin.NAME, measuring how long registration takes and logging the elapsed
 * milliseconds only in debug builds.
 */
package com.alibaba.wireless.detail_v2.util.plugin;

import android.util.Log;

import com.alibaba.tboot.plugin.IPlugin;
import com.alibaba.tboot.plugin.IPluginFactory;
import com.alibaba.tboot.plugin.PluginCenter;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.init.InitJob;

public class FlutterPluginTask extends InitJob {
    @Override
    public void execute(String s) {
        long beginTime = System.currentTimeMillis();
        // The factory builds a fresh ODParameterPlugin on every getPlugin call instead of
        // returning one shared object.
        PluginCenter.getInstance().registerPlugin(ODParameterPlugin.NAME, new IPluginFactory() {
            @Override
            public IPlugin getPlugin() {
                return new ODParameterPlugin();
            }
        });
        long endTime = System.currentTimeMillis();
        if (Global.isDebug()) {
            Log.d("BaseInitJob", "ThreadName = " + Thread.currentThread().getName() + ", TaskName = " + name + " , time = " + (endTime - beginTime) + " ms");
        }
    }
}
