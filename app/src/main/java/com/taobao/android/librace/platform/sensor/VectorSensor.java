/*
 * Converts rotation-vector sensor readings into a 4x4 matrix with its axes rearranged. open
 * registers for that sensor at game rate. Each event expands the vector with
 * SensorManager.getRotationMatrixFromVector, permutes and negates the 3x3 part into the published
 * matrix and stores the timestamp, all under the object lock. getValue copies the matrix out, and
 * close unregisters and restores identity with time 0.
 */
package com.taobao.android.librace.platform.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.taobao.android.librace.platform.ISensorProxy;

class VectorSensor implements ISensorProxy, SensorEventListener {

    private SensorManager mSensorManager;
    private Sensor mRotation;

    private boolean isSensorOpened = false;
    /**
     * The matrix is all zeros until the first event and identity after close.
     */
    private float matrix[] = new float[16];

    private long time = 0;

    public VectorSensor(SensorManager manager) {
        try {
            mSensorManager = manager;
            mRotation = com.alibaba.wireless.security.aopsdk.replace.android.hardware.SensorManager.getDefaultSensor(manager, Sensor.TYPE_ROTATION_VECTOR);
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
        if (!isSensorOpened) {
            mSensorManager.registerListener(this, mRotation, SensorManager.SENSOR_DELAY_GAME);
            isSensorOpened = true;
        }
    }

    @Override
    public void close() {
        if (!isSensorOpened) return;

        mSensorManager.unregisterListener(this);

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
        // data needs at least 16 floats.
        synchronized (this) {
            System.arraycopy(matrix, 0, data, 0, 16);
        }
        return time;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        synchronized (this) {
            // With a 16-element output, getRotationMatrixFromVector fills a 4x4 matrix, so xM[3],
            // xM[7] and xM[11] through xM[15] are passed through unchanged below.
            float xM[] = new float[16];
            SensorManager.getRotationMatrixFromVector(xM, event.values);

            // The rows become (xM4, -xM5, xM6), (-xM8, xM9, -xM10) and (-xM0, xM1, -xM2); an
            // identity xM gives the rows (0, -1, 0), (0, 0, -1) and (-1, 0, 0).
            matrix[0] = xM[4];
            matrix[1] = -xM[5];
            matrix[2] = xM[6];
            matrix[3] = xM[3];
            matrix[4] = -xM[8];
            matrix[5] = xM[9];
            matrix[6] = -xM[10];
            matrix[7] = xM[7];
            matrix[8] = -xM[0];
            matrix[9] = xM[1];
            matrix[10] = -xM[2];
            matrix[11] = xM[11];
            matrix[12] = xM[12];
            matrix[13] = xM[13];
            matrix[14] = xM[14];
            matrix[15] = xM[15];

            time = event.timestamp;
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
