// Stand-in for the outside class GyroBiasEstimator (com.alibaba.ais.vrsdk.vrbase.sensor, not served): the members that the app calls, with plain default answers.
package com.alibaba.ais.vrsdk.vrbase.sensor;

public class GyroBiasEstimator {
    public GyroBiasEstimator() {
    }

    public GyroBiasEstimator(int a0) {
    }

    public void getEstimate(Estimate a0) {
    }

    public void processAccelerometer(Vector3d a0, long a1) {
    }

    public void processGyroscope(Vector3d a0, long a1) {
    }

    public static class Estimate {
        public Estimate() {
        }

        public Vector3d mBias;

        public boolean mState;

        public static class State {
            public State() {
            }
        }
    }
}
