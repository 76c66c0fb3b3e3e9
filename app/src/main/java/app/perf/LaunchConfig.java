/*
 * Static launch switches. Every feature check except the two flag getters returns false. The
 * proxy-failure and initialization flags live in memory, and a proxy failure is also written to a
 * properties file in the app's files directory.
 */
package app.perf;

import android.taobao.zenlarex.extra.uc.e;

import com.alibaba.wireless.util.AppUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Properties;

public final class LaunchConfig {
    public static boolean isPerfMonitorEnabled() {
        return false;
    }

    public static boolean isNetworkMonitorEnabled() {
        return false;
    }

    public static boolean isCrashGuardEnabled() {
        return false;
    }

    public static boolean isStartupTraceEnabled() {
        return false;
    }

    public static boolean isLeakCheckEnabled() {
        return false;
    }

    public static boolean proxyFailed = false;

    /**
     * The in-memory flag is set before the write, so isProxyFailed reports true for this process
     * even if saving fails.
     */
    public static void markProxyFailed() {
        proxyFailed = true;
        Map<String,String> proxyFailureMarker = e.a("home_proxy_failed", "true");
        saveConfig(proxyFailureMarker);
    }

    public static boolean isProxyFailed() {
        return proxyFailed;
    }

    public static boolean isFrameRateEnabled() {
        return false;
    }

    public static boolean isMemoryMonitorEnabled() {
        return false;
    }

    public static boolean isOfflineCacheEnabled() {
        return false;
    }

    public static boolean initialized = false;

    public static boolean isInitialized() { return initialized; }
    public static void markInitialized() { initialized = true; }

    /**
     * Shared across calls, so each save rewrites the file with every key stored so far, not just
     * the newest entry.
     */
    public static final Properties properties = new Properties();

    private static void saveConfig(Map<String,String> cfg) {
        properties.putAll(cfg);
        File configFile = new File(AppUtil.getApplication().getFilesDir(), "performance_config.properties");
        // The file is overwritten rather than appended. An IOException is printed and dropped,
        // which leaves the in-memory properties updated and the file possibly stale.
        try (FileOutputStream fos = new FileOutputStream(configFile)) {
            properties.store(fos, null);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
    }
}
