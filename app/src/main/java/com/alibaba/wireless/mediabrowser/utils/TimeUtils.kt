/*
 * Formats a millisecond duration as minutes:seconds.
 */
package com.alibaba.wireless.mediabrowser.utils

import java.util.concurrent.TimeUnit

object TimeUtils {
    fun convertShowDuration(duration: Long): String {
        val minutes = TimeUnit.MILLISECONDS.toMinutes(duration)
        val seconds =
            TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(minutes)
        // Minutes are right-aligned to two characters and seconds are zero-padded, so 65000 ms
        // gives " 1:05" and 600000 ms gives "10:00".
        return java.lang.String.format("%2d", minutes)+ ":" + if (seconds < 10) "0$seconds" else seconds
    }
}
