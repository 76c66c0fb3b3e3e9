// Stand-in for the outside class OrientationEKF (com.alibaba.ais.vrsdk.vrbase.sensor, not served): the members that the app calls, with plain default answers.
package com.alibaba.ais.vrsdk.vrbase.sensor;

public class OrientationEKF {
    public OrientationEKF() {
    }

    public double[] getGLMatrix() {
        return null;
    }

    public void processAcc(float[] a0, long a1) {
    }

    public void processGyro(float[] a0, long a1) {
    }

    public void setGyroBias(Vector3d a0) {
    }
}
