package camtool

import android.os.SystemClock
import android.view.View

/**
 * A click listener that passes on a click only when at least a second has gone by since the last
 * click any such listener passed on, so a quick double tap (or taps on two camera buttons at once)
 * acts once.
 */
interface SafeClickListener : View.OnClickListener {

    fun onSafeClick(v: View)

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime != 0L && now - lastClickTime < MIN_INTERVAL_MS) {
            return
        }
        lastClickTime = now
        onSafeClick(v)
    }

    companion object {
        private const val MIN_INTERVAL_MS = 1000L

        private var lastClickTime = 0L
    }
}
