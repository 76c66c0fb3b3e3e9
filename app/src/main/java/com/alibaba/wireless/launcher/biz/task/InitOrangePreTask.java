/*
 * Launcher task that preloads a fixed set of config namespaces for the current environment key. It
 * then registers ArchConfig's default Orange listener with the application.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AliConfigHolder;
import com.alibaba.wireless.util.ArchConfig;
import com.alibaba.wireless.util.ConfigHelper2;
import com.taobao.android.launcher.biz.task.LauncherTask;

import java.util.HashMap;
import java.util.HashSet;

public class InitOrangePreTask extends LauncherTask {
    private static transient ISurgeon $surgeonFlag;

    public InitOrangePreTask(String str) {
        super(str);
    }

    @Override
    public void run(Application application, HashMap<String, Object> map) {
        ISurgeon surgeon = $surgeonFlag;
        // When key "1" is supported, the call is routed through surgeon$dispatch and no namespace
        // is preloaded.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, application, map});
            return;
        }
        // Raw HashSet holding the ten namespace names to preload. Because it is a set, a name
        // added twice would be passed only once.
        HashSet hashSet = new HashSet();
        hashSet.add("load_monitor_config");
        hashSet.add("1688_update_config");
        hashSet.add("1688_flowgate_configs");
        hashSet.add("1688_android_ux_config");
        hashSet.add("wireless_login_configs");
        hashSet.add("android_image_strategy_config");
        hashSet.add("1688_bubble_init_config");
        hashSet.add("networkDiagnosis");
        hashSet.add("order_goods_config");
        hashSet.add("ODCP_walle_config");
        // The namespaces are preloaded for the current environment key, so the same names map to
        // per-environment configs.
        ConfigHelper2.getInstance().preloadNamespaces(hashSet, AliConfigHolder.getEnvKey());
        // Registration comes after the preload request, with no error handling around either call,
        // so an exception from the preload skips the registration.
        ArchConfig.registerDefaultOrangeListener(application);
    }
}
