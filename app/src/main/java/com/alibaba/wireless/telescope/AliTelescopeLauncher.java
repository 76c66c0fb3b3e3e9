/*
 * Starts Telescope monitoring on a random sample of launches and sets up Watchmem. On API 19 and
 * above, init does its work once per instance. It first decides a debug flag: an app version with
 * three or more dot-separated parts loads a UI class by reflection, and so does the Global debug
 * check. It then reads a switcher, a sample rate and an OOM switcher from the default shared
 * preferences. A random draw against the sample decides whether to register the exception plugin,
 * start Telescope and report force-finished activities as memory-leak beans. Watchmem.init runs on
 * its own switch, whatever the draw.
 */
package com.alibaba.wireless.telescope;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.ali.telescope.api.Telescope;
import com.ali.telescope.common.Constants;
import com.ali.telescope.internal.pluginengine.PluginManager;
import com.ali.telescope.internal.plugins.memleak.MemoryLeakBean;
import com.ali.telescope.internal.report.ReportManager;
import com.ali.telescope.util.TelescopeLog;
import com.ali.watchmem.Watchmem;
import com.ali.watchmem.core.WatchmemActivityManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.telescope.exception.ExceptionPlugin;

import java.lang.reflect.Method;
import java.util.Random;

public class AliTelescopeLauncher {
    /**
     * Same value as the literal fallback that init passes to getFloat for the sample preference.
     */
    private static final float DEFAULT_SAMPLE = 0.0001f;
    private static final boolean OPEN = true;
    private static final String OOM_SWITCHER = "oom_switcher";
    private static final String TAG = "TelescopeLauncher";
    private static final String TELESCOPE_SAMPLE = "sample";
    private static final String TELESCOPE_SWITCHER = "switcher";
    private static Application globalApplication;
    /**
     * Per-instance guard, so a second launcher object would run the whole setup again.
     */
    private boolean init = false;
    private boolean isSmallVersion = false;

    /**
     * initTelescope calls this before Telescope.start so the plugin class is already in
     * PluginManager when the engine starts.
     */
    private void initPlugin() {
        PluginManager.addPluginClass(ExceptionPlugin.class.getSimpleName(), ExceptionPlugin.class);
    }

    private void initTelescope(Telescope.TelescopeConfig builder) {
        initPlugin();
        Telescope.start(builder);
    }

    public void init(Application application, Telescope.TelescopeConfig config) {
        // Below API 19 the method returns without setting init, so nothing is started.
        if (Build.VERSION.SDK_INT < 19) {
            return;
        }
        if (!this.init) {
            globalApplication = application;
            boolean isDebug = false;
            try {
                // "9.1.2" splits into three parts and takes this branch, while "9.1" does not.
                // isSmallVersion is set before the reflective call, so it stays true even if
                // loading the UI class fails and the catch below runs.
                if (!TextUtils.isEmpty(config.appVersion) && config.appVersion.split("\\.").length >= 3) {
                    this.isSmallVersion = true;
                    Class TelescopeuI = Class.forName("com.ali.telescope.ui.TelescopeUI");
                    Method method = TelescopeuI.getDeclaredMethod("init", new Class[]{Application.class});
                    method.setAccessible(true);
                    method.invoke((Object) null, new Object[]{application});
                    isDebug = true;
                    Constants.isDebug = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A debug build forces full sampling and sets the Telescope log level to 5.
            if (Global.isDebug()) {
                isDebug = true;
                Constants.isDebug = true;
                TelescopeLog.sLogLevel = 5;
            }
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(application);
            boolean ifStartTelescope = sharedPreferences.getBoolean(TELESCOPE_SWITCHER, true);
            // In debug the sample is 1.0, and nextFloat is always below 1.0, so Telescope starts
            // whenever the switcher allows.
            float sample = 1.0f;
            if (!isDebug) {
                // With the default 1.0E-4, a small version gets 1.0E-4 × 100 = 0.01, about one
                // launch in a hundred.
                sample = sharedPreferences.getFloat(TELESCOPE_SAMPLE, 1.0E-4f);
                if (this.isSmallVersion) {
                    sample *= 100.0f;
                }
            }
            if (ifStartTelescope && new Random(System.currentTimeMillis()).nextFloat() < sample) {
                initTelescope(config);
                Watchmem.registerCallback(new WatchmemActivityManager.ForceFinishActivityCallback() {
                    public void callback(String className) {
                        try {
                            ReportManager.getInstance().append(new MemoryLeakBean(System.currentTimeMillis(), "WatchmemNullActivity", className));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            // This check does not depend on the sampling draw, so Watchmem can run without
            // Telescope.
            if (sharedPreferences.getBoolean(OOM_SWITCHER, true)) {
                Watchmem.init(application);
            }
            this.init = true;
        }
    }
}
