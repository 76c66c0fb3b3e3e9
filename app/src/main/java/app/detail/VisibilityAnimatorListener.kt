/*
 * Ends a button-container animation: unless owner.pendingShow is true, it hides buttonContainer,
 * and a cancellation sets that flag first.
 */
package app.detail

import android.animation.Animator
import android.view.View

class VisibilityAnimatorListener(@JvmField val owner: OdBottomFloatController) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        if (owner.pendingShow == false) {
            owner.buttonContainer?.visibility = View.GONE
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        // Android calls onAnimationEnd right after a cancel, so setting this flag here keeps a
        // cancelled animation from hiding the container.
        owner.pendingShow = true
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
