/*
 * Decides whether the device is held still by comparing each accelerometer and gyroscope reading
 * with the previous one from the same sensor. Per-axis absolute changes set a moving flag for each
 * sensor, and updateState combines the two flags. Any motion resets a stable counter, and onStable
 * fires only after enough consecutive still events. startDetect sets the listener, resets state
 * and registers both sensors. State starts as moving, so the first notification can only be
 * onStable.
 */
package com.alibaba.wireless.scan.senser

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import app.scan.AutoDetectManager

class MotionStateManager(context: Context) : SensorEventListener {
    interface MotionListener {
        fun onStable()

        fun onMoving()
    }

    /**
     * Counts sensor events from either sensor, not time; reaching it while still switches the
     * state to stable.
     */
    private val STABLE_MAX_COUNT = 8

    private val ACCEL_THRESHOLD = 0.3f
    private val ACCEL_CONFUSED_STEP_THRESHOLD = 0.5f
    private val GYRO_THRESHOLD = 0.06f

    private var sensorManager: SensorManager? = null
    private val accelerometer: Sensor?
    private val gyroscope: Sensor?
    private var lastAccel = floatArrayOf()
    private var lastGyro = floatArrayOf()
    private var accelDelta = floatArrayOf(0f, 0f, 0f)
    private var gyroDelta = floatArrayOf(0f, 0f, 0f)
    private var accelMoving = true
    private var gyroMoving = true
    /**
     * Starts true, so onMoving is only reported after onStable has fired once.
     */
    private var moving = true

    private var listener: MotionListener? = null
    private var stableCount = 0

    init {
        sensorManager = context.applicationContext.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        accelerometer = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        gyroscope = sensorManager?.getDefaultSensor(Sensor.TYPE_GYROSCOPE)
    }

    fun register() {
        // Clearing baselines here keeps new readings from being compared with values stored before
        // an earlier unregister.
        resetState()
        sensorManager?.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL)
        sensorManager?.registerListener(this, gyroscope, SensorManager.SENSOR_DELAY_NORMAL)
    }

    fun resetState() {
        lastAccel = floatArrayOf()
        lastGyro = floatArrayOf()
        accelDelta = floatArrayOf(0f, 0f, 0f)
        gyroDelta = floatArrayOf(0f, 0f, 0f)
        accelMoving = true
        gyroMoving = true
        moving = true

        stableCount = 0
    }

    /** Tells listener of each stable/moving change from now on. */
    fun startDetect(listener: MotionListener) {
        this.listener = listener
        register()
    }

    /**
     * Only drops the listener; both sensors stay registered and state keeps updating until
     * unregister.
     */
    fun stopDetect() {
        clearListener()
    }

    fun unregisterSensor() {
        unregister()
    }

    fun destroy() {
        release()
    }

    fun unregister() {
        sensorManager?.unregisterListener(this, accelerometer)
        sensorManager?.unregisterListener(this, gyroscope)
    }

    /**
     * The argument is stored in a MotionListener field, so AutoDetectManager must implement
     * MotionListener.
     */
    fun setListener(listener: AutoDetectManager) {
        this.listener = listener
    }

    fun clearListener() {
        this.listener = null
    }

    override fun onSensorChanged(event: SensorEvent?) {
        if (event?.sensor?.type == Sensor.TYPE_ACCELEROMETER) {
            if (lastAccel.isEmpty()) {
                lastAccel = FloatArray(3)
                copyValues(event, lastAccel)
                return
            }

            for (i in event.values.indices) {
                accelDelta[i] = Math.abs(event.values[i] - lastAccel[i])
            }
            copyValues(event, lastAccel)

            // the Z axis uses a looser threshold than X and Y
            accelMoving = accelDelta[0] > ACCEL_THRESHOLD || accelDelta[1] > ACCEL_THRESHOLD
                    || accelDelta[2] > ACCEL_CONFUSED_STEP_THRESHOLD
            updateState()
        } else if (event?.sensor?.type == Sensor.TYPE_GYROSCOPE) {
            if (lastGyro.isEmpty()) {
                lastGyro = FloatArray(3)
                copyValues(event, lastGyro)
                return
            }

            for (i in event.values.indices) {
                gyroDelta[i] = Math.abs(event.values[i] - lastGyro[i])
            }
            copyValues(event, lastGyro)

            gyroMoving = gyroDelta[0] > GYRO_THRESHOLD || gyroDelta[1] > GYRO_THRESHOLD
                    || gyroDelta[2] > GYRO_THRESHOLD
            updateState()
        }
    }

    private fun updateState() {
        // Example: with gyro and accel still for 8 events in a row, onStable fires on the 8th. One
        // moving event then resets the count to 0 and fires onMoving.
        if (accelMoving || gyroMoving) {
            stableCount = 0
            if (!moving) {
                listener?.onMoving()
                moving = true
            }
        } else {
            stableCount++
            if (stableCount >= STABLE_MAX_COUNT) {
                if (moving) {
                    listener?.onStable()
                    moving = false
                }
            }
        }
    }

    /**
     * Accuracy changes are ignored; only value differences matter.
     */
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }

    private fun copyValues(event: SensorEvent, dst: FloatArray) {
        System.arraycopy(event.values, 0, dst, 0, dst.size)
    }

    /**
     * Nulls sensorManager, so a later register or unregister does nothing; unregister first to
     * stop sensor delivery.
     */
    fun release() {
        sensorManager = null
        listener = null
    }
}
