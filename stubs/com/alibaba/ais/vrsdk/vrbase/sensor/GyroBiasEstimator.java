// Stand-in for the outside class GyroBiasEstimator (com.alibaba.ais.vrsdk.vrbase.sensor, not served): the members that the app calls.
// Estimates the gyroscope's bias from readings taken while the device lies still (gravity alone on the accelerometer and
// little rotation): their running mean is the bias, calibrated once enough still readings came in.
package com.alibaba.ais.vrsdk.vrbase.sensor;

public class GyroBiasEstimator {
    private static final double GRAVITY = 9.80665;
    private static final double STILL_ACCEL_TOLERANCE = 0.5;
    private static final double STILL_GYRO_LIMIT = 0.35;
    private static final int CALIBRATED_SAMPLES = 100;

    private final Vector3d bias = new Vector3d();
    private int stillSamples;
    private boolean still;

    public GyroBiasEstimator() {
    }

    public GyroBiasEstimator(int a0) {
    }

    public void getEstimate(Estimate estimate) {
        if (estimate.mBias == null) {
            estimate.mBias = new Vector3d();
        }
        estimate.mBias.set(bias.x, bias.y, bias.z);
        estimate.mState = stillSamples >= CALIBRATED_SAMPLES ? Estimate.State.CALIBRATED : Estimate.State.UNCALIBRATED;
    }

    public void processAccelerometer(Vector3d acceleration, long a1) {
        double norm = Math.sqrt(acceleration.x * acceleration.x + acceleration.y * acceleration.y + acceleration.z * acceleration.z);
        still = Math.abs(norm - GRAVITY) < STILL_ACCEL_TOLERANCE;
    }

    public void processGyroscope(Vector3d angularVelocity, long a1) {
        double norm = Math.sqrt(angularVelocity.x * angularVelocity.x + angularVelocity.y * angularVelocity.y + angularVelocity.z * angularVelocity.z);
        if (!still || norm > STILL_GYRO_LIMIT) {
            return;
        }
        stillSamples++;
        bias.set(bias.x + (angularVelocity.x - bias.x) / stillSamples,
                bias.y + (angularVelocity.y - bias.y) / stillSamples,
                bias.z + (angularVelocity.z - bias.z) / stillSamples);
    }

    public static class Estimate {
        public Estimate() {
        }

        public Vector3d mBias = new Vector3d();

        public State mState = State.UNCALIBRATED;

        public enum State {
            UNCALIBRATED,
            CALIBRATED
        }
    }
}
