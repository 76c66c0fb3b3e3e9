// Stand-in for the outside class Vector3d (com.alibaba.ais.vrsdk.vrbase.sensor, not served): the members that the app calls.
// A vector of three doubles.
package com.alibaba.ais.vrsdk.vrbase.sensor;

public class Vector3d {
    public double x;

    public double y;

    public double z;

    public Vector3d() {
    }

    public Vector3d(double a0, double a1, double a2) {
        set(a0, a1, a2);
    }

    public void set(double a0, double a1, double a2) {
        x = a0;
        y = a1;
        z = a2;
    }
}
