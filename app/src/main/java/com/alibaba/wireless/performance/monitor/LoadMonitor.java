/*
 * Holds one process-wide home load monitor and switches its collection on or off from an Orange
 * value cached in default SharedPreferences. The static listener stores the switch when the
 * load_monitor_config namespace updates. onAppStart reads the stored value, records app start and
 * wires the model to launch and APM page callbacks. The switch is read only there, so a new value
 * takes effect at the next onAppStart.
 */
package com.alibaba.wireless.performance.monitor;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.init.interactive.InteractiveCallback;
import com.alibaba.wireless.init.interactive.LaunchInteractiveManager;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.OrangeConfigWrapper;
import com.taobao.application.common.impl.ApmImpl;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

/**
 * 页面各节点耗时上报
 */

public class LoadMonitor {
    private static final String ORANGE_CONFIG = "load_monitor_config";
    private static final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppUtil.getApplication());
    private static final LoadMonitor sInstance = new LoadMonitor();
    private static final OConfigListener sLoadMonitorConfigListener = new OConfigListener() {
        @Override
        public void onConfigUpdate(String namespace, Map<String, String> uselessMap) {
            if (ORANGE_CONFIG.equals(namespace)) {
                try {
                    // Reads the homeLoadMonitor key with default "true" and stores it under
                    // load_monitor_config, where initConfig reads it back.
                    String switchOn = OrangeConfigWrapper.getInstance().getConfig(ORANGE_CONFIG, "homeLoadMonitor", "true");
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putString(ORANGE_CONFIG, switchOn);
                    edit.commit();
                } catch (Throwable e) {
                    Log.e("", e.toString());
                }
            }
        }
    };

    static {
        // Static initializers run in textual order, so by this point the listener field is already
        // set and is not null.
        OrangeConfig.getInstance().registerListener(new String[]{
                ORANGE_CONFIG,
        }, sLoadMonitorConfigListener, true);
    }

    private final HomeLoadMonitorModel mHomeAbstractLoadMonitorModel = new HomeLoadMonitorModel();

    public static LoadMonitor getInstance() {
        return sInstance;
    }

    public void onAppStart() {
        getInstance().initConfig();
        mHomeAbstractLoadMonitorModel.onAppStart();

        // Only the interactive callback forwards to the model, closing its onPageCreate span, and
        // the other two callbacks do nothing.
        LaunchInteractiveManager.getInstance().addListenerWhenInteractive(new InteractiveCallback() {
            @Override
            public void onLaunchInteractive() {
                mHomeAbstractLoadMonitorModel.onLaunchInteractive();
            }

            @Override
            public void onLaunchSKIInteractive() {

            }

            @Override
            public void onLaunchCompleted() {

            }
        });

        ApmImpl.instance().addPageListener(mHomeAbstractLoadMonitorModel);
    }

    public LoadMonitorModel getHomeMonitor() {
        return mHomeAbstractLoadMonitorModel;
    }

    private void initConfig() {
        try {
            String switchOn = sp.getString(ORANGE_CONFIG, "true");
            // Only the exact string "true" enables collection, and a missing value also enables it
            // through the default.
            getHomeMonitor().enableCollect("true".equals(switchOn));
        } catch (Throwable e) {
            Log.e("", e.toString());
        }
    }
}
