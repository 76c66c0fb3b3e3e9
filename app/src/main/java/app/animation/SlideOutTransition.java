/*
 * Builds the exit animator for a view, the mirror of the slide-in version. Over 300 ms the view
 * moves from its current x or y to one measured width or height past the named side, so "fromTop"
 * exits upward and "fromRight" exits to the right. "cover", empty strings, null views and unknown
 * directions all get a zero-duration animator.
 */
package app.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import anim.AnimFactory;

public class SlideOutTransition extends AnimFactory {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public Animator createAnimator(View view, String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Animator) surgeon.surgeon$dispatch("1", new Object[]{this, view, str});
        }
        // This check guards the switch below, which would throw NullPointerException on a null
        // String.
        if ("cover".equals(str) || TextUtils.isEmpty(str) || view == null) {
            // No-op animator
            return ValueAnimator.ofFloat(1.0f).setDuration(0);
        }
        // 65535 is the default for unmatched strings and routes them to the zero-duration animator
        // at the end of the chain.
        char c = 65535;
        switch (str) {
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
        }
        if (c != 0) {
            if (c == 1) {
                return ObjectAnimator.ofFloat(view, "y", new float[]{view.getY(), view.getY() - ((float) view.getMeasuredHeight())}).setDuration(300);
            }
            if (c != 2) {
                return c != 3 ? ValueAnimator.ofFloat(1.0f).setDuration(0) : ObjectAnimator.ofFloat(view, "y", new float[]{view.getY(), view.getY() + ((float) view.getMeasuredHeight())}).setDuration(300);
            }
            return ObjectAnimator.ofFloat(view, "x", new float[]{view.getX(), view.getX() + ((float) view.getMeasuredWidth())}).setDuration(300);
        }
        // fromLeft example: a view at x=100 with measured width 200 animates x from 100 to -100
        // and keeps that x when the animator ends.
        return ObjectAnimator.ofFloat(view, "x", new float[]{view.getX(), view.getX() - ((float) view.getMeasuredWidth())}).setDuration(300);
    }
}
