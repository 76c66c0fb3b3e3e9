package app.layout2

import android.app.Activity
import android.content.Context
import com.alibaba.wireless.newdetailv2.NewDetailV2Activity
import com.alibaba.wireless.detail.anim.util.UIUtil
import com.alibaba.wireless.util.DensityUtil2
import detail2.HalfScreenGuide

object LayoutSizes {
    @JvmField
    val sizer = ItemSizer()

    /**
     * The page transformer's depth effect is off while the current card is a half-screen guide
     * card, whose shortened height leaves the next card showing in place below it.
     */
    fun isDepthEnabled(activity: NewDetailV2Activity, currentIndex: Int): Boolean {
        return !sizer.isValidIndex(activity, currentIndex)
    }

    class ItemSizer {
        // Returns screen height plus the status bar height, falling back to the default status bar
        // height when the context is not an Activity.
        fun getContentHeight(context: Context?): Int {
            var screenHeight = DensityUtil2.getScreenHeight()
            if (context is Activity) {
                val topHeight = UIUtil.getStatusBarHeight(context)
                // Fall back to the default height when the activity reports none
                val statusHeight = if (topHeight > 0) topHeight else DensityUtil2.getStatusBarHeight()
                screenHeight += statusHeight
            } else {
                screenHeight += DensityUtil2.getStatusBarHeight()
            }
            return screenHeight
        }

        fun getVisibleHeight(context: Context?): Int {
            // Integer math keeps 92 percent, rounded down: a content height of 2000 gives 1840.
            return getContentHeight(context) * 92 / 100
        }

        // The loading skeleton stands in for the first card, which is a guide card at visible height.
        fun getSkeletonHeight(context: Context?): Int {
            return getVisibleHeight(context)
        }

        fun isValidIndex(activity: NewDetailV2Activity, dataIndex: Int): Boolean {
            val guideCount = HalfScreenGuide.getGuideCount(activity)
            // Valid only when the guide count is positive and the index lies in 0 until the count;
            // a count of 3 accepts indexes 0, 1 and 2.
            return !(guideCount <= 0 || dataIndex < 0 || dataIndex >= guideCount)
        }
    }
}
