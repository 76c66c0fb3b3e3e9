/*
 * Reports whether two epoch-millisecond timestamps fall on the same calendar date. It compares
 * year, month and day-of-month using the device's default time zone and calendar.
 */
package com.alibaba.wireless.melvitro.util

import java.util.Calendar

object TimeUtils {
    fun areTimestampsInSameDay(timestamp1: Long, timestamp2: Long): Boolean {
        val calendar1 = Calendar.getInstance()
        calendar1.timeInMillis = timestamp1
        val calendar2 = Calendar.getInstance()
        calendar2.timeInMillis = timestamp2
        return calendar1[Calendar.YEAR] == calendar2[Calendar.YEAR] &&
            calendar1[Calendar.MONTH] == calendar2[Calendar.MONTH] &&
            calendar1[Calendar.DAY_OF_MONTH] == calendar2[Calendar.DAY_OF_MONTH]
    }
}
