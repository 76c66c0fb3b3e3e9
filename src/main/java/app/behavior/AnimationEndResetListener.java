/*
 * Listener that sets field b of the given ExpandableTransformationBehavior to null once its
 * animation ends, whether the animation finished normally or was cancelled.
 */
package app.behavior;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.transformation.ExpandableTransformationBehavior;

public final class AnimationEndResetListener extends AnimatorListenerAdapter {
    public final ExpandableTransformationBehavior behavior;

    public AnimationEndResetListener(ExpandableTransformationBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        behavior.b = null;
    }
}
