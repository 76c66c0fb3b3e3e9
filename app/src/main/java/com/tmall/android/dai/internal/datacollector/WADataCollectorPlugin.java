/*
 * Registers one WADataCollectorPluginListener with the WADataCollector singleton, so collector
 * events reach the model trigger pipeline.
 */
package com.tmall.android.dai.internal.datacollector;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.walle.datacollector.WADataCollector;

public class WADataCollectorPlugin {

    private static boolean _pluginRegistered = false;

    static {
        Dog.watch(522, "com.tmall.android:dai");
    }

    /**
     * The synchronized flag check means repeated or concurrent calls add the listener at most
     * once.
     */
    public static synchronized void registerPlugin() {
        if (_pluginRegistered) {
            return;
        }
        WADataCollector.getInstance().registerLitenser(new WADataCollectorPluginListener());
        _pluginRegistered = true;
    }

}
