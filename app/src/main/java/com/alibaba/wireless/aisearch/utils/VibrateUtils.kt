/*
 * Vibrates for the given milliseconds only when the device has a vibrator and the ringer is not
 * silent, caching the Vibrator service in a singleton.
 */
package com.alibaba.wireless.aisearch.utils

import android.content.Context
import android.media.AudioManager
import android.os.Vibrator
import com.alibaba.wireless.util.AppBaseUtil

object VibrateUtils {

    private var vibrator: Vibrator? = null

    fun vibrate(context: Context, milliseconds: Long) {
        if (vibrator == null) {
            // Looked up once with the first caller's context and reused on later calls.
            vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }
        vibrator?.let {
            if(it.hasVibrator()) {
                if (canVibrate()) {
                    vibrator?.vibrate(milliseconds)
                }
            }
        }
    }

    private fun canVibrate(): Boolean {
        return with(AppBaseUtil.getApplication().getSystemService(Context.AUDIO_SERVICE) as AudioManager) {
            // Vibrate mode still returns true; only silent mode blocks vibration.
            ringerMode != AudioManager.RINGER_MODE_SILENT
        }
    }

}
