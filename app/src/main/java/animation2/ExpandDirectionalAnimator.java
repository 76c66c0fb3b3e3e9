/*
 * Builds entrance animators that bring a view into its laid-out position from a named side, or
 * grow it from its center. The direction string is first mapped to a case code, and each case
 * builds an ObjectAnimator on x, y or the two scale properties. A null view, null direction or
 * unknown direction gets a zero-length animator instead of null. Start and end positions come from
 * getLeft, getTop and the measured size, so the view must already be measured and laid out when
 * this is called.
 */
package animation2;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import app.util3.DisplayMetricsUtils;
import anim.AnimFactory;
import anim.SheetInterpolator;

public final class ExpandDirectionalAnimator extends AnimFactory {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final Animator a(View view, String direction) {
        ISurgeon iSurgeon = $surgeonFlag;
        // Hotfix hook: run the patched implementation when one is installed
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (Animator) iSurgeon.surgeon$dispatch("1", new Object[]{this, view, direction});
        }
        // Returning a 0 ms animator instead of null lets callers start the result without a null
        // check.
        if (direction == null || view == null) {
            return ValueAnimator.ofFloat(1.0f).setDuration(0L);
        }
        int c;
        switch (direction) {
            case "fromLeft":
                c = 0;
                break;
            case "fromTop":
                c = 1;
                break;
            case "centerExpand":
                c = 2;
                break;
            case "fromRight":
                c = 3;
                break;
            case "fromBottom":
                c = 4;
                break;
            default:
                c = -1;
                break;
        }
        if (c == 0) {
            // Starts one full width left of the final left edge. For example, with left 0 and
            // width 200, x runs from -200 to 0 over 300 ms.
            return ObjectAnimator.ofFloat(view, "x", view.getLeft() - view.getMeasuredWidth(), view.getLeft()).setDuration(300L);
        }
        if (c == 1) {
            // Same idea vertically: the view starts one height above its top and drops into place.
            return ObjectAnimator.ofFloat(view, "y", view.getTop() - view.getMeasuredHeight(), view.getTop()).setDuration(300L);
        }
        if (c == 2) {
            // The scale reaches full size at 35% of the time, overshoots to 1.05 at 50%, then
            // settles back to 1.0. The same keyframes drive both axes, so the view grows evenly.
            Keyframe start = Keyframe.ofFloat(0.0f, 0.0f);
            Keyframe grown = Keyframe.ofFloat(0.35f, 1.0f);
            Keyframe overshoot = Keyframe.ofFloat(0.5f, 1.05f);
            Keyframe end = Keyframe.ofFloat(1.0f, 1.0f);
            PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe("scaleX", start, grown, overshoot, end);
            PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe("scaleY", start, grown, overshoot, end);
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY);
            animator.setDuration(500L);
            return animator;
        } else if (c == 3) {
            // Mirror of fromLeft: x starts one width to the right and ends at the left edge.
            return ObjectAnimator.ofFloat(view, "x", view.getLeft() + view.getMeasuredWidth(), view.getLeft()).setDuration(300L);
        } else {
            if (c != 4) {
                // Any direction without a case ends here with the same 0 ms animator used for null
                // input.
                return ValueAnimator.ofFloat(1.0f).setDuration(0L);
            }
            // Duration scales with the view's height relative to the screen
            int duration = (int) (view.getMeasuredHeight() * 1000 / (DisplayMetricsUtils.getMaxScreenSize(view.getContext()) * 1.0f));
            int top = view.getTop();
            // The start is one height below the final top. At 85% of the time the view is 15 px
            // above its top, then it settles. For example, with top 100 and height 800, y goes
            // 900, then 85, then 100.
            Keyframe startFrame = Keyframe.ofFloat(0.0f, view.getMeasuredHeight() + top);
            Keyframe bounceFrame = Keyframe.ofFloat(0.85f, view.getTop() - 15);
            Keyframe endFrame = Keyframe.ofFloat(1.0f, view.getTop());
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofKeyframe("y", startFrame, bounceFrame, endFrame));
            animator.setInterpolator(new SheetInterpolator());
            // The height is multiplied by 1000 before the float division. A height of 800 on a max
            // screen size of 1600 gives 500 ms, so taller sheets rise more slowly.
            return animator.setDuration(duration);
        }
    }
}
