/*
 * Streams accelerometer and gyroscope readings into WADataCollector while the app is in the
 * foreground. One lazily created instance is shared through instance(). init looks up the sensor
 * service and both default sensors once. TubeHandler's foreground and background messages then
 * call onForeground and onBackground, which register or unregister this object as the sensor
 * listener. Each reading is committed as a map keyed "0", "1", "2" under a per-sensor event name,
 * with a millisecond timestamp as the key.
 */
package com.ali.edgecomputing;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

import com.taobao.walle.datacollector.WADataCollector;

import java.util.HashMap;
import java.util.Map;

class SensorTracker implements SensorEventListener {
    public static final String TAG = "SensorTracker";

    /**
     * Holder idiom: the JVM initializes SingleHolder on the first call to instance(), which gives
     * one shared tracker without explicit locking.
     */
    private static class SingleHolder {
        private static final SensorTracker instance = new SensorTracker();
    }

    public static SensorTracker instance() {
        return SingleHolder.instance;
    }

    private volatile boolean isPending = false;
    private volatile boolean isInit = false;

    private SensorManager mSensorManager;
    private Sensor mAccSensor;
    private Sensor mGyroSensor;

    public void init(Context context) {
        // A null context or a repeat call returns at once. isInit is set only after the lookups
        // succeed, so a call that threw can be retried.
        if (context == null || isInit) {
            return ;
        }

        try {
            mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            mAccSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            mGyroSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

            // A foreground signal that arrived before init left isPending true, so listening
            // starts here instead of waiting for the next foreground transition.
            if (isPending) {
                start();
            }
            isInit = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void onBackground() {
        // isPending changes only while nothing has been looked up yet, that is, before init; after
        // init it keeps its last value.
        if (mSensorManager == null && mAccSensor == null && mGyroSensor == null) {
            isPending = false;
        }

        this.stop();
    }

    public void onForeground() {
        if (mSensorManager == null && mAccSensor == null && mGyroSensor == null) {
            isPending = true;
        }

        this.start();
    }

    private void start() {
        if (mSensorManager == null || DataCollector.SENSOR_FETCH_OPEN == false) {
            return ;
        }

        // Sensor.isWakeUpSensor needs API 21, so on older releases neither start nor stop does
        // anything.
        if (Build.VERSION.SDK_INT < 21) {
            return ;
        }

        if (mAccSensor != null) {
            if (mAccSensor.isWakeUpSensor()) {
                // For a wake-up sensor, the fourth argument is a maximum report latency of 5000
                // microseconds, which lets the hardware batch events briefly.
                mSensorManager.registerListener(this, mAccSensor, SensorManager.SENSOR_DELAY_NORMAL,
                        5000);
            } else {
                mSensorManager.registerListener(this, mAccSensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }

        if (mGyroSensor != null) {
            if (mGyroSensor.isWakeUpSensor()) {
                mSensorManager.registerListener(this, mGyroSensor, SensorManager.SENSOR_DELAY_NORMAL,
                        5000);
            } else {
                mSensorManager.registerListener(this, mGyroSensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    private void stop() {
        if (mSensorManager == null) {
            return ;
        }
        if (Build.VERSION.SDK_INT < 21) {
            return ;
        }

        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event == null) {
            return ;
        }

        if (event.sensor == null) {
            return ;
        }

        if (event.values == null) {
            return ;
        }

        // Both sensor types report x, y and z; a reading with fewer than three values cannot fill
        // the map and is dropped.
        if (event.values.length < 3) {
            return ;
        }

        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("0", event.values[0]);
            map.put("1", event.values[1]);
            map.put("2", event.values[2]);
            WADataCollector.getInstance().commit("acce_sensor",
                    "acce", Long.toString(System.currentTimeMillis()), map);
        } else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("0", event.values[0]);
            map.put("1", event.values[1]);
            map.put("2", event.values[2]);
            WADataCollector.getInstance().commit("gyro_sensor",
                    "gyro", Long.toString(System.currentTimeMillis()), map);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
