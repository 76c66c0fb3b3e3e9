package device;

import android.content.Context;

/**
 * The device's id for debug links (simulator registration and the like), as
 * {@link DeviceIdProvider} finds it; the alternate id is its compat lookup of the same id.
 */
public final class DeviceInfo {
    private static final DeviceInfo INSTANCE = new DeviceInfo();

    private DeviceInfo() {
    }

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    public String getDeviceId(Context context) {
        return DeviceIdProvider.getInstance().getDeviceId(context);
    }

    public String getAlternateDeviceId(Context context) {
        return DeviceIdProvider.getInstance().getDeviceIdCompat(context);
    }
}
