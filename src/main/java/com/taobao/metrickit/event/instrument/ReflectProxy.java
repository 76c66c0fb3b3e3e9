/*
 * Caches, once at class load, the reflective Method objects for AlarmManager.setRepeating,
 * PowerManager.newWakeLock, the four WakeLock acquire and release forms, and ten SensorManager
 * register and unregister overloads. invoke makes a reflective call and then checks the Method
 * against each cached one. On a match it hands the call's receiver, arguments or return value to
 * the matching recorder in AlarmManagerProxy, PowerManagerProxy or SensorManagerProxy. A method
 * that matches none of them is simply invoked and its result returned, with nothing recorded.
 */
package com.taobao.metrickit.event.instrument;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.PowerManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 原理: hook系统的上层service类。在hook后对相关方法的插入了proxy调用，实现对相关调用的拦截上报。
 */
public class ReflectProxy {

    /**
     * Each field is null if its lookup failed. A null field never matches, because invoke has
     * already dereferenced the method it was given.
     */
    private static Method method_AlarmManager_setRepeating;

    private static Method method_PowerManager_newWakeLock;
    private static Method method_WakeLock_acquire;
    private static Method method_WakeLock_acquire_timeout;
    private static Method method_WakeLock_release;
    private static Method method_WakeLock_release_flags;

    private static Method method_SensorManager_registerListener_listener_sensor_samplingPeriodUs;
    private static Method method_SensorManager_registerListener_listener_sensor_samplingPeriodUs_handler;
    private static Method method_SensorManager_registerListener_listener_sensor_samplingPeriodUs_maxReportLatencyUs;
    private static Method method_SensorManager_registerListener_listener_sensor_samplingPeriodUs_maxReportLatencyUs_handler;
    private static Method method_SensorManager_registerListener_SensorListener_int;
    private static Method method_SensorManager_registerListener_SensorListener_int_int;
    private static Method method_SensorManager_unregisterListener_SensorEventListener;
    private static Method method_SensorManager_unregisterListener_SensorEventListener_Sensor;
    private static Method method_SensorManager_unregisterListener_SensorListener;
    private static Method method_SensorManager_unregisterListener_SensorListener_int;

    static {

        // Each lookup is made on its own. A lookup that throws leaves only its own field null,
        // while the other fields are still set. The exception is discarded.
        try {
            //1. 服务
            method_AlarmManager_setRepeating = lookup(AlarmManager.class, "setRepeating", new Class[]{Integer.TYPE, Long.TYPE, Long.TYPE, PendingIntent.class});

            //2. 唤醒锁
            method_PowerManager_newWakeLock = lookup(PowerManager.class, "newWakeLock", new Class[]{Integer.TYPE, String.class});
            // With no types the varargs array is empty, so this finds the no-argument acquire,
            // distinct from the acquire(long) found next.
            method_WakeLock_acquire = lookup(PowerManager.WakeLock.class, "acquire");
            method_WakeLock_acquire_timeout = lookup(PowerManager.WakeLock.class, "acquire", new Class[]{Long.TYPE});
            method_WakeLock_release = lookup(PowerManager.WakeLock.class, "release");
            method_WakeLock_release_flags = lookup(PowerManager.WakeLock.class, "release", new Class[]{Integer.TYPE});

            //3. sensor
            method_SensorManager_registerListener_listener_sensor_samplingPeriodUs = lookup(SensorManager.class, "registerListener", new Class[]{android.hardware.SensorEventListener.class, android.hardware.Sensor.class, Integer.TYPE});
            method_SensorManager_registerListener_listener_sensor_samplingPeriodUs_handler = lookup(SensorManager.class, "registerListener", new Class[]{android.hardware.SensorEventListener.class, android.hardware.Sensor.class, Integer.TYPE, Handler.class});
            // The latency overloads differ from the handler ones only by an int versus a Handler
            // in the fourth slot, so the exact type arrays decide which field each overload lands
            // in.
            method_SensorManager_registerListener_listener_sensor_samplingPeriodUs_maxReportLatencyUs = lookup(SensorManager.class, "registerListener", new Class[]{android.hardware.SensorEventListener.class, android.hardware.Sensor.class, Integer.TYPE, Integer.TYPE});
            method_SensorManager_registerListener_listener_sensor_samplingPeriodUs_maxReportLatencyUs_handler = lookup(SensorManager.class, "registerListener", new Class[]{android.hardware.SensorEventListener.class, android.hardware.Sensor.class, Integer.TYPE, Integer.TYPE, Handler.class});
            // These two, and the last two lookups, target the older SensorListener interface
            // rather than SensorEventListener.
            method_SensorManager_registerListener_SensorListener_int = lookup(SensorManager.class, "registerListener", new Class[]{android.hardware.SensorListener.class, Integer.TYPE});
            method_SensorManager_registerListener_SensorListener_int_int = lookup(SensorManager.class, "registerListener", new Class[]{android.hardware.SensorListener.class, Integer.TYPE, Integer.TYPE});
            method_SensorManager_unregisterListener_SensorEventListener = lookup(SensorManager.class, "unregisterListener", new Class[]{android.hardware.SensorEventListener.class});
            method_SensorManager_unregisterListener_SensorEventListener_Sensor = lookup(SensorManager.class, "unregisterListener", new Class[]{android.hardware.SensorEventListener.class, android.hardware.Sensor.class});
            method_SensorManager_unregisterListener_SensorListener = lookup(SensorManager.class, "unregisterListener", new Class[]{android.hardware.SensorListener.class});
            method_SensorManager_unregisterListener_SensorListener_int = lookup(SensorManager.class, "unregisterListener", new Class[]{android.hardware.SensorListener.class, Integer.TYPE});

        } catch (Exception e) {
        }
    }

    /**
     * Returns null instead of throwing when the method cannot be found, so one failed lookup
     * cannot stop the others.
     */
    private static Method lookup(Class<?> owner, String name, Class<?>... types) {
        try {
            // getDeclaredMethod sees only methods declared by owner itself, not inherited ones.
            return owner.getDeclaredMethod(name, types);
        } catch (Exception e) {
            return null;
        }
    }

    public static Object invoke(Method method, Object owner, Object[] args) throws InvocationTargetException, IllegalAccessException {

        // The real call comes first. If it throws, the InvocationTargetException leaves invoke
        // before any recorder runs, so only completed calls are recorded.
        Object object = method.invoke(owner, args);
        // All four routers run for every call. Each compares the method with its cached fields by
        // reference (==), not equals, and acts only on a match.
        invokeAlarmMethod(method, owner, args);
        // Gets the returned object instead of the receiver, since the new wake lock only exists
        // once newWakeLock has returned.
        invokeNewWakeLockMethod(method, object, args);
        invokeWakeLockOptMethod(method, owner, args);
        invokeSensorMethod(method, owner, args);

        return object;
    }

    private static void invokeAlarmMethod(Method method, Object owner, Object[] args) {
        // Arguments are cast in declared order: type, trigger time, interval, then the
        // PendingIntent.
        if (method_AlarmManager_setRepeating == method) {
            AlarmManagerProxy.onSetRepeating((AlarmManager) owner,
                    (Integer) args[0],
                    (Long) args[1],
                    (Long) args[2],
                    (PendingIntent) args[3]);
        }
    }

    private static void invokeNewWakeLockMethod(Method method, Object object, Object[] args) {
        if (method_PowerManager_newWakeLock == method) {

            PowerManagerProxy.onNewWakeLock((PowerManager.WakeLock) object,
                    (Integer) args[0],
                    (String) args[1]);
        }
    }

    private static void invokeWakeLockOptMethod(Method method, Object owner, Object[] args) {
        // The receiver is the wake lock itself, so owner is cast to WakeLock in all four forms.
        if (method_WakeLock_acquire == method) {
            PowerManagerProxy.onAcquire((PowerManager.WakeLock) owner);
        }

        if (method_WakeLock_acquire_timeout == method) {
            PowerManagerProxy.onAcquire((PowerManager.WakeLock) owner, (Long) args[0]);
        }

        if (method_WakeLock_release == method) {
            PowerManagerProxy.onRelease((PowerManager.WakeLock) owner);
        }

        if (method_WakeLock_release_flags == method) {
            PowerManagerProxy.onRelease((PowerManager.WakeLock) owner, (Integer) args[0]);
        }
    }

    private static void invokeSensorMethod(Method method, Object owner, Object[] args) {
        if (method_SensorManager_registerListener_listener_sensor_samplingPeriodUs == method) {
            // Overloads without a handler or latency pass null and 0 in those places, and the last
            // argument is 0 for every SensorEventListener form.
            SensorManagerProxy.recordRegister((SensorEventListener) args[0],
                    (Sensor) args[1],
                    (Integer) args[2],
                    null,
                    0,
                    0);
        }

        if (method_SensorManager_registerListener_listener_sensor_samplingPeriodUs_handler == method) {
            SensorManagerProxy.recordRegister((SensorEventListener) args[0],
                    (Sensor) args[1],
                    (Integer) args[2],
                    (Handler) args[3],
                    0,
                    0);
        }

        if (method_SensorManager_registerListener_listener_sensor_samplingPeriodUs_maxReportLatencyUs == method) {
            SensorManagerProxy.recordRegister((SensorEventListener) args[0],
                    (Sensor) args[1],
                    (Integer) args[2],
                    null,
                    (Integer) args[3],
                    0);
        }

        if (method_SensorManager_registerListener_listener_sensor_samplingPeriodUs_maxReportLatencyUs_handler == method) {
            // In this overload the handler is the fifth argument and the latency the fourth, so
            // they are read crosswise to fit recordRegister's order of handler before latency.
            SensorManagerProxy.recordRegister((SensorEventListener) args[0],
                    (Sensor) args[1],
                    (Integer) args[2],
                    (Handler) args[4],
                    (Integer) args[3],
                    0);
        }

        if (method_SensorManager_registerListener_SensorListener_int == method) {
            // The form with no rate argument supplies the constant 3 in place of the missing
            // value.
            SensorManagerProxy.recordRegister((SensorListener) args[0],
                    (Integer) args[1],
                    3);
        }

        if (method_SensorManager_registerListener_SensorListener_int_int == method) {
            SensorManagerProxy.recordRegister((SensorListener) args[0],
                    (Integer) args[1],
                    (Integer) args[2]);
        }

        if (method_SensorManager_unregisterListener_SensorEventListener == method) {
            // Unregistering without a sensor passes null as the sensor.
            SensorManagerProxy.recordUnregister((SensorEventListener) args[0], null);
        }

        if (method_SensorManager_unregisterListener_SensorEventListener_Sensor == method) {
            SensorManagerProxy.recordUnregister((SensorEventListener) args[0],
                    (Sensor) args[1]);
        }

        if (method_SensorManager_unregisterListener_SensorListener == method) {
            // The form with no int argument supplies the constant 255 in its place.
            SensorManagerProxy.recordUnregister((SensorListener) args[0],
                    255);
        }

        if (method_SensorManager_unregisterListener_SensorListener_int == method) {
            SensorManagerProxy.recordUnregister((SensorListener) args[0],
                    (Integer) args[1]);
        }
    }
}
