/*
 * Allows something to be shown at most once per 24 hours by saving, through SPUtil under one key,
 * the millisecond time of the last allowed call; a refused call leaves the saved time unchanged.
 */
package com.alibaba.wireless.search.util

import android.text.TextUtils
import com.alibaba.wireless.util.AppUtil
import kotlin.math.absoluteValue

object AigcFatigueControlUtil {
    private const val KEY = "AigcFatigueControl"

    //curTime毫秒
    fun isEnableShow(curTime: Long): Boolean {
        val fatigueValue = SPUtil.getData(AppUtil.getApplication().applicationContext, KEY, "0")
        val fatigueTime = java.lang.String.valueOf(fatigueValue)
        var enable = false
        if (TextUtils.isEmpty(fatigueTime) || "0" == fatigueTime) {
            //尚无记录时间，记录当前时间并可以显示
            updateFatigueValue(curTime.toString())
            enable = true
        } else {
            val fatigueTimeT = fatigueTime.toLong()
            // 86400000 ms is 24 hours; absoluteValue also admits a clock set back over a day, e.g.
            // saved 200000000, now 100000000 gives 100000000.
            if (curTime.minus(fatigueTimeT).absoluteValue > 86400000L) {
                //时间大于24小时，可以显示弹窗
                updateFatigueValue(curTime.toString())
                enable = true
            }
        }
        return enable
    }

    private fun updateFatigueValue(curTimeStr: String) {
        SPUtil.saveData(AppUtil.getApplication().applicationContext, KEY, curTimeStr)
    }

}
