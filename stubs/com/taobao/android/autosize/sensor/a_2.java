// Stand-in for the autosize (screen size) SDK class a_2: only what the app calls.
// The sensor listener that hands each hinge angle reading to its HingeAngleSensor.
package com.taobao.android.autosize.sensor;

public class a_2 implements android.hardware.SensorEventListener {
    private final HingeAngleSensor sensor;

    public a_2(HingeAngleSensor sensor) { this.sensor = sensor; }

    @Override
    public void onSensorChanged(android.hardware.SensorEvent event) {
        if (event != null && event.values != null && event.values.length > 0) {
            sensor.setAngle(event.values[0]);
        }
    }

    @Override
    public void onAccuracyChanged(android.hardware.Sensor s, int accuracy) { }
}
