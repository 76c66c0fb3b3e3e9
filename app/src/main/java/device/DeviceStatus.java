package device;

import base.Env;

/**
 * The state of this install as the reporters see it: a debuggable build, or the gray (pre-release)
 * environment. Both are test runs, where every report is sent instead of a sample.
 */
public final class DeviceStatus {

    private DeviceStatus() {
    }

    public static boolean isDebug() {
        return Env.isDebug();
    }

    public static boolean isFullSample() {
        return Env.isDebug() || Env.isGray();
    }
}
