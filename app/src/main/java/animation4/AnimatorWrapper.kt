/*
 * Holds an animated property name, its values, a duration and an Animator.
 */
package animation4

import android.animation.Animator

data class AnimatorWrapper(
    val propertyName: String?,
    val animateValues: Any?,
    val duration: Long?,
    val originAnimator: Animator?
)
