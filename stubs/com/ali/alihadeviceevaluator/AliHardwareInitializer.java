// Stand-in for the device-evaluator SDK class AliHardwareInitializer: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ali.alihadeviceevaluator;

public class AliHardwareInitializer {
    public Object a;

    public void a() {
    }

    public static class HardwareListener {
        public void onDeviceLevelChanged(int newLevel, float oldDeviceScore) {
        }
    }
}
