/*
 * Holds the engine-wide monitor, tracking and navigation adapters plus a debug flag, and is built
 * only through the nested Builder. Setters on the Builder fill its fields. build() copies them
 * into a new instance and also has two side effects. It switches a debug window on or off through
 * a reflective lookup, and it registers every log delegate added so far with HaloLog. The delegate
 * list is static, so it is shared by all Builder instances rather than held per builder.
 */
package com.alibaba.android.halo.base;

import com.alibaba.android.halo.base.log.HaloLog;
import com.alibaba.android.halo.base.log.LogDelegate;
import com.alibaba.android.halo.base.plugin.HaloMonitorAdapter;
import com.alibaba.android.halo.base.plugin.HaloTrackAdapter;
import com.alibaba.android.halo.base.plugin.nav.HaloNavServiceInterface;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class HaloEngineGlobalConfig {

    HaloNavServiceInterface haloNavServiceInterface;
    HaloMonitorAdapter monitorAdapter;
    HaloTrackAdapter trackAdapter;

    boolean isDebug;

    /**
     * The private constructor means instances come only from Builder.build().
     */
    private HaloEngineGlobalConfig(){}

    public HaloMonitorAdapter getMonitorAdapter() {
        return monitorAdapter;
    }

    public HaloTrackAdapter getTrackAdapter() {
        return trackAdapter;
    }

    public HaloNavServiceInterface getHaloNavServiceInterface() {
        return haloNavServiceInterface;
    }

    public static class Builder {
        /**
         * This list is static and nothing in this class clears it. Delegates added through any
         * builder therefore pile up, and each build() passes the whole accumulated list to
         * HaloLog.
         */
        private static final List<LogDelegate> logDelegates = new ArrayList<>();

        HaloNavServiceInterface haloNavServiceInterface;
        HaloMonitorAdapter monitorAdapter;
        HaloTrackAdapter trackAdapter;
        boolean showHDKWindow;
        boolean isDebug;

        /**
         * Each call returns a fresh config holding the builder's current values. It also repeats
         * both side effects: the debug-window call and the delegate registration.
         */
        public HaloEngineGlobalConfig build() {
            HaloEngineGlobalConfig haloEngineGlobalConfig = new HaloEngineGlobalConfig();
            initHDKWindowProps(showHDKWindow);
            haloEngineGlobalConfig.monitorAdapter = this.monitorAdapter;
            haloEngineGlobalConfig.trackAdapter = this.trackAdapter;
            haloEngineGlobalConfig.haloNavServiceInterface = this.haloNavServiceInterface;
            haloEngineGlobalConfig.isDebug = this.isDebug;
            // Delegates are registered here at build time, not when addLogDelegate is called.
            HaloLog.addLogDelegates(logDelegates);
            return haloEngineGlobalConfig;
        }

        public Builder setMonitorAdapter(HaloMonitorAdapter monitorAdapter) {
            this.monitorAdapter = monitorAdapter;
            return this;
        }

        public Builder setTrackAdapter(HaloTrackAdapter trackAdapter) {
            this.trackAdapter = trackAdapter;
            return this;
        }

        public Builder setNavService(HaloNavServiceInterface haloNavServiceInterface) {
            this.haloNavServiceInterface = haloNavServiceInterface;
            return this;
        }

        public Builder setDebug(boolean isDebug) {
            this.isDebug = isDebug;
            return this;
        }

        public Builder setShowHDKWindow(boolean showHDKWindow) {
            this.showHDKWindow = showHDKWindow;
            return this;
        }

        public Builder addLogDelegate(LogDelegate delegate) {
            logDelegates.add(delegate);
            return this;
        }

        /**
         * Invoking with a null receiver means setShowDebugWindow is called as a static method. Any
         * failure, such as the class not being on the classpath, is caught and only printed, so
         * build() still returns a config.
         */
        private void initHDKWindowProps(boolean showWindow) {
            try {
                Class<?> hdkClass = Class.forName("com.alibaba.android.hdk.HaloDebugKit");
                Method setShowDebugWindow = hdkClass.getMethod("setShowDebugWindow", boolean.class);
                setShowDebugWindow.invoke(null, showWindow);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
