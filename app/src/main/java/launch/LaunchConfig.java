package launch;

import com.alibaba.wireless.performance.boost.PerformanceConfig;

/**
 * The launch's home proxy state as the entry hook and the startup report see it, kept by
 * {@link PerformanceConfig}: whether the proxy is to be used, whether it really was, whether it
 * failed (then it stays off on later launches), whether the home layout is inflated early, and the
 * launch boost switches the startup report sends.
 */
public final class LaunchConfig {
    private LaunchConfig() {
    }

    public static boolean useHomeProxy() {
        return PerformanceConfig.isUseHomeProxyEnable();
    }

    public static boolean realUseHomeProxy() {
        return PerformanceConfig.isRealUseHomeProxyEnable();
    }

    public static boolean homeProxyFailed() {
        return PerformanceConfig.isHomeProxyFailed();
    }

    public static boolean enablePreInflateHomeLayout() {
        return PerformanceConfig.isPreInflateHomeLayoutEnable();
    }

    public static boolean enablePreInflateV10Layout() {
        return PerformanceConfig.isPreInflateV10LayoutEnable();
    }

    public static boolean enableCrashSDKUseNewConfigFile() {
        return PerformanceConfig.isCrashSDKUseNewConfigFileEnable();
    }

    public static boolean enableCpuFreqBoost() {
        return PerformanceConfig.isCpuBoostEnable();
    }

    public static boolean enableRenderThreadBindCore() {
        return PerformanceConfig.isRenderThreadBindCoreEnable();
    }

    public static boolean enableMainThreadBindCore() {
        return PerformanceConfig.isMainThreadBindCoreEnable();
    }

    /** The launch boost is on (its master switch alone). */
    public static boolean hitBoost() {
        return PerformanceConfig.isBoostEnable();
    }

    /** The entry hook swapped the launcher for the home proxy. */
    public static void recordEntryHook() {
        PerformanceConfig.setRealUseHomeProxyEnable(true);
    }

    /** Starting an activity through the hook failed: the proxy is switched off for good. */
    public static void recordHookFailure() {
        PerformanceConfig.disableHomeProxy();
    }
}
