/*
 * Throttles one event by saving when it last fired in FloatPreferences and allowing it again only
 * after a configured number of days. recordEvent must be called when the event happens, or
 * canPerformEvent keeps passing.
 */
package com.alibaba.wireless.divine_imagesearch.util

import com.alibaba.wireless.divine_imagesearch.capture.util.FloatBallUtil
import com.alibaba.wireless.util.AppUtil

/**
 * 事件频率管理器
 */
object EventFrequencyManager {

    private var SEVEN_DAYS_MS = 7 * 24 * 60 * 60 * 1000L // 7 days in millisecond

    private const val KEY_EVENT_TIME = "event_time"

    private var sp: FloatPreferences? = FloatPreferences.getInstance(AppUtil.getApplication())
    /**
     * 记录一次事件
     */
    fun recordEvent() {
        val currentTime = System.currentTimeMillis()
        sp?.setLong(KEY_EVENT_TIME, currentTime)
    }

    /**
     * 根据限制频率判断用户是否可以执行指定事件
     */
    fun canPerformEvent(): Boolean {
        val lastEventTime = sp?.getLong(KEY_EVENT_TIME, 0L) ?: 0L
        val currentTime = System.currentTimeMillis()
        // The interval is rebuilt on each call from radarOpenBackCamGuideFrequency taken as days,
        // so 3 gives 259,200,000 ms. With no saved time the last time reads 0, so the check
        // passes.
        SEVEN_DAYS_MS = FloatBallUtil.radarOpenBackCamGuideFrequency * 24 * 60 * 60 * 1000L
        return currentTime - lastEventTime >= SEVEN_DAYS_MS
    }
}
