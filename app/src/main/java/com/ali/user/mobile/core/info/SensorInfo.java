/*
 * Reports whether the device lists sensors of several types, such as gravity, gyroscope, light and
 * pressure. All queries share one static SensorManager taken from the application context that
 * DataProviderFactory supplies. Each query first calls checkNull, which fills the manager on first
 * use, so init need not be called beforehand. A query asks for the sensors of its type and answers
 * true only when that list is non-empty; any failure is logged and reported as false.
 */
package com.ali.user.mobile.core.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.ali.user.mobile.core.dataprovider.DataProviderFactory;
import com.ali.user.mobile.core.log.AliUserLog;

import java.util.List;

public class SensorInfo {

	private static final String TAG = "SensorInfoUtil";
	/**
	 * Null until init runs; after that, every query reuses it.
	 */
	private static SensorManager mSensorManager;

	/**
	 * Safe to call again; it just replaces the cached manager with whatever the current
	 * application context returns.
	 */
	public static void init() {
		mSensorManager = (SensorManager) DataProviderFactory.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
	}

	/**
	 * Whether has gravity sensor
	 * TYPE_GRAVITY 系统传感器惯
	 */
	@SuppressLint("InlinedApi")
	public static boolean hasGravitySensor() {
		// Without this the first query in a process would hit a null manager, fall into the catch
		// and report false.
		checkNull();
		// Stays false unless the lookup succeeds and finds a sensor, so "absent" and "lookup
		// failed" look the same to callers.
		boolean retValue = false;
		try {
			List<Sensor> sensorList = mSensorManager.getSensorList(Sensor.TYPE_GRAVITY);
			// A null or empty list means the type is absent; one or more entries, e.g. a device
			// listing two gravity sensors, gives true.
			if (sensorList != null && sensorList.size() > 0) {
				retValue = true;
			}
		} catch (Exception e) {
			// The exception is logged and swallowed, so callers need no try/catch of their own.
			AliUserLog.e(TAG, "SensorInfoUtil.hasGravitySensor()", e);
		}
		return retValue;
	}

	/**
	 * Whether has gryoscope sensor
	 * TYPE_GYROSCOPE 系统传感器陀螺仪
	 */
	public static boolean hasGyroscopeSensor() {
		checkNull();
		boolean retValue = false;
		try {
			List<Sensor> sensorList = mSensorManager.getSensorList(Sensor.TYPE_GYROSCOPE);
			if (sensorList != null && sensorList.size() > 0) {
				retValue = true;
			}
		} catch (Exception e) {
			AliUserLog.e(TAG, "SensorInfoUtil.hasGyroscopeSensor()", e);
		}
		return retValue;
	}

	/**
	 * Whether has light sensor
	 * TYPE_LIGHT 系统传感器光强 
	 */
	public static boolean hasLightSensor() {
		checkNull();
		boolean retValue = false;
		try {
			List<Sensor> sensorList = mSensorManager.getSensorList(Sensor.TYPE_LIGHT);
			if (sensorList != null && sensorList.size() > 0) {
				retValue = true;
			}
		} catch (Exception e) {
			AliUserLog.e(TAG, "SensorInfoUtil.hasLightSensor()", e);
		}
		return retValue;
	}

	/**
	 * Whether has linear acceleration sensor
	 * TYPE_LINEAR_ACCELERATION is a virtual sensor
	 */
	@SuppressLint("InlinedApi")
	public static boolean hasLinearAccelerationSensor() {
		checkNull();
		boolean retValue = false;
		try {
			List<Sensor> sensorList = mSensorManager.getSensorList(Sensor.TYPE_LINEAR_ACCELERATION);
			if (sensorList != null && sensorList.size() > 0) {
				retValue = true;
			}
		} catch (Exception e) {
			AliUserLog.e(TAG, "SensorInfoUtil.hasLinearAccelerationSensor()", e);
		}
		return retValue;
	}

	/**
	 * Whether has magnetic field sensor
	 * TYPE_MAGNETIC_FIELD 地磁场传感器
	 */
	public static boolean hasMagneticFieldSensor() {
		checkNull();
		boolean retValue = false;
		try {
			List<Sensor> sensorList = mSensorManager.getSensorList(Sensor.TYPE_MAGNETIC_FIELD);
			if (sensorList != null && sensorList.size() > 0) {
				retValue = true;
			}
		} catch (Exception e) {
			AliUserLog.e(TAG, "SensorInfoUtil.hasMagneticFieldSensor()", e);
		}
		return retValue;
	}

	/**
	 * Whether has proximity sensor
	 * TYPE_PROXIMITY 近距感应器
	 */
	public static boolean hasProximitySensor() {
		checkNull();
		boolean retValue = false;
		try {
			List<Sensor> sensorList = mSensorManager.getSensorList(Sensor.TYPE_PROXIMITY);
			if (sensorList != null && sensorList.size() > 0) {
				retValue = true;
			}
		} catch (Exception e) {
			AliUserLog.e(TAG, "SensorInfoUtil.hasProximitySensor()", e);
		}
		return retValue;
	}

	/**
	 * Whether has tempterture sensor
	 * TYPE_TEMPERATURE 温度传感器
	 */
	public static boolean hasTemperatureSensor() {
		checkNull();
		boolean retValue = false;
		try {
			// Only sensors listed under this type count; the separate ambient temperature type is
			// not checked here.
			List<Sensor> sensorList = mSensorManager.getSensorList(Sensor.TYPE_TEMPERATURE);
			if (sensorList != null && sensorList.size() > 0) {
				retValue = true;
			}
		} catch (Exception e) {
			AliUserLog.e(TAG, "SensorInfoUtil.hasTemperatureSensor()", e);
		}
		return retValue;
	}

	/**
	 * Whether has atmospheric pressure sensor
	 * TYPE_PRESSURE 大气压力传感器
	 */
	public static boolean hasPressureSensor() {
		checkNull();
		boolean retValue = false;
		try {
			List<Sensor> sensorList = mSensorManager.getSensorList(Sensor.TYPE_PRESSURE);
			if (sensorList != null && sensorList.size() > 0) {
				retValue = true;
			}
		} catch (Exception e) {
			AliUserLog.e(TAG, "SensorInfoUtil.hasPressureSensor()", e);
		}
		return retValue;
	}

	/**
	 * Not synchronized, so concurrent first calls may each run init; the field then holds
	 * whichever result was written last.
	 */
	private static void checkNull() {
		if (mSensorManager == null) {
			init();
		}
	}
}
