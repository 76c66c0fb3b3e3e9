package com.alibaba.security.biometrics.build;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** The sensor manager records each accelerometer sample (time and the three axes) for the liveness report. */
@RunWith(RobolectricTestRunner.class)
public class FaceSensorManagerTest {

    @Test
    public void anAccelerometerSampleIsRecordedWithItsAxes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SensorManager sensors = (SensorManager) activity.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);

        new FaceSensorManager(activity, null).start();
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {0f, 9.806f, 0.5f}).build());

        String recorded = FaceContext.getInstance().getDataBundle().getString("gra");
        assertTrue(recorded, recorded.endsWith(":0|9.81|0.5"));
    }
}
