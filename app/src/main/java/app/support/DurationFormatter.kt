/*
 * Turns a millisecond duration into a minutes:seconds string.
 */
package app.support

import android.annotation.SuppressLint
import java.util.concurrent.TimeUnit

object DurationFormatter {
    /**
     * 返回 粗精度格式化时间的字符串
     */
    @SuppressLint("DefaultLocale")
    fun formatDuration(duration: Long): String {
      val minute = TimeUnit.MILLISECONDS.toMinutes(duration)
      val second =
        TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES
          .toSeconds(minute)
      // Minutes are padded to width 2, and seconds get a leading zero, e.g. 65000 ms gives "
      // 1:05".
      return String.format(
        "%2d:%s", minute,
        if (second < 10) "0" + second else second
      )
    }
}
