/*
 * Adapts an Animator listener so that only the end of an animation runs the given callback.
 */
package com.alibaba.wireless.launch.home.bar

import android.animation.Animator

class ExpandAnimListener(val onExpandEnd: ()->Unit): Animator.AnimatorListener {
    /**
     * Android also calls this after a cancel.
     */
    override fun onAnimationEnd(animation: Animator) {
        onExpandEnd()
    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }
}
