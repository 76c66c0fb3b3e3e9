/*
 * Watches the ambient light sensor to show the flashlight button in dim light, and switches the
 * torch when toggleLight is called. The sensor manager and light sensor are looked up once, at
 * construction, and only if camera and media permissions are both granted; otherwise
 * startListening and stopListening do nothing. lightOn holds the torch state set through
 * toggleLight, and it keeps the button visible in bright light while the torch is on.
 */
package com.alibaba.wireless.scan.controller

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.alibaba.wireless.scan.util.CamProcessUtil
import com.alibaba.wireless.scan.view.CameraCaptureView
import com.taobao.tao.log.TLog
import cam.tracking.CamUtTracker

/**
 * 光线传感器监听类 光线传感检测 暗光时显示闪光灯按钮
 */
class LightSensorListener(
    context:Context,
    val controller: CameraController,
    val cameraView: CameraCaptureView
) : SensorEventListener {
    private var sensorManager: SensorManager? = null
    private var lightSensor: Sensor? = null
    /**
     * resetLightState only clears this flag; it does not turn the torch off or update the view.
     */
    var lightOn = false

    init {
        // Permissions granted after construction have no effect; this instance keeps a null
        // sensor.
        if (CamProcessUtil.hasCameraPermission(context) && CamProcessUtil.hasMediaPermission(context)) {
            sensorManager = context.applicationContext.getSystemService(Context.SENSOR_SERVICE) as SensorManager
            sensorManager?.let { manager ->
                lightSensor = manager.getDefaultSensor(Sensor.TYPE_LIGHT)
            }
        }
    }

    fun resetLightState() {
        lightOn = false
    }

    fun startListening() {
        lightSensor?.let { sensor ->
            sensorManager?.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    fun stopListening() {
        sensorManager?.unregisterListener(this)
    }

    fun toggleLight() {
        // The flag is flipped first, then pushed to the torch, the button state and tracking, so
        // all three get the same value.
        lightOn = !lightOn
        controller.toggleTorch(lightOn)
        cameraView.setFlashlightState(lightOn)
        CamUtTracker.trackTorchClick(lightOn)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        TLog.logd("divine_scan", "CameraCaptureController", "onAccuracyChanged")
    }

    override fun onSensorChanged(event: SensorEvent?) {
        val sensor = event?.sensor
        if(event==null||sensor==null){
            return
        }
        if(sensor.type==Sensor.TYPE_LIGHT){
            val values = event.values
            // values[0] is ambient light in lux. A reading of 40 shows the button. A reading of
            // 300 hides it only when the torch is off.
            val value = values[0]
            if(value<=100.0f){
                //位于阴影处或者阴暗环境,此时可以查看是否显示打开电灯
                cameraView.setLightVisible(true);
            }else if(!lightOn){
                //亮光环境或者用户手动开启闪光灯不隐藏
                cameraView.setLightVisible(false);
            }
        }

    }
}
