/*
 * Decides on each call whether video upload takes the V2 path. It reads a business config value as
 * a sampling threshold out of 10000 and passes it to SamplingManager for the yes/no answer.
 */
package com.taobao.message.datasdk.facade.util

import android.util.Log
import com.taobao.message.kit.ConfigManager
import com.taobao.message.kit.apmmonitor.toolbox.SamplingManager
import com.taobao.message.kit.util.MessageLog
import kotlin.jvm.JvmStatic

object VideoUploadGrayer {
    const val TAG = "dev@videoupload"

    private const val USE_VIDEO_UPLOAD_V2 = "USE_VIDEO_UPLOAD_V2"

    /**
     * 按配置的采样值（以 10000 为基数）决定是否走视频上传 V2
     */
    @JvmStatic
    fun useVideoUploadV2(): Boolean {
        var maxVal = 0
        try {
            val configStr = getConfig(USE_VIDEO_UPLOAD_V2, "0")

            // A non-numeric value throws NumberFormatException, which is caught below and leaves
            // maxVal at 0.
            maxVal = configStr.toInt()

            // Divides by 100 to log the threshold as a percentage: 2500 logs as 25.0%.
            MessageLog.e(
                TAG, "use useVideoUploadV2 currentMax is " + maxVal
                        + ",and percentage is " + maxVal / 100f + "% "
            )
        } catch (throwable: Throwable) {
            MessageLog.e(TAG, Log.getStackTraceString(throwable))
        }

        // canGray returns true unconditionally, so the answer always comes from shouldAct with
        // base 10000.
        if (!canGray()) {
            return false
        }else return SamplingManager.getInstance().shouldAct(maxVal,10000,false)
    }

    private fun getConfig(key: String, defaultVal: String): String {

        return ConfigManager.getInstance().configCenter.getBusinessConfig(key, defaultVal)
    }


    private fun canGray(): Boolean {
        return true
    }


}
