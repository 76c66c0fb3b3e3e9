// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class build.SensorChecker: tells from the
// accelerometer events it is handed whether the phone is shaking (the acceleration changed by more than 2 m/s^2 since the
// event before).
package com.alibaba.security.biometrics.build;

import android.content.Context;
import android.hardware.SensorEvent;

public class SensorChecker {
    private float[] last;
    private boolean shaking;

    public SensorChecker(Context context) {
    }

    public void onSensorChanged(SensorEvent event) {
        if (event == null || event.values == null || event.values.length < 3) {
            return;
        }
        float[] now = {event.values[0], event.values[1], event.values[2]};
        if (last != null) {
            float dx = now[0] - last[0], dy = now[1] - last[1], dz = now[2] - last[2];
            shaking = Math.sqrt(dx * dx + dy * dy + dz * dz) > 2f;
        }
        last = now;
    }

    public boolean isShaking() {
        return shaking;
    }
}
