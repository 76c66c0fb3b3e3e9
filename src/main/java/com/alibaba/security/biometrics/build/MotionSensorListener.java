/*
 * Receives sensor events for the liveness activity. Accelerometer readings go to the liveness
 * service and to the activity. Gyroscope readings become a timestamped text sample, which is sent
 * to the action tracker at most once per report interval. Every other sensor type falls through
 * with no effect, and accuracy changes are ignored.
 */
package com.alibaba.security.biometrics.build;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Bundle;

import com.alibaba.security.biometrics.face.auth.FaceLivenessActivity;
import com.pnf.dex2jar2;

public class MotionSensorListener implements SensorEventListener {

    final FaceLivenessActivity activity;

    public MotionSensorListener(FaceLivenessActivity act) {
        activity = act;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        dex2jar2.check(dex2jar2.isEnabled() ? 1 : 0);
        // A null event or sensor is dropped before its type is read.
        if (event == null || event.sensor == null) {
            return;
        }
        switch (event.sensor.getType()) {
            case Sensor.TYPE_GAME_ROTATION_VECTOR: //游戏旋转矢量
                break;
            case Sensor.TYPE_ACCELEROMETER: //加速度传感器
                if (activity.livenessService != null) {
                    activity.livenessService.handleSensorEvent(event);
                }
                // The activity gets the event even when there is no liveness service.
                activity.onSensorData(event);
                break;
            case Sensor.TYPE_LINEAR_ACCELERATION: // 去除重力加速度后的加速度
                break;
            case Sensor.TYPE_GYROSCOPE: //陀螺仪传感器
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];
                // The sample is the milliseconds elapsed since sensorStartTime, a colon, then
                // x|y|z formatted by the activity. For example, 1500 ms elapsed gives "1500:"
                // followed by the three values. Each reading overwrites the previous
                // pendingMessage.
                activity.pendingMessage = System.currentTimeMillis() - activity.sensorStartTime + ":"
                        + activity.formatSensorValue(x) + "|" + activity.formatSensorValue(y) + "|" + activity.formatSensorValue(z);
                long currentTime = System.currentTimeMillis();
                // A zero or negative interval turns reporting off. With an interval of 1000 and a
                // last report at 5000, a reading at 5800 is skipped and one at 6000 is reported.
                if (ActionTracker.getInstance().getReportInterval() > 0 && currentTime - ActionTracker.getInstance().getLastReportTime() >= ActionTracker.getInstance().getReportInterval()) {
                    // The time is stored before reporting, so the next interval is measured from
                    // this report.
                    ActionTracker.getInstance().setLastReportTime(currentTime);
                    Bundle extras = new Bundle();
                    extras.putString("gyro_data", activity.pendingMessage);
                    ActionTracker.getInstance().report("11001", extras);
                }
                break;
            case Sensor.TYPE_GYROSCOPE_UNCALIBRATED: //没带完全校准过的陀螺仪
                break;
            case Sensor.TYPE_ROTATION_VECTOR: //旋转矢量传感器
                break;
            case Sensor.TYPE_GRAVITY: //重力传感器
                break;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

}
