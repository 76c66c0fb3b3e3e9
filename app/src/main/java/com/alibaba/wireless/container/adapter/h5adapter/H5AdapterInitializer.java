package com.alibaba.wireless.container.adapter.h5adapter;

import android.app.Application;
import android.taobao.windvane.jsbridge.WVPluginManager;

public class H5AdapterInitializer {

    private static boolean isInit = false;

    public static void init(Application application){
        if(isInit){
            return;
        }
        isInit = true;
        // Registers MibeZoPlugin with the ZenlaRex bridge under the name "MibeZo".
        WVPluginManager.registerPlugin("MibeZo", MibeZoPlugin.class);
    }
}
