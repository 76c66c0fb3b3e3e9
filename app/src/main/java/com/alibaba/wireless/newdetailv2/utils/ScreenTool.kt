/*
 * Derives full-screen and non-full-screen page heights, and tests page indices against a
 * non-full-screen limit read from NewDetailSpacexConfig; in all three checks a limit of zero or
 * less turns the mode off.
 */
package com.alibaba.wireless.newdetailv2.utils

import android.app.Activity
import android.content.Context

import com.alibaba.wireless.newdetail.config.NewDetailSpacexConfig
import com.alibaba.wireless.util.DisplayUtil

class ScreenTool {
    companion object {


        /**
         * 全面屏高度
         * Activity 高度（无效时取屏幕高度）+ 状态栏高度
         */
        fun getFullScreenHeight(context: Context?): Int {
            val statusBarHeight: Int = DisplayUtil.getStatusBarHeight()
            // A null or non-Activity context, or an Activity reporting a height of zero or less,
            // uses the screen height; the status bar height is added in every case.
            return if(context is Activity) (DisplayUtil.getActivityHeight(context).takeIf { it > 0 } ?: DisplayUtil.getScreenHeight()) + statusBarHeight else DisplayUtil.getScreenHeight() + statusBarHeight
        }

        /**
         * 非全面屏高度：全面屏高度的 92%
         */
        fun getNonFullScreenHeight(context: Context?): Int {
            // Integer math, multiplying first: a full height of 2401 gives 2401 * 92 / 100 = 2208,
            // with the remainder dropped.
            return getFullScreenHeight(context) * 92 / 100
        }

        fun isNonFullScreenEnable(activity: Activity): Boolean{
            return NewDetailSpacexConfig.getNonFullScreenLimit(activity) > 0
        }

        /**
         * 判断当前页面是否在限制可设置非全屏的页面列表内
         *
         * @param activity 当前 Activity
         * @param pageIndex 当前页面下标
         * @return 是否在限制内
         */
        fun isNonFullScreen(activity: Activity, pageIndex: Int): Boolean {
            val nonFullScreenLimit: Int = NewDetailSpacexConfig.getNonFullScreenLimit(activity)
            // The range is half-open: with a limit of 3, indices 0, 1 and 2 pass and 3 fails.
            return nonFullScreenLimit > 0 && pageIndex >= 0 && pageIndex < nonFullScreenLimit
        }


        /**
         * NewDetailSpacexConfig 非全屏页面下标限制
         * @param activity 上下文
         * @param pageIndex 页面下标
         * @return 是否在下标范围内
         */
        fun isNonFullScreenExtra(activity: Activity, pageIndex: Int?): Boolean {
            val nonFullScreenLimit: Int = NewDetailSpacexConfig.getNonFullScreenLimit(activity)
            return if (nonFullScreenLimit > 0) {
                // IntRange includes both ends, so with a limit of 3 indices 0 through 3 pass here,
                // unlike isNonFullScreen; a null index always fails.
                val intRange = IntRange(0, nonFullScreenLimit)
                !((pageIndex == null || !intRange.contains(pageIndex)))
            } else false
        }
    }
}
