package util

import android.content.Context
import android.content.res.Resources
import kotlin.math.roundToInt

/** dp sizes written as text (e.g. "12") converted to whole pixels. */
object DimenUtil {
    /** The pixels of dp on the context's display (the system's when context is null); 0 for text that is not a number. */
    @JvmStatic
    fun dp2pxInt(context: Context?, dp: String?): Int {
        val value = dp?.trim()?.toFloatOrNull() ?: return 0
        val density = (context?.resources ?: Resources.getSystem()).displayMetrics.density
        return (value * density).roundToInt()
    }
}
