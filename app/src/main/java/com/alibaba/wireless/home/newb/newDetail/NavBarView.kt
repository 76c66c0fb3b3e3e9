/*
 * Builds a 44dp-high top navigation bar inside this FrameLayout and exposes its back, more and
 * share icons. updateDarkModel switches all three icons to white drawables.
 */
package com.alibaba.wireless.home.newb.newDetail

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.alibaba.wireless.R
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.widget.view.RedDotImageView

/**
 * 自定义的顶部 Nav 栏
 */
class NavBarView @JvmOverloads constructor(context: Context, attrSet: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrSet, defStyleAttr) {
    /**
     * This runs once, on the first read of root or of any icon. Until then the bar has no child
     * view.
     */
    val root: View by lazy {
        val rootView = LayoutInflater.from(context).inflate(R.layout.layout_new_d_nav_bar, this, false)
        this.addView(rootView, LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil2.dipToPixel(44f)))
        rootView
    }

    val iconBack: ImageView? by lazy {
        root.findViewById<View>(R.id.icon_back) as? ImageView
    }

    /**
     * A plain cast is used here, so this throws if icon_more is missing or of another type. The
     * other two icons become null in that case.
     */
    val iconMore: RedDotImageView by lazy {
        root.findViewById<View>(R.id.icon_more) as RedDotImageView
    }

    val iconShare: ImageView? by lazy {
        root.findViewById<View>(R.id.icon_share) as? ImageView
    }

    fun updateDarkModel() {
        iconBack?.setImageDrawable(context.getDrawable(R.drawable.icon_nd_title_back_white))
        iconShare?.setImageDrawable(context.getDrawable(R.drawable.icon_nd_title_share_white))
        iconMore.setImageResource(R.drawable.icon_nd_title_more_white)
    }
}
