// Stand-in for the real-person verification SDK's device checks (used by its environment check).
// The verification kit is not installed, so no device counts as supported, and no model is listed
// as unsupported.
package app.base.util;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static boolean isDeviceSupported() {
        return false;
    }

    public static boolean isUnsupportedModel() {
        return false;
    }
}
