/*
 * Watches the accelerometer and reports a shake to a registered callback. The constructor calls
 * start, which registers this object as a sensor listener on the main thread. Each accepted
 * reading is compared with the previous one to get a change rate. When that rate passes the
 * threshold, the callback fires. Calling stop unregisters the listener and clears the manager.
 */
package com.alibaba.wireless.zenlarex.forwing.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.wireless.zenlarex.util.AliWvLog;

/**
 * 检测手机摇晃
 */
public class ShakeListener implements SensorEventListener {

    // 速度阈值，当摇晃速度达到这值后认为是摇晃
    private static final int SPEED_THRESHOLD = 2000;
    /**
     * Minimum gap in milliseconds between readings that are evaluated; start also uses it as the
     * delay before its second registration.
     */
    private static final int TIME_INTERVAL_THRESHOLD = 100;

    // 传感器管理器
    private SensorManager mSensorManager;

    private OnShakeListener mShakeListener;
    private Context mContext;

    /**
     * The previous reading's axis values, which start at zero until the first accepted event.
     */
    private float mLastX;
    private float mLastY;
    private float mLastZ;

    /**
     * Starts at zero, so the first event always passes the interval check and mostly just sets the
     * baseline.
     */
    private long mLastUpdateTime;

    public ShakeListener(Context context) {
        mContext = context;
        start();
    }

    public void setOnShakeListener(OnShakeListener listener) {
        mShakeListener = listener;
    }

    public void start() {
        // 获得传感器管理器
        mSensorManager = (SensorManager) mContext
                .getSystemService(Context.SENSOR_SERVICE);

        if (mSensorManager == null) {
            AliWvLog.w("ShakeListener", "start: Sensors not supported");
            return;
        }
        // 在主线程注册监听，并在延迟后再注册一次
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mSensorManager != null) {
                    // 注册传感器监听器
                    mSensorManager.registerListener(ShakeListener.this,
                            accelerometer(),
                            SensorManager.SENSOR_DELAY_UI);
                }
            }
        });
        // A second registration is queued on the main looper 100 ms after the first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSensorManager != null) {
                    // 注册传感器监听器
                    mSensorManager.registerListener(ShakeListener.this,
                            accelerometer(),
                            SensorManager.SENSOR_DELAY_UI);
                }
            }
        }, TIME_INTERVAL_THRESHOLD);
    }

    /** The accelerometer, looked up through the security layer's sensor manager hook. */
    private Sensor accelerometer() {
        try {
            return com.alibaba.wireless.security.aopsdk.replace.android.hardware.SensorManager.
                    getDefaultSensor(mSensorManager, Sensor.TYPE_ACCELEROMETER);
        } catch (Throwable thrown) {
            // Whatever the lookup throws, checked or not, is rethrown unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The unchecked cast to T is erased, so the original throwable propagates; the return type
     * lets callers write throw at the call site.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    /**
     * Clearing the manager also makes any still-pending posted registration skip itself.
     */
    public void stop() {
        if (mSensorManager != null) {// 取消监听
            mSensorManager.unregisterListener(this);
            mSensorManager = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }

        long curTime = System.currentTimeMillis();
        // 由于数据传输比较频繁 所以需要限制时间 判断一次运动行为
        // 两次检测的时间间隔
        long diffTime = curTime - mLastUpdateTime;
        if (diffTime < TIME_INTERVAL_THRESHOLD) {
            return;
        }

        float x = event.values[SensorManager.DATA_X];
        float y = event.values[SensorManager.DATA_Y];
        float z = event.values[SensorManager.DATA_Z];

        float dx = x - mLastX;
        float dy = y - mLastY;
        float dz = z - mLastZ;

        // The change magnitude is scaled per elapsed time, e.g. a 20-unit change over 100 ms gives
        // 20/100*10000 = 2000, which is not above the threshold, so a shake needs more than that.
        double speed = Math.sqrt(dx * dx + dy * dy + dz * dz) / diffTime * 10000;
        if (speed > SPEED_THRESHOLD && mShakeListener != null) {
            mShakeListener.onShake();//摇一摇
        }

        // The baseline only moves on evaluated events; readings dropped by the interval check
        // leave it unchanged.
        mLastUpdateTime = curTime;

        mLastX = x;
        mLastY = y;
        mLastZ = z;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public interface OnShakeListener {
        void onShake();
    }
}
