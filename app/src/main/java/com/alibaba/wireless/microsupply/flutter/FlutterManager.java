package com.alibaba.wireless.microsupply.flutter;

import com.alibaba.aliflutter.api.ALiFlutter;
import com.alibaba.wireless.util.AppUtil;

/**
 * Sets up the Flutter infrastructure once: the Flutter config gets the application it runs in.
 * Called before each Flutter page or fragment attaches, and by the launch task; later calls do
 * nothing.
 */
public class FlutterManager {
    private static boolean sInited;

    public static synchronized void init() {
        if (sInited) {
            return;
        }
        ALiFlutter config = ALiFlutter.getInstance().getConfig();
        if (config.mApplication == null) {
            config.mApplication = AppUtil.getApplication();
        }
        sInited = true;
    }
}
