/*
 * Takes single accelerometer samples on demand and keeps the latest one in a static map. init
 * looks up the sensor service once. start registers this listener at a rate taken from
 * VelsaRoSwitch, and onSensorChanged stores x, y and z from the first event and unregisters at
 * once, so each start yields at most one sample. Foreground and background calls start and stop
 * registration, and isPending carries a foreground request made before init so that init can start
 * it.
 */
package com.taobao.android.velsaro.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.velsaro.behavixswitch.VelsaRoSwitch;
import com.taobao.android.velsaro.safe.VelsaRoMonitor;

import java.util.HashMap;
import java.util.Map;

public class SensorTracker implements SensorEventListener {
    public static final String TAG = "SensorTracker";

    /**
     * Holder idiom: the singleton is created when instance() first loads this nested class.
     */
    private static class SingleHolder {
        private static final SensorTracker instance = new SensorTracker();
    }

    public static SensorTracker instance() {
        return SingleHolder.instance;
    }

    /**
     * Set by onForeground and cleared by onBackground only while the manager and sensor are both
     * still null, so init knows whether to start right away.
     */
    private volatile boolean isPending = false;

    private volatile boolean isInit = false;

    public void init(Context context) {
        if (context == null) {
            return;
        }
        if (isInit) {
            return;
        }
        // isInit is set only after this block succeeds, so a thrown exception leaves a later init
        // call free to retry.
        try {
            mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            mAccSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (isPending) {
                start();
            }
            isInit = true;
        } catch (Throwable e) {
            VelsaRoMonitor.recordThrowable("SensorTracker", null, null, e);
        }
    }

    private SensorManager mSensorManager;

    private Sensor mAccSensor;

    public void onBackground() {
        if (mSensorManager == null && mAccSensor == null) {
            isPending = false;
        }
        stop();
    }

    public void onForeground() {
        if (mSensorManager == null && mAccSensor == null) {
            isPending = true;
        }
        start();
    }

    public void start() {
        try {
            if (mSensorManager == null) {
                return;
            }
            if (!VelsaRoSwitch.MemorySwitch.isSensorOpen()) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (mAccSensor != null) {
                    // A negative gap from the switch turns sampling off entirely.
                    int acceGap = VelsaRoSwitch.MemorySwitch.getUpdateAcceGap();
                    if (acceGap < 0) {
                        return;
                    }
                    // The gap is in milliseconds and registerListener takes microseconds; for
                    // example, a gap of 200 becomes 200000 µs.
                    int updateAcceGap = acceGap * 1000;
                    if (mAccSensor.isWakeUpSensor()) {
                        // A wake-up sensor is also given a maximum report latency of 600,000,000
                        // µs (600 s), which allows the system to batch its events.
                        mSensorManager.registerListener(this, mAccSensor, updateAcceGap, 1000000 * 600);
                    } else {
                        mSensorManager.registerListener(this, mAccSensor, updateAcceGap);
                    }
                }
            }
        } catch (Exception e) {
            VelsaRoMonitor.recordThrowable("SensorTracker_start_error", null, null, e);
        }
    }

    private void stop() {
        if (mSensorManager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mSensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        try {
            if (event == null || event.sensor == null) {
                return;
            }
            if (event.values == null || event.values.length < 3) {
                return;
            }

            // close at server switch
            if (!VelsaRoSwitch.MemorySwitch.isSensorOpen()) {
                stop();
            }

            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // A fresh map is built and the field is reassigned, rather than a shared map being
                // changed while getAcce may be copying it.
                Map<String, Object> tmpMap = new HashMap<>();
                tmpMap.put("x", event.values[0]);
                tmpMap.put("y", event.values[1]);
                tmpMap.put("z", event.values[2]);
                acceMapMemory = tmpMap;
            }
            // Unregistering after the first event makes each start a one-shot read.
            stop();
        } catch (Exception e) {
            stop();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    private static Map<String, Object> acceMapMemory;

    public static JSONObject getAcce() {
        // The field is read once into a local, so the null check and the copy work on the same map
        // even if a new sample replaces it in between.
        Map<String, Object> localAcceMapMemory = acceMapMemory;
        if (localAcceMapMemory != null) {
            JSONObject object = new JSONObject();
            // Each call returns a new JSONObject, so callers can change it without touching the
            // stored sample.
            object.putAll(localAcceMapMemory);
            return object;
        } else {
            return null;
        }
    }
}
