/*
 * Turns a search timestamp into a relative-age label by comparing local calendar dates, not
 * elapsed milliseconds.
 */
package com.alibaba.wireless.buyerorder.search

import java.util.Calendar
import java.util.GregorianCalendar
import java.util.TimeZone

internal object SearchTimeFormatter {
    fun formatSearchAge(timestamp: Long): String {
        val nowMs = System.currentTimeMillis()
        val timeZone = TimeZone.getDefault()
        val nowDay = toEpochDay(nowMs, timeZone)
        val targetDay = toEpochDay(timestamp, timeZone)
        val diffDay = nowDay - targetDay
        // A timestamp on a later local date than now also gets the same-day label.
        if (diffDay < 0) {
            return "今天搜过"
        }
        if (diffDay == 0L) {
            return "今天搜过"
        }
        if (diffDay < 30L) {
            return "${diffDay}天前搜过"
        }
        // Months are 30-day blocks: 45 days gives 1 month, 60 days gives 2.
        return "${diffDay / 30L}个月前搜过"
    }

    // Day index of the local calendar date, independent of the zone offset.
    private fun toEpochDay(timestamp: Long, timeZone: TimeZone): Long {
        val localCalendar = Calendar.getInstance(timeZone).apply {
            timeInMillis = timestamp
        }
        val utcCalendar = GregorianCalendar(TimeZone.getTimeZone("UTC")).apply {
            // clear() zeroes the time fields, so the UTC midnight divides evenly into whole days.
            clear()
            set(
                localCalendar.get(Calendar.YEAR),
                localCalendar.get(Calendar.MONTH),
                localCalendar.get(Calendar.DAY_OF_MONTH)
            )
        }
        return utcCalendar.timeInMillis / 86_400_000L
    }
}
