// Stand-in for the indoor-location SDK class PedData (com.autonavi.indoor.entity, not served): one pedometer sample,
// its time, step count and heading angle, as SensorDataList and LocationManager make and read it.
package com.autonavi.indoor.entity;

public class PedData {
    public long mTime;
    public int mStep;
    public double mAngle;

    public PedData(long time, int step, double angle) {
        mTime = time;
        mStep = step;
        mAngle = angle;
    }
}
