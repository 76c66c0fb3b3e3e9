/*
 * Tracks, per account key, how many times the AI tab hint was exposed on the current local day.
 * The state is stored in the purchase_ai_tab preferences as a "day:count" string. canShowToday
 * only reads that state. recordExposure reads it, asks PositionRules whether another exposure is
 * allowed and, if so, writes the count that PositionRules.nextStep returns. Both methods pass
 * PositionRules the stored day, the stored count, today's key and the caller's cachedTotal.
 */
package com.alibaba.wireless.orderlistV2.aitab

import android.content.Context
import java.util.Calendar
import java.util.TimeZone

class PurchaseAiTabExposureStore(context: Context) {

    data class DailyState(
        val day: Int = 0,
        val count: Int = 0,
    )
    private val preferences = context.applicationContext.getSharedPreferences("purchase_ai_tab", Context.MODE_PRIVATE)

    fun canShowToday(accountKey: String, cachedTotal: Int): Boolean {
        val now = System.currentTimeMillis()
        val store = readDailyState(accountKey)
        return PositionRules.instance.hasRemaining(
            store.day,
            store.count,
            getDayKey(now),
            cachedTotal,
        )
    }

    fun recordExposure(accountKey: String, cachedTotal: Int): Boolean {
        val now = System.currentTimeMillis()
        val today = getDayKey(now)
        val store = readDailyState(accountKey)
        if (!PositionRules.instance.hasRemaining(store.day, store.count, today, cachedTotal)) {
            return false
        }
        val nextCount = PositionRules.instance.nextStep(store.day, store.count, today)
        // A rejected exposure returns before this point and leaves the stored value untouched.
        // apply makes the write asynchronous.
        preferences.edit().putString(hintKey(accountKey), "$today:$nextCount").apply()
        return true
    }

    /**
     * Any missing, malformed or negative stored value falls back to day 0 and count 0; for example
     * "abc:2" and "5:-1" both yield DailyState(0, 0).
     */
    private fun readDailyState(accountKey: String): DailyState {
        val raw = preferences.getString(hintKey(accountKey), null) ?: return DailyState(0, 0)
        val parts = raw.split(":")
        if (parts.size != 2) {
            return DailyState(0, 0)
        }
        val day = parts[0].toIntOrNull() ?: return DailyState(0, 0)
        val count = parts[1].toIntOrNull()?.takeIf { it >= 0 } ?: return DailyState(0, 0)
        return DailyState(day, count)
    }

    private fun hintKey(accountKey: String): String {
        return "hint_daily_exposure.$accountKey"
    }

    companion object {
        private fun getDayKey(timeMillis: Long): Int {
            val calendar = Calendar.getInstance(TimeZone.getDefault())
            calendar.timeInMillis = timeMillis
            // Uses the device time zone. DAY_OF_YEAR is at most 366, so day 45 of year Y gives
            // Y*1000+45, and a later day always gives a larger key.
            return calendar.get(Calendar.YEAR) * 1_000 + calendar.get(Calendar.DAY_OF_YEAR)
        }
    }
}
