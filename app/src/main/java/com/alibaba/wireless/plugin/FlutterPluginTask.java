/*
 * Registers at init time a PluginCenter factory under the name "moreSku" that returns a new
 * ODParameterPlugin on each request. In debug builds it also logs the thread, the task name and
 * how many milliseconds the registration took.
 */
package com.alibaba.wireless.plugin;

import android.util.Log;

import com.alibaba.tboot.plugin.IPlugin;
import com.alibaba.tboot.plugin.IPluginFactory;
import com.alibaba.tboot.plugin.PluginCenter;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.init.InitJob;

public class FlutterPluginTask extends InitJob {

    @Override
    public void execute(String className) {
        long st = System.currentTimeMillis();
        PluginCenter.getInstance().registerPlugin("moreSku", new IPluginFactory() {
            @Override
            public IPlugin getPlugin() {
                return new ODParameterPlugin();
            }
        });
        // The logged time covers only the registerPlugin call, not any later plugin creation.
        long et = System.currentTimeMillis();
        if (Global.isDebug()){
            Log.d("BaseInitJob", "ThreadName = " + Thread.currentThread().getName() + ", TaskName = " + name + " , time = " + (et - st) + " ms");
        }
    }


}
