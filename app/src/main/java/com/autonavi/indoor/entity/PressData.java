/*
 * Pairs a millisecond timestamp with one pressure reading, as kept in SensorDataList's pressure
 * list.
 */
package com.autonavi.indoor.entity;

public class PressData {
    public long      mTime;
    public double    mPress;

    public  PressData(long time, double press)
    {
        mTime = time;
        mPress = press;
    }

    @Override
    public String toString() {
        return String.format("Time=%d, Press=%f", mTime, mPress);
    }
}
