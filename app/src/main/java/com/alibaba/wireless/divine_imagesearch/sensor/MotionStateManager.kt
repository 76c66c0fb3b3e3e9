/*
 * Turns accelerometer and gyroscope readings into a two-state moving or stable signal for one
 * listener. After registerSensors, each event is compared with that sensor's previous sample, and
 * a jump above the per-axis threshold marks that sensor as moving. The device counts as moving
 * when either sensor does. updateMotionState notifies the listener only when this combined state
 * flips. Call unregisterSensors before release, because release drops the SensorManager and any
 * later unregister call then does nothing.
 */
package com.alibaba.wireless.divine_imagesearch.sensor

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

import com.alibaba.wireless.launch.ma.MaAndImageSearchActivity

import kotlin.math.abs

/**
 *
 * 摇摆 和 静止状态管理
 *
 */
class MotionStateManager(context: Context) : SensorEventListener {
    private var motionListener: MotionListener? = null

    interface MotionListener {
        fun onMoving()
        fun onStable()
    }

    private var sensorManager: SensorManager? = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager

    private val accelerometer: Sensor? = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    private val gyroscope: Sensor? = sensorManager?.getDefaultSensor(Sensor.TYPE_GYROSCOPE)

    // 为了节约创建成本，先 new 出来
    private var lastAccel = floatArrayOf()
    /**
     * An empty array marks that no sample has arrived yet, so the first event has nothing to diff
     * against and only allocates the three-slot buffer.
     */
    private var lastGyro = floatArrayOf()
    /**
     * The deltas stay zero through each sensor's first sample, so that sample always reads as not
     * moving for its sensor.
     */
    private val accelDelta = FloatArray(3)
    private val gyroDelta = FloatArray(3)

    private var accelMoving = true
    private var gyroMoving = true

    /**
     * All three flags start true. The first change reported is therefore to stable, and only once
     * both sensors have produced a sample under their thresholds.
     */
    private var moving = true

    /**
     * 覆盖传感器注册
     */
    fun registerSensors() {
        sensorManager?.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL)
        sensorManager?.registerListener(this, gyroscope, SensorManager.SENSOR_DELAY_NORMAL)
    }

    /**
     * 覆盖传感器反注册
     */
    fun unregisterSensors() {
        sensorManager?.unregisterListener(this, accelerometer)
        sensorManager?.unregisterListener(this, gyroscope)
    }

    fun setMotionListener(listener: MaAndImageSearchActivity) {
        motionListener = listener
        // Reports stable right away on attach, whatever the combined state currently is.
        motionListener!!.onStable()
    }

    fun clearMotionListener() {
        motionListener = null
    }

    override fun onSensorChanged(event: SensorEvent?) {
        when (event?.sensor?.type) {
            Sensor.TYPE_ACCELEROMETER -> {
                val firstTime = lastAccel.isEmpty()
                if (firstTime) {
                    lastAccel = FloatArray(3)
                } else {
                    for (i in event!!.values.indices) {
                        accelDelta[i] = abs(event.values[i] - lastAccel[i])
                    }
                }
                copyValues(event!!, lastAccel)
                // With deltas (0.1, 0.4, 0.2), only the Y limit of 0.3 is exceeded, so the
                // accelerometer counts as moving. With (0.2, 0.2, 0.45), it does not, because Z
                // allows up to 0.5.
                accelMoving = (accelDelta[0] > ACCEL_CHANGE_THRESHOLD_X || accelDelta[1] > ACCEL_CHANGE_THRESHOLD_Y || accelDelta[2] > ACCEL_CHANGE_THRESHOLD_Z)
                updateMotionState()
            }
            Sensor.TYPE_GYROSCOPE -> {
                val firstTime = lastGyro.isEmpty()
                if (firstTime) {
                    lastGyro = FloatArray(3)
                } else {
                    for (i in event!!.values.indices) {
                        gyroDelta[i] = abs(event.values[i] - lastGyro[i])
                    }
                }
                copyValues(event!!, lastGyro)
                // All three gyroscope axes share one limit of 0.06, so a change of 0.07 on any
                // single axis counts as moving.
                gyroMoving = gyroDelta[0] > GYRO_CHANGE_THRESHOLD || gyroDelta[1] > GYRO_CHANGE_THRESHOLD || gyroDelta[2] > GYRO_CHANGE_THRESHOLD
                updateMotionState()
            }
        }
    }

    private fun copyValues(event: SensorEvent, fs: FloatArray) {
        // Copies only as many values as the target holds, which is three.
        System.arraycopy(event.values, 0, fs, 0, fs.size)
    }

    private fun updateMotionState() {
        val newState = accelMoving || gyroMoving
        if (newState != moving) {
            if (newState) {
                motionListener?.onMoving()
            } else {
                motionListener?.onStable()
            }
        }
        // Stored even when unchanged, so repeated samples in the same state never notify twice.
        moving = newState
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    fun release() {
        sensorManager = null
        motionListener = null
    }

    companion object {
        private const val ACCEL_CHANGE_THRESHOLD_X = 0.3f
        private const val ACCEL_CHANGE_THRESHOLD_Y = 0.3f
        private const val ACCEL_CHANGE_THRESHOLD_Z = 0.5f
        private const val GYRO_CHANGE_THRESHOLD = 0.06f
    }
}
