// Stand-in for the outside class Vector3d (com.alibaba.ais.vrsdk.vrbase.sensor, not served): the members that the app calls, with plain default answers.
package com.alibaba.ais.vrsdk.vrbase.sensor;

public class Vector3d {
    public Vector3d() {
    }

    public Object x;

    public Object y;

    public Object z;

    public Vector3d(int a0, int a1, int a2) {
    }

    public void set(float a0, float a1, float a2) {
    }
}
