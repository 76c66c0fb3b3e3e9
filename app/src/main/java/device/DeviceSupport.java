package device;

import com.alibaba.wireless.util.ApplicationHolder;

import screencapture.ScreenCaptureSupport;

/**
 * Device features the app depends on. The price radar reads prices from screen captures, so it
 * runs only where the screen can be captured.
 */
public final class DeviceSupport {

    private DeviceSupport() {
    }

    public static boolean isPriceRadarSupported() {
        return ScreenCaptureSupport.isSupported(ApplicationHolder.getApplication());
    }
}
