/*
 * Detects a shake from accelerometer readings. The constructor registers this listener for the
 * accelerometer at UI rate. Each event is then sampled at most once per 100 ms of server time, and
 * the change in x, y and z since the last accepted sample is scaled by the elapsed time into a
 * speed. When that speed passes 2000 and a callback is set, the phone vibrates for 1000 ms and
 * onShake is called. The last sample's time and coordinates are the only state kept between
 * events.
 */
package com.alibaba.wireless.v5.ad.action;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;

import com.alibaba.wireless.util.timestamp.TimeStampManager;

/**
 * 检测摇一摇动作的类,传入一个OnShakeListener 供使用。
 */
public final class ShakeListener implements SensorEventListener {
    public OnShakeListener shakeListener;//要调用的OnShakeListener
    public final Context context;//上下文，用于震动
    public SensorManager sensorManager;//SensorManager来实现摇一摇
    public long lastTime;//最后一次检测时间
    public float lastX;//上次检测的x,y,z值，用于计算增量
    public float lastY;
    public float lastZ;

    public ShakeListener(Context context) {
        this.context = context;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            //注册失败时直接unregister.
            Sensor accelerometer;
            try {
                // A failure while looking up the accelerometer is rethrown as an unchecked
                // exception, so the constructor fails instead of registering without a sensor.
                accelerometer = com.alibaba.wireless.security.aopsdk.replace.android.hardware.SensorManager.getDefaultSensor(sensorManager, Sensor.TYPE_ACCELEROMETER);
            } catch (Throwable thrown) {
                throw new RuntimeException(thrown);
            }
            boolean success = sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
            if (!success) {
                // If registration is refused, the listener is removed again so no partial
                // registration is left behind.
                sensorManager.unregisterListener(this);
            }
        }

    }

    /**
     * 设置摇一摇监听
     */
    public void setOnShakeListener(OnShakeListener listener) {
        this.shakeListener = listener;
    }

    /**
     * 重力感应器感应获得变化数据 摇一摇原理就是利用此数据
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        int sensorType = event.sensor.getType();

        //values[0]:X轴，values[1]：Y轴，values[2]：Z轴
        float[] values = event.values;

        // Events from any other sensor type are ignored and leave the stored sample unchanged.
        if (sensorType != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        // Samples less than 100 ms after the last accepted one are dropped without updating the
        // stored values. The first event has lastTime 0, so its huge interval gives a near-zero
        // speed and it only sets the baseline.
        long currentTime = TimeStampManager.getServerTime();

        //两次检测的时间间隔
        long diffTime = (currentTime - lastTime);
        //判断是否达到了检测时间间隔
        if (diffTime < 100) {
            return;
        }
        //获得x,y,z的变化值
        float x = values[0];
        float y = values[1];
        float z = values[2];
        // Speed is the length of the change vector divided by the interval and multiplied by
        // 10000. For example, a change of 25 over 100 ms gives 2500, which is above 2000, so it
        // counts as a shake.
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;
        //计算
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY
                + deltaZ * deltaZ) / diffTime * 10000;

        //达到速度阀值，发出提示
        if (speed > 2000 && shakeListener != null) {
            OpenVibrator();//震动
            shakeListener.onShake();
        }
        // The baseline moves forward on every accepted sample, whether or not a shake fired.
        lastTime = currentTime;
        lastX = x;
        lastY = y;
        lastZ = z;
    }

    /**
     * 手机震动，1000毫秒
     */
    public void OpenVibrator() {
        // The activity's context is tried first, and the application context is used only when
        // that returns no vibrator.
        Vibrator vibrator = (Vibrator) context
                .getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) {
            vibrator = (Vibrator) context.getApplicationContext()
                    .getSystemService(Context.VIBRATOR_SERVICE);
        }
        vibrator.vibrate(1000);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * 摇一摇的监听器
     */
    public interface OnShakeListener {
        void onShake();
    }
}
