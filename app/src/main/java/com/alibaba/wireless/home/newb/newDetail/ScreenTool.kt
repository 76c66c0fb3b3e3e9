/*
 * Computes screen heights in pixels by adding the status bar height to the activity's display
 * height. The device screen height is used instead when the context is not an Activity or the
 * activity reports no positive height.
 */
package com.alibaba.wireless.home.newb.newDetail

import android.app.Activity
import android.content.Context

import com.alibaba.wireless.util.DensityUtil2

class ScreenTool {
    companion object {
        fun getFullScreenHeight(context: Context?): Int {
            val statusBarHeight = DensityUtil2.getStatusBarHeight()
            var screenHeight = 0
            if (context is Activity) {
                // 获取Activity的显示高度
                val realDisplayHeight = DensityUtil2.getActivityHeight(context)
                if (realDisplayHeight > 0) {
                    screenHeight = realDisplayHeight
                } else {
                    // 降级为屏幕高度
                    screenHeight = DensityUtil2.getScreenHeight()
                }
            } else {
                screenHeight = DensityUtil2.getScreenHeight()
            }
            return statusBarHeight + screenHeight
        }

        /**
         * Uses integer arithmetic, which truncates: for example, 2400 * 92 / 100 = 2208, and 2401
         * also gives 2208.
         */
        fun getNonFullScreenHeight(context: Context?): Int {
            val fullScreenHeight = getFullScreenHeight(context)
            // 非全屏高度为全屏高度的92%
            return fullScreenHeight * 92 / 100
        }
    }
}
