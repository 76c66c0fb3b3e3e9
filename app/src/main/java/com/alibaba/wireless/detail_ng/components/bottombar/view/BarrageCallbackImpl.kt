/*
 * Builds the avatar item views for a BarrageView and passes its requests for more data back to the
 * owning BottomAvatarView, which then schedules the next avatar.
 */
package com.alibaba.wireless.detail_ng.components.bottombar.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.alibaba.wireless.R
import com.alibaba.wireless.detail_ng.widget.barrage.BarrageView
import com.alibaba.wireless.util.DensityUtil2
import com.taobao.uikit.extend.feature.view.TUrlImageView

internal class BarrageCallbackImpl(private val avatarView: BottomAvatarView) : BarrageView.BarrageListener {
    /**
     * The BarrageView calls this; handing off to addNextDataDelay keeps the avatar rotation going,
     * one more item per call.
     */
    override fun onAddNextData() {
        avatarView.addNextDataDelay()
    }

    override fun onCreateItemView(context: Context, data: Any): View {
        val layoutParams = ViewGroup.LayoutParams(
            DensityUtil2.dpToPx(20f),
            DensityUtil2.dpToPx(20f)
        )
        val roundFrameLayout = RoundFrameLayout(context)
        roundFrameLayout.setRadius(10)
        roundFrameLayout.layoutParams = layoutParams
        // Only String data gets content, used as an image URL; any other type yields an empty 20dp
        // frame.
        if (data is String) {
            val imageView = TUrlImageView(context)
            val layoutParams1 =
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            imageView.scaleType = ImageView.ScaleType.FIT_XY
            imageView.layoutParams = layoutParams1
            imageView.setImageUrl(data)
            roundFrameLayout.addView(imageView)
            val view = View(context)
            val layoutParams2 =
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            // This view is added after the image, so it draws over the avatar as a background-only
            // overlay that fills the same frame.
            view.setBackgroundResource(R.drawable.bg_bottom_avatar)
            roundFrameLayout.addView(view, layoutParams2)
        }
        return roundFrameLayout
    }
}
