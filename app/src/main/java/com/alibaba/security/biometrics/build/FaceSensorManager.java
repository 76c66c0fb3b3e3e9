/*
 * Collects accelerometer, gyroscope and light readings for the duration of a face-liveness
 * session. The expected order is: construct, then start(), then stop(). start() fetches the system
 * sensor service, takes the default sensor of each kind and registers three listeners. Each
 * listener dispatches on the event's sensor type. Accelerometer samples go first to the
 * FaceLivenessService and then to handleAccelerometer, which stores a timestamped string in
 * FaceContext's data bundle and sets FaceContext's processing flag from the phone's posture.
 * Gyroscope samples become a formatted gyroData string, and light readings are written to
 * FaceContext. Accelerometer and gyroscope strings are also reported as event "11001" whenever
 * EventReporter's raw-data interval has elapsed.
 */
package com.alibaba.security.biometrics.build;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;

import com.alibaba.security.biometrics.util.LogUtil;

import java.math.BigDecimal;

/**
 * 系统SensorManager工具类
 */
public class FaceSensorManager {

    /**
     * Assigned in start() and set back to null in stop(). Because stop() checks it for null,
     * calling stop() without start() only discards the listeners.
     */
    private SensorManager sensorManager;

    /**
     * Each sensor is the device default for its type, or null when the device has no sensor of
     * that type. A null sensor makes the matching registerListener call return false.
     */
    private Sensor accelerometer;

    private Sensor gyroscope;

    private Sensor lightSensor;

    private Activity activity;

    /**
     * Reference point for the elapsed-millisecond prefix of the accelerometer and gyroscope
     * strings. It is set in the constructor, so timestamps count from construction, not from
     * start().
     */
    private long startTime;

    /**
     * Holds the most recent formatted gyroscope sample and is overwritten on every gyroscope
     * event.
     */
    private String gyroData;

    /**
     * Mirrors the value most recently passed to FaceContext.setProcessing. It starts true, so
     * processing is allowed until the first accelerometer sample is judged.
     */
    private boolean accelUsable = true;

    /**
     * Receives each raw accelerometer event before the posture is evaluated. It may be null, and
     * each use is guarded.
     */
    private FaceLivenessService listener;

    /**
     * All three listeners share the same type dispatch, so each handles any sensor type it
     * receives. Only this one catches and reports exceptions.
     */
    private SensorEventListener accelListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
            try {
                // Events with no event object or no sensor are dropped without any processing.
                if (event != null && event.sensor != null) {
                    if (event.sensor.getType() == Sensor.TYPE_GAME_ROTATION_VECTOR) {
                        // 游戏旋转矢量传感器，不处理
                    } else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                        // 加速度传感器, 单位是 m/s^2
                        if (listener != null) {
                            // The event is forwarded before handleAccelerometer runs, so the
                            // service sees every sample whatever the posture turns out to be.
                            listener.onSensorChanged(event);
                        }
                        handleAccelerometer(event);
                    } else if (event.sensor.getType() == Sensor.TYPE_LINEAR_ACCELERATION) {
                        // 线性加速度传感器，不处理
                    } else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                        // 角速度传感器 单位是弧度/秒
                        float values0 = event.values[ 0 ];
                        float values1 = event.values[ 1 ];
                        float values2 = event.values[ 2 ];
                        // Elapsed ms since construction plus rounded axes, e.g.
                        // "1520:0.12|-9.81|0".
                        long time = System.currentTimeMillis() - startTime;
                        gyroData = time + ":" + formatValue(values0)
                                + "|" + formatValue(values1) + "|" + formatValue(values2);
                        long nowTime = System.currentTimeMillis();
                        // Raw-data throttling shares one lastRawDataTime with accelerometer
                        // reporting, so gyro and accel samples compete for the same slot. An
                        // interval of 0 or less disables reporting.
                        if (EventReporter.getInstance().getRawDataInterval() > 0 && (nowTime - EventReporter.getInstance().getLastRawDataTime()) >= (EventReporter.getInstance().getRawDataInterval())) {
                            EventReporter.getInstance().setLastRawDataTime(nowTime);
                            Bundle bundle = new Bundle();
                            bundle.putString("gyro_data", gyroData);
                            // Accelerometer samples use the same event id; the bundle key
                            // "gyro_data" or "acc_data" tells the two apart.
                            EventReporter.getInstance().reportEvent("11001", bundle);
                        }
                    } else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE_UNCALIBRATED) {
                        // 未校准的陀螺仪传感器，不处理
                    } else if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
                        // 旋转矢量传感器，不处理
                    } else if (event.sensor.getType() == Sensor.TYPE_GRAVITY) {
                        // 重力传感器，不处理
                    } else if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
                        float values0 = event.values[ 0 ];
                        // The light sensor reading is stored in FaceContext's accelY field.
                        FaceContext.getInstance().setAccelY(values0);
                    }
                }
            } catch (Throwable t) {
                // The exception is reported rather than rethrown, so one bad sample does not
                // escape into the sensor callback.
                EventReporter.getInstance().reportException(t);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

    };

    /**
     * Registered only for the gyroscope at the normal rate. Its handling is the same type dispatch
     * as accelListener, but without the surrounding try/catch.
     */
    private SensorEventListener gyroListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
            // 传感器状态变化
            if (event != null && event.sensor != null) {
                if (event.sensor.getType() == Sensor.TYPE_GAME_ROTATION_VECTOR) {
                    // 游戏旋转矢量传感器，不处理
                } else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                    // 加速度传感器, 单位是 m/s^2
                    if (listener != null) {
                        listener.onSensorChanged(event);
                    }
                    handleAccelerometer(event);
                } else if (event.sensor.getType() == Sensor.TYPE_LINEAR_ACCELERATION) {
                    // 线性加速度传感器，不处理

                } else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                    // 角速度传感器 单位是弧度/秒
                    float values0 = event.values[0];
                    float values1 = event.values[1];
                    float values2 = event.values[2];
                    long time = System.currentTimeMillis() - startTime;
                    gyroData = time + ":" + formatValue(values0)
                            + "|" + formatValue(values1) + "|" + formatValue(values2);

                    long nowTime = System.currentTimeMillis();
                    if (EventReporter.getInstance().getRawDataInterval() > 0 && (nowTime - EventReporter.getInstance().getLastRawDataTime()) >= (EventReporter.getInstance().getRawDataInterval())) {
                        EventReporter.getInstance().setLastRawDataTime(nowTime);
                        Bundle bundle =new Bundle();
                        bundle.putString("gyro_data",gyroData);
                        EventReporter.getInstance().reportEvent("11001",bundle);
                    }
                } else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE_UNCALIBRATED) {
                    // 未校准的陀螺仪传感器，不处理

                } else if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
                    // 旋转矢量传感器，不处理

                } else if (event.sensor.getType() == Sensor.TYPE_GRAVITY) {
                    // 重力传感器，不处理

                } else if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
                    float values0 = event.values[0];
                    FaceContext.getInstance().setAccelY(values0);
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

    };

    /**
     * Registered only for the light sensor, so in practice only its TYPE_LIGHT branch runs.
     */
    private SensorEventListener lightListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
            // 传感器状态变化
            if (event != null && event.sensor != null) {
                if (event.sensor.getType() == Sensor.TYPE_GAME_ROTATION_VECTOR) {
                    // 游戏旋转矢量传感器，不处理

                } else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                    // 加速度传感器, 单位是 m/s^2
                    if (listener != null) {
                        listener.onSensorChanged(event);
                    }
                    handleAccelerometer(event);

                } else if (event.sensor.getType() == Sensor.TYPE_LINEAR_ACCELERATION) {
                    // 线性加速度传感器，不处理

                } else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                    // 角速度传感器 单位是弧度/秒
                    float values0 = event.values[0];
                    float values1 = event.values[1];
                    float values2 = event.values[2];
                    long time = System.currentTimeMillis() - startTime;
                    gyroData = time + ":" + formatValue(values0)
                            + "|" + formatValue(values1) + "|" + formatValue(values2);
                    long nowTime = System.currentTimeMillis();
                    if (EventReporter.getInstance().getRawDataInterval() > 0 && (nowTime - EventReporter.getInstance().getLastRawDataTime()) >= (EventReporter.getInstance().getRawDataInterval())) {
                        EventReporter.getInstance().setLastRawDataTime(nowTime);
                        Bundle bundle = new Bundle();
                        bundle.putString("gyro_data", gyroData);
                        EventReporter.getInstance().reportEvent("11001", bundle);
                    }
                } else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE_UNCALIBRATED) {
                    // 未校准的陀螺仪传感器，不处理

                } else if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
                    // 旋转矢量传感器，不处理

                } else if (event.sensor.getType() == Sensor.TYPE_GRAVITY) {
                    // 重力传感器，不处理

                } else if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
                    float values0 = event.values[0];
                    FaceContext.getInstance().setAccelY(values0);
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

    };

    /**
     * Only records the activity, the callback and the time origin. No sensor is touched until
     * start() is called.
     */
    public FaceSensorManager(Activity activity, FaceLivenessService listener) {
        this.activity = activity;
        this.listener = listener;
        startTime = System.currentTimeMillis();
    }

    /**
     * 注册 SensorManager (本地传感器服务，获取本机传感器信息，获取加速度传感器信息)
     */
    public void start() {
        LogUtil.debug("FaceSensorManager", "[init] start ...");

        try {
            // If no SensorManager is returned, the registerListener call below throws, the catch
            // logs it, and no listener is registered.
            sensorManager = (SensorManager) activity.getApplication().getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager != null) {
                // Any of the three lookups may return null. Each registerListener call below then
                // fails on its own without stopping the others.
                accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
                lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            }

            // Registering a null sensor returns false. On that failure processing is forced true,
            // so frame handling is not gated on phone posture.
            if (!sensorManager.registerListener(accelListener, accelerometer, SensorManager.SENSOR_DELAY_GAME)) {
                LogUtil.debug("FaceSensorManager", " ... Sensor.TYPE_ACCELEROMETER register failed");
                accelUsable = true;
                FaceContext.getInstance().setProcessing(accelUsable);
            }

            // Gyroscope and light sensor use the slower normal rate. The accelerometer uses the
            // game rate.
            if (!sensorManager.registerListener(gyroListener, gyroscope, SensorManager.SENSOR_DELAY_NORMAL)) {
                LogUtil.debug("FaceSensorManager", "... Sensor.TYPE_GYROSCOPE register failed");
            }

            if (!sensorManager.registerListener(lightListener, lightSensor, SensorManager.SENSOR_DELAY_NORMAL)) {
                LogUtil.debug("FaceSensorManager", "... Sensor.TYPE_LIGHT register failed");
            }
        } catch (Throwable t) {
            LogUtil.error("FaceSensorManager", t);
            t.printStackTrace();
        }

        LogUtil.debug("FaceSensorManager", "[init] ... end");
    }

    /**
     * UnregisterListener (解绑加速度传感器 -&gt;加速度监听服务)
     */
    public void stop() {
        LogUtil.debug("FaceSensorManager", "[unRegisterFaceSensorListener] start ...");

        try {
            if (sensorManager != null) {
                // unregisterListener(listener) detaches the listener from every sensor it was
                // registered for.
                sensorManager.unregisterListener(accelListener);
                sensorManager.unregisterListener(gyroListener);
                sensorManager.unregisterListener(lightListener);
            }
        } catch (Throwable t) {
            LogUtil.error("FaceSensorManager", t);
            t.printStackTrace();
        } finally {
            // Listeners are nulled whatever happens, so an instance cannot be restarted after
            // stop().
            sensorManager = null;
            accelListener = null;
            gyroListener = null;
            lightListener = null;
        }

        LogUtil.debug("FaceSensorManager", "[unRegisterFaceSensorListener] ... end");
    }

    /**
     * Worked example of the posture test: if getAngle gives angleA = 10 and angleB = 340, both are
     * in range and processing is enabled; if angleA is 40, processing is disabled. Boundary values
     * of 0, 35, 325 and 360 all count as not portrait.
     */
    private void handleAccelerometer(SensorEvent event) {
        try {
            float values0 = event.values[0];
            float values1 = event.values[1];
            float values2 = event.values[2];
            long time = System.currentTimeMillis() - startTime;
            String accData = time + ":" + formatValue(values0)
                    + "|" + formatValue(values1) + "|" + formatValue(values2);
            // The "gra" key is overwritten on each sample, so the data bundle only ever holds the
            // latest accelerometer string.
            FaceContext.getInstance().getDataBundle().putString("gra", accData);

            // 判断当前手机姿态是否竖向立屏状态
            double angleA = MathUtil.getAngle(values1, values2);
            double angleB = MathUtil.getAngle(values1, values0);
            if (isPortraitAngle(angleA) && isPortraitAngle(angleB)) {
                accelUsable = true;
            } else {
                accelUsable = false;
            }
            // Re-evaluated on every accelerometer sample, so processing follows the current
            // posture.
            FaceContext.getInstance().setProcessing(accelUsable);
            long nowTime = System.currentTimeMillis();
            // 按采样间隔上报原始数据
            if (EventReporter.getInstance().getRawDataInterval() > 0 && (nowTime - EventReporter.getInstance().getLastRawDataTime()) >= (EventReporter.getInstance().getRawDataInterval())) {
                // The timestamp is updated before the report is sent, so a report that throws
                // still uses up the slot.
                EventReporter.getInstance().setLastRawDataTime(nowTime);
                Bundle bundle = new Bundle();
                bundle.putString("acc_data", accData);
                EventReporter.getInstance().reportEvent("11001", bundle);
            }
        } catch (Throwable t) {
            EventReporter.getInstance().reportException(t);
        }
    }

    /**
     * NaN fails both comparisons and reaches BigDecimal, whose constructor throws for NaN and
     * infinite values. Those inputs then fall back to plain concatenation, giving "NaN" or
     * "Infinity".
     */
    private String formatValue(float value) {
        String pushValue;
        try {
            // Values within ±0.00005 print as "0". Others are rounded half-up to two decimals,
            // e.g. 9.806 gives "9.81" and 0.004 gives "0.0".
            if (value < 0.00005 && value > -0.00005) {
                pushValue = "0";
            } else {
                // new BigDecimal(float) takes the exact binary value, so half-up rounding applies
                // to that value. For example, 0.125 is exact in binary and rounds to "0.13".
                BigDecimal b = new BigDecimal(value);
                float f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                pushValue = Float.toString(f1);
            }
        } catch (Throwable t) {
            pushValue = value + "";
        }
        return pushValue;
    }

    /**
     * Accepts only the open ranges (325, 360) and (0, 35), which together form a window of 35
     * degrees either side of zero that excludes zero itself.
     */
    private boolean isPortraitAngle(double ca) {
        return (ca < 360 && ca > 325) || (ca < 35 && ca > 0);
    }
}
