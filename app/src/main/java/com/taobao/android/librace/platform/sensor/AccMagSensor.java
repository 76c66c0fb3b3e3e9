/*
 * Fuses accelerometer and magnetometer readings into a 4x4 rotation matrix. open registers this
 * listener for both sensors at game rate. Each event low-pass filters its own vector, and whenever
 * SensorManager.getRotationMatrix accepts the pair, the result and the event timestamp are
 * published under the object lock. getValue copies that snapshot out, and close unregisters and
 * resets it to identity with time 0.
 */
package com.taobao.android.librace.platform.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.taobao.android.librace.platform.ISensorProxy;

class AccMagSensor implements ISensorProxy, SensorEventListener {

    private SensorManager mSensorManager;

    private Sensor mSensor;
    private Sensor gSensor;

    /**
     * The filtered vectors start at zero and close does not clear them, so a reopened sensor
     * resumes from the last filtered values.
     */
    private float[] mGravity = new float[3];
    private float[] mGeomagnetic = new float[3];
    private float R[] = new float[16];
    private float I[] = new float[16];

    private boolean isSensorOpened = false;
    /**
     * This is the published matrix: all zeros until the first accepted event and identity after
     * close; it is written and read only while holding this object's lock.
     */
    private float matrix[] = new float[16];

    private long time = 0;

    public AccMagSensor(SensorManager manager) {
        try {
            mSensorManager = manager;

            gSensor = com.alibaba.wireless.security.aopsdk.replace.android.hardware.SensorManager.getDefaultSensor(mSensorManager, Sensor.TYPE_ACCELEROMETER);
            mSensor = com.alibaba.wireless.security.aopsdk.replace.android.hardware.SensorManager.getDefaultSensor(mSensorManager, Sensor.TYPE_MAGNETIC_FIELD);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean isOpened() {
        return isSensorOpened;
    }

    @Override
    public void open() {
        // The flag keeps repeated open calls from registering the listener twice.
        if (!isSensorOpened) {
            mSensorManager.registerListener(this, gSensor, SensorManager.SENSOR_DELAY_GAME);
            mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_GAME);
            isSensorOpened = true;
        }
    }

    @Override
    public void close() {
        if (!isSensorOpened) return;

        mSensorManager.unregisterListener(this);

        // Because the reset uses the same lock as getValue, a reader sees either the last matrix
        // or identity, never a half-written mix.
        synchronized (this) {
            matrix[0] = 1;
            matrix[1] = 0;
            matrix[2] = 0;
            matrix[3] = 0;
            matrix[4] = 0;
            matrix[5] = 1;
            matrix[6] = 0;
            matrix[7] = 0;
            matrix[8] = 0;
            matrix[9] = 0;
            matrix[10] = 1;
            matrix[11] = 0;
            matrix[12] = 0;
            matrix[13] = 0;
            matrix[14] = 0;
            matrix[15] = 1;

            time = 0;
        }

        isSensorOpened = false;
    }

    @Override
    public long getValue(int sensorType, float[] data) {
        synchronized (this) {
            // data must hold at least 16 floats; the returned time is 0 until an event is accepted
            // and again after close.
            System.arraycopy(matrix, 0, data, 0, 16);
            return time;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Each axis becomes 0.97*old + 0.03*sample; starting from 0 with a steady 9.81 reading,
        // one event gives about 0.29 and two give about 0.58, so the filter needs many events to
        // settle.
        final float alpha = 0.97f;
        // Isolate the force of gravity with the low-pass filter.
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            mGravity[0] = alpha * mGravity[0] + (1 - alpha) * event.values[0];
            mGravity[1] = alpha * mGravity[1] + (1 - alpha) * event.values[1];
            mGravity[2] = alpha * mGravity[2] + (1 - alpha) * event.values[2];
        }

        // Isolate the force of geomagnetic with the low-pass filter.
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            mGeomagnetic[0] = alpha * mGeomagnetic[0] + (1 - alpha) * event.values[0];
            mGeomagnetic[1] = alpha * mGeomagnetic[1] + (1 - alpha) * event.values[1];
            mGeomagnetic[2] = alpha * mGeomagnetic[2] + (1 - alpha) * event.values[2];
        }

        // When getRotationMatrix returns false, as it does for a near-zero gravity vector such as
        // the filter produces right after the first open, nothing is published and readers keep
        // the previous matrix and time.
        if (SensorManager.getRotationMatrix(R, I, mGravity, mGeomagnetic)) {
            synchronized (this) {
                System.arraycopy(R, 0, matrix, 0, 16);
                time = event.timestamp;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    // Rethrows whatever the wrapped sensor lookup throws without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
