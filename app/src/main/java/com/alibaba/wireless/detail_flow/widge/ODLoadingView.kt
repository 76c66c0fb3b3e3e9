/*
 * A full-size loading image in a frame that is shown or hidden by switching its own visibility.
 * dismiss hides it at once, while dismissWithAnim plays a fade-out and sets GONE only when that
 * animation ends. Both dismiss paths do nothing unless the view is currently VISIBLE.
 */
package com.alibaba.wireless.detail_flow.widge

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView

import com.alibaba.wireless.R

class ODLoadingView : FrameLayout {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
            :super(context,attrs,defStyle){
        // Property initializers run after the super call and before this body, so mLoadingImage is
        // already built here.
        addView(mLoadingImage)
    }

    private val mLoadingImage: ImageView =
        ImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_XY
            setImageResource(R.drawable.od_loading)
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

    fun show() {
        visibility = View.VISIBLE
    }

    fun dismiss() {
        if (visibility == View.VISIBLE) {
            visibility = View.GONE
        }
    }

    fun dismissWithAnim() {
        if (visibility == View.VISIBLE) {
            // Any running animation is dropped first, so a repeated call restarts the fade rather
            // than stacking a second one.
            clearAnimation()
            val anim: Animation = AnimationUtils.loadAnimation(context, R.anim.coupon_alpha_out)
            // The end state is not kept after the animation; the view stays hidden because
            // onAnimationEnd sets GONE.
            anim.fillAfter = false
            anim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {

                }

                override fun onAnimationEnd(animation: Animation?) {
                    visibility = View.GONE
                    // Detaching the listener keeps a later reuse of the same Animation from hiding
                    // the view again.
                    animation?.setAnimationListener(null)
                }

                override fun onAnimationRepeat(animation: Animation?) {

                }
            })
            this.animation = anim
            this.animation.start()
        }
    }

}
