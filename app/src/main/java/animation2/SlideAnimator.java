/*
 * Builds exit animators that slide a view out of its laid-out position by its own width or height
 * toward the named side, over 300 ms. A null view, null direction or unknown direction yields a
 * zero-length animator. Positions come from the current layout and measured size, so the view must
 * already be laid out.
 */
package animation2;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import anim.AnimFactory;

public final class SlideAnimator extends AnimFactory {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final Animator a(View view, String direction) {
        ISurgeon iSurgeon = $surgeonFlag;
        // Hotfix hook: run the patched implementation when one is installed
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (Animator) iSurgeon.surgeon$dispatch("1", new Object[]{this, view, direction});
        }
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
            case "fromRight":
                c = 2;
                break;
            case "fromBottom":
                c = 3;
                break;
            default:
                c = -1;
                break;
        }
        if (c == 0) {
            // fromLeft moves the view leftward by its width. For example, with left 0 and width
            // 200, x runs from 0 to -200.
            return ObjectAnimator.ofFloat(view, "x", view.getLeft(), view.getLeft() - view.getMeasuredWidth()).setDuration(300L);
        }
        // The nested checks fall through to fromRight, then fromBottom, then the 0 ms default. Any
        // code not matched by them is handled by the final return, which covers fromTop.
        if (c != 1) {
            if (c != 2) {
                if (c != 3) {
                    return ValueAnimator.ofFloat(1.0f).setDuration(0L);
                }
                // fromBottom pushes the view down by its own height.
                return ObjectAnimator.ofFloat(view, "y", view.getTop(), view.getTop() + view.getMeasuredHeight()).setDuration(300L);
            }
            // fromRight pushes the view right by its own width.
            return ObjectAnimator.ofFloat(view, "x", view.getLeft(), view.getLeft() + view.getMeasuredWidth()).setDuration(300L);
        }
        // Only fromTop reaches this line. It lifts the view up by its own height.
        return ObjectAnimator.ofFloat(view, "y", view.getTop(), view.getTop() - view.getMeasuredHeight()).setDuration(300L);
    }
}
