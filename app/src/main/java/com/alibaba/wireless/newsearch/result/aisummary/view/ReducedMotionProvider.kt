package com.alibaba.wireless.newsearch.result.aisummary.view

import android.provider.Settings
import android.view.View

/**
 * Tells whether the user has turned animations off (animator duration scale 0), read from the
 * system settings each time it is asked.
 */
internal class ReducedMotionProvider(private val view: View) : () -> Boolean {
    override fun invoke(): Boolean {
        val scale = Settings.Global.getFloat(
            view.context.contentResolver,
            Settings.Global.ANIMATOR_DURATION_SCALE,
            1f,
        )
        return scale == 0f
    }
}
