/*
 * Reads boolean debug switches from Android system properties through SystemProperties, behind one
 * master switch. The master switch is read once when the class loads and cached in ENABLE_NATIVE,
 * so changing that property later only takes effect in a new process. Every feature query except
 * enableForceReleaseErrorLog goes through readConfigByKey, which answers false while the master
 * switch is off. The render, worker, worker-code, prefetch and JSI queries are also forced on by
 * the all-optimization switch.
 */
package com.alibaba.triver.kit.api.utils;

import com.alibaba.wireless.belrevia.Dog;

/**
 *
 * 大领域性能优化开关Controller，底层通过adb控制
 *
 */
public class NativeSwitchController {
    /**
     * Master switch value, set at class load. It is public and not final, so other code can
     * overwrite it after load.
     */
    public static boolean ENABLE_NATIVE;

    public final static String ENABLE_NATIVE_SWITCH = "debug.tb.nativeSwitch";

    public final static String ALL_OPTIMIZATION = "debug.tb.allOptimization";

    public final static String RENDER_PRELOAD = "debug.tb.renderPreload";

    public final static String WORKER_PRELOAD = "debug.tb.workerPreload";

    public final static String WORKER_CODE_PRELOAD = "debug.tb.workerCodePreload";

    public final static String PREFETCH_JS_EXE = "debug.tb.prefetchJsExecute";

    public final static String JSI_WORKER = "debug.tb.jsiWorker";

    public final static String TB_VIDEO = "debug.tb.tbVideo";

    public final static String RELEASE_FORCE_LOG_ERROR = "debug.tb.releaseLogError";

    static {
        Dog.watch(3, "com.taobao.android:triver_kit_api");
        // getBooleanValue returns true only for the exact string "true", so any other property
        // value keeps every gated switch off.
        ENABLE_NATIVE = SystemProperties.getBooleanValue(ENABLE_NATIVE_SWITCH, "false");
    }

    public static boolean enableAllPerformanceOptimization() {
        return readConfigByKey(ALL_OPTIMIZATION, "false");
    }

    public static boolean enableRenderPreload() {
        return enableAllPerformanceOptimization() || readConfigByKey(RENDER_PRELOAD, "false");
    }

    public static boolean enableWorkerPreload() {
        return enableAllPerformanceOptimization() || readConfigByKey(WORKER_PRELOAD, "false");
    }

    public static boolean enableWorkerCodePreload() {
        return enableAllPerformanceOptimization() || readConfigByKey(WORKER_CODE_PRELOAD, "false");
    }

    public static boolean enablePrefetchJs() {
        return enableAllPerformanceOptimization() || readConfigByKey(PREFETCH_JS_EXE, "false");
    }

    public static boolean enableJSIWorker() {
        return enableAllPerformanceOptimization() || readConfigByKey(JSI_WORKER, "false");
    }

    /**
     * Unlike the preload queries, this one is not forced on by the all-optimization switch.
     */
    public static boolean enableTBVideo() {
        return readConfigByKey(TB_VIDEO, "false");
    }

    /**
     * Returns false without reading the property while ENABLE_NATIVE is off. Otherwise Default
     * only matters when the property is unset.
     */
    public static boolean readConfigByKey(String key, String Default) {
        if (!ENABLE_NATIVE) {
            return false;
        }
        return SystemProperties.getBooleanValue(key, Default);
    }

    /**
     * Read directly, so this switch works even when ENABLE_NATIVE is off.
     */
    public static boolean enableForceReleaseErrorLog() {
        return SystemProperties.getBooleanValue(RELEASE_FORCE_LOG_ERROR, "false");
    }

    public static boolean isEnableNative() {
        return ENABLE_NATIVE;
    }
}
