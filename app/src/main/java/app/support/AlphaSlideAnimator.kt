/*
 * Runs a 200 ms fade-and-slide on a view: forward fades it in while moving it from the given
 * vertical offset to its resting place, and backward does the reverse.
 */
package app.support

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

object AlphaSlideAnimator {
    fun animateAlphaAndSlide(v: View?, offset: Float, forward: Boolean) {
      val translateY = if (forward) offset else 0f
      val endTranslateY = if (forward) 0f else offset
      val alpha = if (forward) 0f else 1f
      val endAlpha = if (forward) 1f else 0f
      val pvh1 = PropertyValuesHolder.ofFloat("alpha", alpha, endAlpha)
      val pvh2 = PropertyValuesHolder.ofFloat("translationY", translateY, endTranslateY)
      // Both properties share one animator, so they start, ease and end together.
      val animator = ObjectAnimator.ofPropertyValuesHolder(v, pvh1, pvh2)
      animator.interpolator = AccelerateDecelerateInterpolator()
      animator.duration = 200
      animator.start()
    }
}
