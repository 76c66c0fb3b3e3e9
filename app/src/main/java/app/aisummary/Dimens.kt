package app.aisummary

import android.graphics.Color
import com.alibaba.wireless.common.DpConstants
import com.alibaba.wireless.util.DensityUtil2

/**
 * Fixed sizes and colours of the search result header, read once when the object loads.
 */
object Dimens {
    val statusBarHeight: Int = DensityUtil2.getStatusBarHeight()

    val dpSmall: Int = DpConstants.getDp40()
    val dpBorder: Int = DpConstants.getDp36()
    val dpMedium: Int = DpConstants.getDp4()
    /**
     * With the named dp values this is 36 + 2 * 4 = 44 dp before conversion.
     */
    val dpSpacing: Int = dpBorder + 2 * dpMedium
    val dpLarge: Int = DpConstants.getDp42()

    val colorBackground: Int = Color.parseColor("#F3F4F6")
    val colorWhite: Int = Color.parseColor("#FFFFFF")

    /**
     * Status bar plus the three stacked bands.
     */
    val totalHeight = (statusBarHeight
            + dpSmall
            + dpSpacing
            + dpLarge)

    /**
     * Background of a header band that no overlay colours.
     */
    fun defaultBackgroundColor(): Int = colorBackground
}
