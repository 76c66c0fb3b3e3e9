/*
 * Static state for reading an ambient light value, where a listener records a sensor reading in
 * its lux field and then unregisters the shared lightListener from lightSensor. sensorManager,
 * lightSensor and lightListener must be set before any event arrives, because the listener reads
 * them on each callback.
 */
package app.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public final class LightSensorReader {
    public static Sensor lightSensor;
    public static SensorManager sensorManager;
    public static Boolean available;
    public static double luxValue;
    public static LightListener lightListener;
    public static int sensorState;

    public static final class LightListener implements SensorEventListener {
        /**
         * Stays at -1 until a sensor event writes a reading.
         */
        public static float lux = -1F;

        // Keeps the first reading and unregisters itself.
        @Override
        public void onSensorChanged(SensorEvent event) {
            final int accuracy = event.accuracy;
            final float value = event.values[0];
            lux = value;
            // The static lightListener is removed, not necessarily this instance, so a listener
            // that differs from that field keeps getting events.
            sensorManager.unregisterListener(lightListener, lightSensor);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }
}
