/*
 * Plays a pop animation: show passes the views to the host context when it implements
 * IActivityTransition, while dismiss and the animating flag belong to a private
 * BottomSlideAnimation. Durations come from PopAnimationTiming.
 */
package app.popanim

import android.view.View
import com.taobao.android.abilitykit.ability.pop.animation.IAKPopAnimation
import com.taobao.android.abilitykit.ability.pop.animation.IAKPopAnimationCallback
import com.taobao.android.abilitykit.ability.pop.animation.IActivityTransition
import app.poptiming.PopAnimationTiming

internal class BottomInOutPopAnimation : IAKPopAnimation {

    private val animator = BottomSlideAnimation()

    override fun show(
        targetView: View,
        view: View?,
        callback: IAKPopAnimationCallback?,
    ) {
        // The Long show duration is narrowed to Int so the four-argument overload can be reused.
        val durationInMills = showDurationInMills().toInt()
        show(targetView, view, callback, durationInMills)
    }

    override fun show(
        targetView: View,
        view: View?,
        callback: IAKPopAnimationCallback?,
        durationInMills: Int,
    ) {
        // Start and finish are both fired synchronously, so finished arrives as soon as
        // showAnimation returns, and both still fire when the context is not an
        // IActivityTransition.
        callback?.onAnimationStart(null)
        val context = targetView.context
        if (context is IActivityTransition) {
            context.showAnimation(targetView, view, callback, durationInMills)
        }
        callback?.onAnimationFinished(null)
    }

    override fun dismiss(targetView: View, callback: IAKPopAnimationCallback?) {
        animator.dismiss(targetView, callback)
    }

    override fun showDurationInMills(): Long {
        return PopAnimationTiming.showDuration()
    }

    override fun dismissDurationInMills(): Long {
        return PopAnimationTiming.dismissDuration()
    }

    override fun isAnimating(): Boolean {
        // Reflects only the dismiss animator; the show path never touches it.
        return animator.isAnimating
    }

    override fun getPropertyName(): String? {
        return null
    }

    override fun animationKey(): String {
        return "actTransBottomInOut"
    }
}
