/*
 * Returns the "halfScreenGuideCount" extra as an Int: "5" gives 5, while a missing, empty or
 * non-numeric value gives 2.
 */
package detail2

import android.app.Activity
import android.text.TextUtils

object HalfScreenGuide {
	fun getGuideCount(activity: Activity): Int {
		val value = activity.intent.getStringExtra("halfScreenGuideCount")
		var count = 2
		if (!TextUtils.isEmpty(value)) {
			try {
				count = Integer.parseInt(value)
			} catch (e: Exception) {
			}
		}
		return count
	}
}
