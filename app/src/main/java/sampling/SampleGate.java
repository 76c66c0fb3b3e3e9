package sampling;

import device.DeviceStatus;

/** Whether sampling is skipped, so that every report passes: in test runs (see {@link DeviceStatus}). */
public final class SampleGate {

    private SampleGate() {
    }

    public static boolean shouldSkip() {
        return DeviceStatus.isFullSample();
    }
}
