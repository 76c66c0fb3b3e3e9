// Stand-in for the device-evaluator SDK class AliHardware: the device level and score. No evaluation is made here, so the level is -1 (not known).
package com.ali.alihadeviceevaluator;

public class AliHardware {
    // No evaluation is made here: the level is -1 (not known) and the score 0.
    public static int getDeviceLevel() {
        return -1;
    }

    public static float getDeviceScore() {
        return 0f;
    }
}
