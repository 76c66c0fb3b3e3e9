/*
 * Describes the Flutter module with four libraries collected in order and priority 1. It is not
 * loaded automatically when the flutter flag is set. Each name is mapped later, so "app" becomes
 * "libapp.so".
 */
package com.alibaba.wireless.divine_soloader.remote;

import com.alibaba.wireless.belrevia.Dog;

import java.util.List;

/**
 * Flutter module libraries; this module is not registered by MelveVoManager.init.
 */
public class FlutterRemoteItem extends BaseRemoteItem {
    static {
        Dog.watch(527, "com.alibaba.wireless:divine_soloader");
    }

    @Override
    public void soCollect(List<String> soList) {
        soList.add("quickjs");
        soList.add("kraken");
        soList.add("flutter");
        soList.add("app");
    }

    @Override
    public boolean autoLoad(boolean isFlutter) {
        if(isFlutter){
            return false;
        }
        return true;
    }

    @Override
    public int getPriority() {
        return 1;
    }

    @Override
    public String modeName() {
        return ModelName.FLUTTER;
    }
}
