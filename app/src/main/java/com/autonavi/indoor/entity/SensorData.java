/*
 * Stores three float readings with the wall-clock time, in milliseconds, at which the object was
 * built.
 */
package com.autonavi.indoor.entity;

public class SensorData {
    public long  mTime;
    public float[] mValues;

    public SensorData(float x, float y, float z) {
        mValues = new float[]{x, y, z};
        mTime = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        return String.format("%d (%f, %f, %f)", mTime, mValues[0], mValues[1], mValues[2]);
    }
}
