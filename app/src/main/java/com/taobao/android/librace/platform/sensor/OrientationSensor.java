/*
 * Turns orientation-sensor angles into a 4x4 rotation matrix. open registers for the orientation
 * sensor at game rate. While the open flag is set, each event rebuilds the matrix from azimuth,
 * pitch and roll and records the timestamp under the object lock. getValue copies the matrix out,
 * and close unregisters and restores identity with time 0.
 */
package com.taobao.android.librace.platform.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.renderscript.Matrix4f;

import com.taobao.android.librace.platform.ISensorProxy;

class OrientationSensor implements ISensorProxy, SensorEventListener {

    private SensorManager mSensorManager;
    private Sensor mRotation;

    private boolean isSensorOpened = false;
    /**
     * The matrix is all zeros until the first event and identity after close.
     */
    private float matrix[] = new float[16];

    private long time = 0;

    public OrientationSensor(SensorManager manager) {
        try {
            mSensorManager = manager;
            mRotation = com.alibaba.wireless.security.aopsdk.replace.android.hardware.SensorManager.getDefaultSensor(manager, Sensor.TYPE_ORIENTATION);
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

        // Clearing the flag inside the lock lets onSensorChanged drop any event that arrives after
        // close, so the identity reset is not overwritten.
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

            isSensorOpened = false;
        }
    }

    @Override
    public long getValue(int sensorType, float[] data) {
        synchronized (this) {
            // data needs at least 16 floats; the returned time is 0 before the first event and
            // after close.
            System.arraycopy(matrix, 0, data, 0, 16);
        }
        return time;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        synchronized (this) {
            if (!isSensorOpened) return;
            getRotationMatrixFromOrientation(event.values, matrix);
            time = event.timestamp;
        }
    }

    /** Convert the orientation angles (azimuth, pitch, roll) to a rotation matrix.
     *  Android Y axis: toward magnetic north; X axis: toward east; Z axis: toward sky. */
    private void getRotationMatrixFromOrientation(float[] o, float[] xM) {
        Matrix4f xMatrix4f = new Matrix4f();
        Matrix4f yMatrix4f = new Matrix4f();
        Matrix4f zMatrix4f = new Matrix4f();

        // Matrix4f.rotate takes degrees, the same unit as the orientation sensor: pitch o[1] turns
        // about X, roll o[2] about Y and azimuth o[0] about Z.
        xMatrix4f.rotate(o[1], 1, 0, 0);
        yMatrix4f.rotate(o[2], 0, 1, 0);
        zMatrix4f.rotate(o[0], 0, 0, 1);

        // multiply puts its argument on the right, so the result is Rx*Ry*Rz; changing the order
        // of these calls changes the matrix.
        xMatrix4f.multiply(yMatrix4f);
        xMatrix4f.multiply(zMatrix4f);

        // getArray gives the 16 floats in the column-major layout that Matrix4f uses.
        System.arraycopy(xMatrix4f.getArray(), 0, xM, 0, 16);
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
