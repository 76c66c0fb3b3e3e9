/*
 * Reacts only to the end callback, since start, cancel and repeat do nothing here. Android's
 * Animator also calls onAnimationEnd after a cancel, so a cancelled animation still hides the
 * view.
 */
package com.alibaba.wireless.launch.home.bar

import android.animation.Animator
import android.view.View
import android.widget.ImageView

// Hides the given view once the animation has ended.
class ViewHideListener(
    @JvmField val view: ImageView
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {

    }

    override fun onAnimationEnd(animation: Animator) {
        view.visibility = View.GONE
    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationRepeat(animation: Animator) {

    }

}
