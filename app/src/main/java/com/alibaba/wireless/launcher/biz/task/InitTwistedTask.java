/*
 * Sets up the TwistedFate tool, the "positive_tech_config" switches and an optional CPU boost when
 * the launch task runs. The run method posts the TwistedFate setup to a handler with a 500 ms
 * delay, then does the TechConfig work at once. The delayed block therefore always starts after
 * iniPositiveTechConfig and justDoPref have returned. TechConfig.instance is shared: run
 * initialises it, a crash listener and a remote-config listener later feed it local config, and
 * justDoPref reads it.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import app.lifecycle.ComponentCallbackRegistrar;

import com.alibaba.motu.crashreporter.IUTCrashCaughtListener;
import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.wireless.pref.config.TechConfig;
import com.alibaba.wireless.pref.cpu.PrefCatCpu;
import com.alibaba.wireless.twist.TwistedFate;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.util.ConfigListenerRegistry;
import com.alibaba.wireless.util.ConfigHelper2;
import com.taobao.android.launcher.biz.task.LaunchTask;
import com.taobao.orange.OConfigListener;

import app.proxy.TFProxyFactory;

import app.diagnostics.LogUploader;
import app.diagnostics.NetworkConditionReporter;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import logging.GlobalFlags;

public class InitTwistedTask extends LaunchTask {
    /**
     * Assigned only inside the delayed runnable in run, so it is null until that block has run, at
     * least 500 ms after run.
     */
    private ComponentCallbackRegistrar internalMem;

    public InitTwistedTask(String name) {
        super(name);
        shouldRunImmediately(true);
    }

    private void iniPositiveTechConfig(final Application app) {
        TechConfig.instance.init(app);
        // Installed right after TechConfig init, so any crash caught from then on calls
        // updateLocalConfig with the second flag true.
        MotuCrashReporter.getInstance().setCrashCaughtListener(new IUTCrashCaughtListener() {
            @Override
            public Map<String, Object> onCrashCaught(Thread thread, Throwable throwable) {
                TechConfig.instance.updateLocalConfig(null, true);
                // Returns an empty map, so the crash listener adds no entries of its own.
                return Collections.emptyMap();
            }
        });

        ConfigListenerRegistry.getInstance().registerListener(new String[]{"positive_tech_config"}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String namespace, Map<String, String> configMap) {
                // Updates for any other namespace are ignored.
                if (!"positive_tech_config".equals(namespace)) {
                    return;
                }
                // Reads the full namespace again from ConfigHelper2 rather than using the
                // configMap argument passed to this callback.
                Map<String, String> map = ConfigHelper2.getInstance().getConfigs("positive_tech_config");
                // A missing or empty namespace still calls updateLocalConfig, with null, rather
                // than keeping the previous values.
                if (map == null || map.isEmpty()) {
                    TechConfig.instance.updateLocalConfig(null, false);
                    return;
                }
                // Turns each string value into an int. For example {"A":"3","B":"x"} becomes {A=3,
                // B=0}. A null value also makes parseInt throw, so it maps to 0 too.
                HashMap<String, Integer> processMap = new HashMap<>();
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    int value;
                    try {
                        value = Integer.parseInt(entry.getValue());
                    } catch (Exception e) {
                        // values that are not numbers count as 0
                        value = 0;
                    }
                    processMap.put(entry.getKey(), value);
                }
                // Passes false here, whereas the crash listener passes true.
                TechConfig.instance.updateLocalConfig(processMap, false);
            }
        }, false);
    }

    private void justDoPref(final Application app) {
        // In a debuggable build, or when the version name equals this exact string,
        // setForceValve(100) runs before the enable check below, so it is in place when that check
        // runs.
        if (GlobalFlags.isDebuggable() || "99.9.9.8".equals(AppUtil.getVersionName())) {
            TechConfig.instance.setForceValve(100);
        }
        if (TechConfig.instance.enable("PREF_CPU_INCREASE_FREQUENCY")) {
            PrefCatCpu.boost(app);
        }
    }

    @Override
    public void run(final Application app, HashMap<String, Object> args) {
        // The runnable runs at least 500 ms later on the thread of the handler from Handler_, so
        // TwistedFate is not ready when run returns.
        Handler_.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The debug flag is set before init, and isDebug below reads the same flag to
                // decide on the toast.
                TwistedFate.setDebug(GlobalFlags.isDebuggable());
                TwistedFate.init(app);

                internalMem = new ComponentCallbackRegistrar();
                internalMem.register(app);

                // The two registrations and the proxy setup come after TwistedFate.init and the
                // registrar.
                TwistedFate.register(new LogUploader());
                TwistedFate.register(new NetworkConditionReporter());

                TFProxyFactory.INSTANCE.registerTFProxy();

                if (TwistedFate.isDebug()) {
                    ToastUtils.showToastSafe(0, "卡牌大师已经初始化！", false);
                }
            }
        }, 500);

        iniPositiveTechConfig(app);

        justDoPref(app);
    }

    @Override
    public boolean needParam() {
        // Returns false, so the task declares that it does not need the args map.
        return false;
    }
}
