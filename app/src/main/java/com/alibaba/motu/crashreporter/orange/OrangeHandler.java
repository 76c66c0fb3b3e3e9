/*
 * Pulls device-targeting rules from the remote config namespace CrashReportSwitcher and stores
 * them in the app's default SharedPreferences, where Switcher reads them when it initialises.
 * Because the guard flag is static, init does its work once per process. That work is a task on
 * the crash reporter's async thread, which fetches the namespace and registers a listener. On each
 * update the listener rereads the whole namespace and writes model, osVersion and brand, storing
 * an empty string for any missing key.
 */
package com.alibaba.motu.crashreporter.orange;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class OrangeHandler implements Serializable {

    private static final String   TAG             = "OrangeHandler";
    private static final String   ORANGE_NAMESPACE = "CrashReportSwitcher";
    private static boolean        init             = false;
    private static Application    application;

    public void init(Application app, HashMap<String, Object> configure) {
        if (!init) {
            init = true;
            // Kept in a static field because the static listener class needs it to open
            // SharedPreferences.
            application = app;
            configOrange();
        }

    }

    private void configOrange() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                OrangeConfig.getInstance().getConfigs(ORANGE_NAMESPACE);
                OrangeConfig.getInstance().registerListener(new String[]{ ORANGE_NAMESPACE },new OrangeListener(), true);
            }
        };
        MotuCrashReporter.getInstance().asyncTaskThread.start(runnable);
    }

    private static class OrangeListener implements OConfigListener {

        @Override
        public void onConfigUpdate(String namespace, Map<String, String> configs) {
            Map<String, String> map = OrangeConfig.getInstance().getConfigs(ORANGE_NAMESPACE);
            // A null or empty namespace map skips the write, so rules saved earlier stay in place.
            if(map != null && map.size() > 0){
                onUpdate(map);
            }
        }

        private void onUpdate(Map<String, String> map) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(application);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            String model = getValue(map.get("model"), "");
            editor.putString(SwitcherConfigure.MODEL, model);

            String osVersion = getValue(map.get("osVersion"), "");
            editor.putString(SwitcherConfigure.OS_VERSION, osVersion);

            String brand = getValue(map.get("brand"), "");
            editor.putString(SwitcherConfigure.BRAND, brand);
            // apply saves the three keys in one edit without blocking the listener's thread.
            editor.apply();
        }

        private <T> T getValue(T t, T def) {
            T value = def;
            if (t != null) {
                value = t;
            }
            return value;
        }
    }

}
