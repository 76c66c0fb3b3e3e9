/*
 * Starts DLog logging at launch, but only when the SLS producer library is present for the CPU
 * architecture. The heavy setup runs through DLogRunnable on TaskExecutor2, and a separate
 * background job loads the search SLS configuration. Setup installs the init config, registers
 * lifecycle and component callbacks, starts SLS, applies the cached DLog config, and then listens
 * for remote "Dlog_config" updates. Each non-empty update is applied at once and written back to
 * the cache, so the next launch starts with it. Finally the network layer's logger is set to a
 * NetLogger.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;
import android.text.TextUtils;

import anet.channel.util.ALog;

import com.alibaba.wireless.container.cache.ContainerCacheFacade;
import com.alibaba.wireless.dlog.init.DLogActivityLifecycleCallback;
import com.alibaba.wireless.launcher.biz.config.DLogInitConfig;
import com.alibaba.wireless.launcher.biz.config.SLSLauncher;
import com.alibaba.wireless.net.NetLogger;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ConfigHelper2;
import com.taobao.login4android.config.OrangeListener;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;

import app.dlog.DLog;

import app.lifecycle4.DLogComponentCallbacks;

import logging.CpuArch;
import logging.TaskExecutor2;

import app.search.log.SearchConfigLoader;

public class InitDLogTask extends com.taobao.android.launcher.biz.task.a_2 {
    public InitDLogTask(String name) {
        super(name);
    }

    @Override
    public void run(final Application application, HashMap<String, Object> params) {
        // Without the native library, neither DLog nor the search config loader is started.
        if (!CpuArch.hasSlsProducerLib()) {
            return;
        }
        TaskExecutor2.execute(new DLogRunnable(this, application));

        initializeSearchSlsConfig();
    }

    private static final String CACHE_KEY_CONFIG_JSON = "DLogConfigJsonString";
    private static final String DLOG_CONFIG_CACHE_SUFFIX = "DLOG_CONFIG_CACHE_SUFFIX";

    /**
     * Cache keyed by a fixed suffix; it keeps the latest remote config JSON under
     * CACHE_KEY_CONFIG_JSON from one launch to the next.
     */
    private final ContainerCacheFacade mContainerCache = new ContainerCacheFacade(DLOG_CONFIG_CACHE_SUFFIX);

    private void initializeSearchSlsConfig() {
        TaskExecutor2.execute(() -> {
            try {
                // Failures are printed and swallowed so they do not escape into the executor.
                SearchConfigLoader.loadConfig();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    private void initDLog(final Application application) {
        DLog.initConfig = new DLogInitConfig(application);
        DLog.log("start", "DLog", "init");
        // The callbacks are registered only when AppUtil already holds the application; otherwise
        // this step is skipped without notice.
        if (null != AppUtil.getApplication()) {
            AppUtil.getApplication().registerActivityLifecycleCallbacks(new DLogActivityLifecycleCallback());
            AppUtil.getApplication().registerComponentCallbacks(new DLogComponentCallbacks());
        }
        SLSLauncher.init();
        // The cached value is applied before the listener is registered, so logging runs on the
        // last known config until a remote update comes in.
        String dLogConfig = (String) this.mContainerCache.getObject(CACHE_KEY_CONFIG_JSON);
        DLog.setDLogConfig(dLogConfig);
        OrangeConfig.getInstance().registerListener(new String[]{"Dlog_config"}, new OrangeListener() {
            public void onConfigUpdate(String namespace, Map<String, String> configNames) {
                if ("Dlog_config".equals(namespace)) {
                    String dLogConfig = ConfigHelper2.getInstance().getConfig(namespace, "dlog_config", "");
                    // An empty or missing config leaves both the live setting and the cache
                    // unchanged.
                    if (!TextUtils.isEmpty(dLogConfig)) {
                        DLog.setDLogConfig(dLogConfig);
                        InitDLogTask.this.mContainerCache.putObjectAsync(CACHE_KEY_CONFIG_JSON, dLogConfig);
                    }
                }
            }
        }, false);

        ALog.setLog(new NetLogger());
    }

    /**
     * A static nested class holds the task and application as explicit fields; run only forwards
     * to initDLog.
     */
    private static class DLogRunnable implements Runnable {
        private final InitDLogTask mTask;
        private final Application mApplication;

        DLogRunnable(InitDLogTask task, Application application) {
            this.mTask = task;
            this.mApplication = application;
        }

        @Override
        public void run() {
            mTask.initDLog(mApplication);
        }
    }
}
