// Stand-in for the outside class Vector3d (com.alibaba.ais.vrsdk.vrbase.sensor, not served): the members that the app calls.
// A vector of three doubles.
package com.alibaba.ais.vrsdk.vrbase.sensor;

public class Vector3d {
    public double x;

    public double y;

    public double z;

    public Vector3d() {
    }

    public Vector3d(double xValue, double yValue, double zValue) {
        set(xValue, yValue, zValue);
    }

    public void set(double xValue, double yValue, double zValue) {
        x = xValue;
        y = yValue;
        z = zValue;
    }
}
