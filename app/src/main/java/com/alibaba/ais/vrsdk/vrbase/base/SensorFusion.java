/*
 * Turns gyroscope, accelerometer and optional rotation-vector events into a 4x4 orientation
 * matrix. The constructor finds the sensors and registers one shared listener. Each event is
 * remapped to the display rotation by processEventData and then routed by fusion mode. Modes 1 to
 * 3 feed gyro and accelerometer samples into an OrientationEKF, and modes 2 and 3 first estimate
 * gyro bias with the static GyroBiasEstimator. Mode 4 converts rotation-vector events straight
 * into rotationMatrix. Events are dropped until startFusion sets run, and getRotationMatrixOutput
 * picks the matrix that matches the mode.
 */
package com.alibaba.ais.vrsdk.vrbase.base;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.Matrix;
import android.view.Surface;
import android.view.WindowManager;

import com.alibaba.ais.vrsdk.vrbase.sensor.GyroBiasEstimator;
import com.alibaba.ais.vrsdk.vrbase.sensor.OrientationEKF;
import com.alibaba.ais.vrsdk.vrbase.sensor.Vector3d;

import java.io.Serializable;

/*******************************************************************************
 * 融合陀螺仪和加速度传感器数据
 *
 */

public class SensorFusion implements Serializable {

    private static final String TAG = SensorFusion.class.getSimpleName();

    private static final float LOW_PASS_FILTER = 0.0001f; ///微弱信号
    private static final float HIGH_PASS_FILTER = 0.003f; ///抖动信号
    private static final float FILTER_COEFFICIENT = 0.995f;
    private static final float NS2S = 1.0f / 1000000000.0f;
    private static final float EPSILON = 0.000000001f;

    /**
     * Compared against differences of SensorEvent.timestamp, which are in nanoseconds, so bias
     * estimation starts one second after the first gyro sample of a calibration run.
     */
    private float CALIBRATE_WAIT_TIME = (float) 1e9;

    /**
     * Calibration start time of this instance; reset to -1 when calibration is requested again.
     */
    private long calibrateTimestamp = -1;
    /**
     * Static, so every instance shares it; the constructor in mode 3 and setFusionMode in modes 2
     * and 3 replace it for all instances.
     */
    public static GyroBiasEstimator estimator = new GyroBiasEstimator(1);
    /**
     * Filled by getEstimate during calibration; reset and getVendor read the last bias from it,
     * even after the estimator has been replaced.
     */
    public static GyroBiasEstimator.Estimate estimateOutput = new GyroBiasEstimator.Estimate();
    /**
     * Gate checked first in onSensorChanged; false until startFusion, so registered sensors
     * deliver events that are ignored.
     */
    private boolean run;

    private SensorManager sensorManager; // sensor manager
    private Sensor gSensor, aSensor, rSensor; // gyroscope, accelerometer and rotation vector sensors
    private int state; // 1: ready, 2: unready
    /**
     * Stays SENSOR_DELAY_FASTEST unless both gyro and accelerometer exist, so the mode-4
     * registration in the constructor always uses the fastest rate.
     */
    private int sampleRateHint = SensorManager.SENSOR_DELAY_FASTEST;
    /**
     * Receives the EKF matrix converted to float by get6DRotationMatrixOutput; the same array is
     * returned on every call.
     */
    private float[] rotationMatrixOutput = new float[16];
    /**
     * Written from rotation-vector events in mode 4 and returned directly by
     * getRotationMatrixOutput in that mode.
     */
    private float[] rotationMatrix = new float[16];
    private float[] vecOrientation = new float[4];
    /**
     * Receives azimuth, pitch and roll from SensorManager.getOrientation in mode 4.
     */
    private float[] newVecOrientation = new float[4];
    /**
     * Set by the first gyro sample; accelerometer samples reach the EKF only after that, and
     * isSensorReady reports it.
     */
    private boolean gyroInited = false;
    private WindowManager wm = null;
    /**
     * A Surface.ROTATION_* value that selects the axis remap in processEventData.
     */
    private int screenOrientation = 0;
    private OrientationEKF ekf = new OrientationEKF();
    /**
     * Latches once the estimator reports CALIBRATED, which stops further gyro updates to the
     * estimator until setFusionMode clears it.
     */
    private boolean calibrated = false;
    private long timestamp = 0L;
    /**
     * 1 runs the EKF without bias estimation, 2 and 3 run it after bias calibration, and 4 uses
     * the rotation vector; any other value makes gyro and accelerometer events return early.
     */
    private int mFusionMode;

    /**
     * onPause and onResume check this state so the listener is not unregistered or registered
     * twice.
     */
    private static final int REGISTERED = 1;
    private static final int UNREGISTERED = 2;

    public SensorFusion(Context context, int sampleRate, int fusionmode) {

        state = UNREGISTERED;
        mFusionMode = fusionmode;
        // The shared estimator is swapped before any sensor is registered, so mode 3 never sees
        // the default estimator.
        if (mFusionMode == 3) {
            estimator = new GyroBiasEstimator(2);
        }
        sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        gSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        aSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        if (mFusionMode == 4) {
            rSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);

            // Without a rotation vector sensor but with a gyro, the object falls back to EKF mode
            // 2; otherwise it registers for the rotation vector.
            if (rSensor == null && gSensor != null) {
                mFusionMode = 2;
            } else {
                sensorManager.registerListener(listener, rSensor, sampleRateHint);
            }

        }

        // The EKF path needs both sensors. The accelerometer is fixed at SENSOR_DELAY_GAME here,
        // while onResume registers it at sampleRateHint. Only this branch sets REGISTERED.
        if (gSensor != null && aSensor != null) {
            sampleRateHint = sampleRate;
            sensorManager.registerListener(listener, gSensor, sampleRateHint);
            sensorManager.registerListener(listener, aSensor, SensorManager.SENSOR_DELAY_GAME);
            state = REGISTERED;

        }

        // Identity matrices give the getters a valid pose before any event arrives.
        Matrix.setIdentityM(rotationMatrix, 0);
        Matrix.setIdentityM(rotationMatrixOutput, 0);

        gyroInited = false;

        wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // Reads the initial display rotation so the first events are remapped correctly.
        updateScreenOrientation();

    }

    /**
     * Swaps and negates x and y to match the display rotation and leaves z as it is. For example,
     * ROTATION_90 with values (1, 2, 3) gives (-2, 1, 3). An unknown rotation leaves des
     * untouched. Only the first three values are copied.
     */
    public void processEventData(SensorEvent event, float[] des) {

        switch (screenOrientation) {
            case Surface.ROTATION_0:

                des[0] = event.values[0];
                des[1] = event.values[1];
                des[2] = event.values[2];

                break;

            case Surface.ROTATION_90:

                des[0] = -event.values[1];
                des[1] = event.values[0];
                des[2] = event.values[2];

                break;

            case Surface.ROTATION_180:

                des[0] = -event.values[0];
                des[1] = -event.values[1];
                des[2] = event.values[2];
                break;

            case Surface.ROTATION_270:

                des[0] = event.values[1];
                des[1] = -event.values[0];
                des[2] = event.values[2];

                break;
            default:
                break;
        }
    }

    /**
     * True only when both gyroscope and accelerometer exist, the pair the EKF modes depend on.
     */
    public static boolean detectGyro(Context context) {
        SensorManager sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor gyro = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        Sensor acc = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        return gyro != null && acc != null;
    }

    /**
     * getMinDelay is in microseconds. A minimum delay of 50000 or more (20 Hz or slower) returns
     * NORMAL, 20000 to 49999 returns GAME, and anything faster returns FASTEST. FASTEST is also
     * returned when there is no rotation vector sensor.
     */
    public int getRecommendedSampleRate(Context context) {
        SensorManager sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor rsensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);

        if (rsensor != null) {
            // 大于20ms使用 SENSOR_DELAY_GAME, 大于50ms使用 SENSOR_DELAY_NORMAL
            if (rsensor.getMinDelay() >= 1000000 / 20) {
                return SensorManager.SENSOR_DELAY_NORMAL;
            } else if (rsensor.getMinDelay() >= 20000) {
                return SensorManager.SENSOR_DELAY_GAME;
            }

        }

        return SensorManager.SENSOR_DELAY_FASTEST;

    }

    private SensorEventListener listener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (run) {
                // New arrays are allocated per event; data holds the remapped x, y and z.
                float[] data = new float[3];
                processEventData(event, data);
                Vector3d dataVector = new Vector3d();
                dataVector.set(data[0], data[1], data[2]);

                switch (event.sensor.getType()) {
                    case Sensor.TYPE_GYROSCOPE:
                        switch (mFusionMode) {
                            case 1:
                                break;
                            case 2:
                            case 3:
                                // -1 means a calibration run has not started; the first gyro
                                // sample after a reset starts its clock.
                                if (calibrateTimestamp == -1) {
                                    calibrateTimestamp = event.timestamp;
                                }

                                if (!calibrated) {
                                    if ((event.timestamp - calibrateTimestamp) > CALIBRATE_WAIT_TIME) {
                                        estimator.processGyroscope(dataVector, event.timestamp);
                                        estimator.getEstimate(estimateOutput);

                                        // Once the estimator reports CALIBRATED, its bias is
                                        // copied into the EKF and calibration stops.
                                        if (estimateOutput.mState == GyroBiasEstimator.Estimate.State.CALIBRATED) {
                                            ekf.setGyroBias(estimateOutput.mBias);
                                            calibrated = true;
                                        }
                                    }

                                }
                                break;
                            default:
                                // other modes do not feed the EKF
                                return;
                        }

                        // The first gyro sample marks the filter as started, which opens the
                        // accelerometer path below.
                        if (!gyroInited) {
                            gyroInited = true;
                        }

                        ekf.processGyro(data, event.timestamp);

                        break;
                    case Sensor.TYPE_ACCELEROMETER:

                        switch (mFusionMode) {
                            case 1:
                                break;
                            case 2:
                            case 3:
                                // In modes 2 and 3 every accelerometer sample goes to the
                                // estimator, including after calibration has finished.
                                estimator.processAccelerometer(dataVector, event.timestamp);
                                break;
                            default:
                                // other modes do not feed the EKF
                                return;
                        }

                        // The EKF receives gravity only after it has seen gyro data.
                        if (gyroInited) {
                            ekf.processAcc(data, event.timestamp);
                        }
                        break;
                    case Sensor.TYPE_ROTATION_VECTOR:
                        if (mFusionMode == 4) {
                            // Uses the raw event.values, not the remapped data, so display
                            // rotation is not applied in mode 4.
                            SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
                            SensorManager.getOrientation(rotationMatrix, newVecOrientation);
                        }
                        break;
                    default:
                        break;
                }

            }
        }
    };

    /**
     * Resets the output matrices and orientation vector and makes the accelerometer wait for a new
     * gyro sample; EKF state and bias are kept.
     */
    public void clear() {
        gyroInited = false;
        Matrix.setIdentityM(rotationMatrixOutput, 0);
        Matrix.setIdentityM(rotationMatrix, 0);
        for (int i = 0; i < vecOrientation.length; i++) {
            vecOrientation[i] = 0.0f;
        }

    }

    /**
     * Modes 1 to 3 zero the EKF bias and clear calibrated. Modes 2 and 3 also restart the
     * calibration clock and install a fresh shared estimator, argument 1 for mode 2 and 2 for mode
     * 3. Mode 4 registers the rotation vector sensor only if it was not obtained before. The mode
     * is stored for any value.
     */
    public void setFusionMode(int newFusionMode) {
        switch (newFusionMode) {
            case 1:
                ekf.setGyroBias(new Vector3d(0, 0, 0));
                calibrated = false;
                break;
            case 2:
                ekf.setGyroBias(new Vector3d(0, 0, 0));
                calibrated = false;
                calibrateTimestamp = -1;
                estimator = new GyroBiasEstimator(1);
                break;
            case 3:
                ekf.setGyroBias(new Vector3d(0, 0, 0));
                estimator = new GyroBiasEstimator(2);
                calibrated = false;
                calibrateTimestamp = -1;
                break;
            case 4:
                // query rotation vector
                if (rSensor == null) {
                    rSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
                    sensorManager.registerListener(listener, rSensor, sampleRateHint);
                }
                break;
            default:
                break;
        }
        mFusionMode = newFusionMode;
    }

    /**
     * Unregisters every sensor on the listener at once, but only if this object recorded a
     * registration.
     */
    public void onPause() {
        if (state == REGISTERED) {
            sensorManager.unregisterListener(listener);
            state = UNREGISTERED;
        }
    }

    /**
     * Re-registers every sensor that was found; here the accelerometer uses sampleRateHint. clear
     * resets the outputs. startFusion runs even when the listener was already registered.
     */
    public void onResume() {
        if (state == UNREGISTERED) {
            if (rSensor != null) {
                sensorManager.registerListener(listener, rSensor, sampleRateHint);
            }
            if (gSensor != null) {
                sensorManager.registerListener(listener, gSensor, sampleRateHint);
                sensorManager.registerListener(listener, aSensor, sampleRateHint);
            }
            state = REGISTERED;
            clear();
        }
        startFusion();
    }

    /**
     * Resetting gyroInited holds back accelerometer samples until a fresh gyro sample arrives.
     */
    public void startFusion() {
        run = true;
        gyroInited = false;
    }

    /**
     * The listeners stay registered; events are only ignored until startFusion.
     */
    public void stopFusion() {
        run = false;
    }

    /**
     * Copies exactly 16 values, so input needs at least 16 elements; the next
     * get6DRotationMatrixOutput call overwrites them.
     */
    public void setRotationMatrixOutput(float[] input) {
        System.arraycopy(input, 0, rotationMatrixOutput, 0, rotationMatrixOutput.length);
    }

    /**
     * Reports ready at once when there is no gyro, so callers do not wait; otherwise ready after
     * the first gyro event.
     */
    public boolean isSensorReady() {
        return gSensor == null ? true : gyroInited;
    }

    public float[] getRotationMatrixOutput() {
        // Mode 4 returns the rotation vector matrix; other modes return the EKF matrix.
        return mFusionMode == 4 ? rotationMatrix : get6DRotationMatrixOutput();
    }

    /**
     * Converts the EKF's double matrix into the shared float array; callers that keep the
     * reference see it change on later calls.
     */
    public float[] get6DRotationMatrixOutput() {
        double[] tmp = ekf.getGLMatrix();
        for (int i = 0; i < tmp.length; i++) {
            rotationMatrixOutput[i] = (float) tmp[i];
        }
        return rotationMatrixOutput;
    }

    /**
     * Must be called again after the display rotates, otherwise processEventData keeps remapping
     * with the old rotation.
     */
    public void updateScreenOrientation() {
        if (wm != null) {
            screenOrientation = wm.getDefaultDisplay().getRotation();
        }
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    /**
     * A diagnostic string. With both gyro and rotation vector it holds the gyro vendor and minimum
     * delay, the current bias estimate, and the rotation vector vendor and delay. With only a gyro
     * it holds the gyro part, and without a gyro it is "no sensor".
     */
    public String getVendor() {
        return rSensor != null && gSensor != null ?
                gSensor.getVendor() + " " + gSensor.getMinDelay() + " bias " + estimateOutput.mBias.x + " " + estimateOutput.mBias.y + " " + estimateOutput.mBias.z + " " + rSensor.getVendor() + " " + rSensor.getMinDelay() : gSensor != null ?
                gSensor.getVendor() + " " + gSensor.getMinDelay() : "no sensor";
    }

    /**
     * A new EKF drops the accumulated orientation but starts with the last shared bias estimate,
     * so calibration need not run again.
     */
    public void reset() {
        ekf = new OrientationEKF();
        ekf.setGyroBias(estimateOutput.mBias);
    }
}
