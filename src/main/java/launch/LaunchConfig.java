package launch;

import com.alibaba.wireless.performance.boost.PerformanceConfig;

/**
 * The launch's home proxy state as the entry hook and the startup report see it, kept by
 * {@link PerformanceConfig}: whether the proxy is to be used, whether it really was, whether it
 * failed (then it stays off on later launches), and whether the home layout is inflated early.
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

    /** The entry hook swapped the launcher for the home proxy. */
    public static void recordEntryHook() {
        PerformanceConfig.setRealUseHomeProxyEnable(true);
    }

    /** Starting an activity through the hook failed: the proxy is switched off for good. */
    public static void recordHookFailure() {
        PerformanceConfig.disableHomeProxy();
    }
}
