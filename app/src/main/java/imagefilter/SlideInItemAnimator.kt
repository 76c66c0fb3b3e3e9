/*
 * Slides newly added rows in from the left, while moves, changes and removals keep
 * DefaultItemAnimator's behavior. Each add animation starts at once instead of being queued for
 * runPendingAnimations, so animateAdd returns false and reports the start and the finish itself
 * through the dispatch calls.
 */
package imagefilter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

class SlideInItemAnimator : DefaultItemAnimator() {

    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        val view = holder.itemView
        // Ending any running animation on this holder first keeps two animators from driving the
        // same view.
        endAnimation(holder)

        // The row starts shifted left by the root view's width, for example -1080px, and falls
        // back to its own width if no root view is present.
        val itemWidth = view.rootView?.width ?: view.width

        view.translationX = (-itemWidth).toFloat()

        val animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, view.translationX, 0f).apply {
            duration = 300
            interpolator = DecelerateInterpolator()
        }

        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                dispatchAddStarting(holder)
            }

            override fun onAnimationCancel(animation: Animator) {
                // A cancelled slide snaps back to 0 so a reused view is not left offset.
                view.translationX = 0f
            }

            override fun onAnimationEnd(animation: Animator) {
                view.translationX = 0f
                dispatchAddFinished(holder)
            }
        })

        animator.start()
        return false
    }
}
