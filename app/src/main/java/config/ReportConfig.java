package config;

import device.DeviceStatus;

/**
 * Limits of the home page trace reporter.
 */
public final class ReportConfig {
    private ReportConfig() {
    }

    /** Debug builds report every time; other builds keep the per-process count limit. */
    public static boolean ignoreTimesLimit() {
        return DeviceStatus.isDebug();
    }
}
