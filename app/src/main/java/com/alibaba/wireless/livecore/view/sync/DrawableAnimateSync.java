/*
 * Makes the compound drawables of a TextView blink by animating the alpha of each non-null
 * drawable from 255 down to 0 and back, repeating without end. The bound attribute at xpath sets
 * the cycle duration when it is a Long, otherwise 1000 ms is used. On each repeat the animator
 * cancels itself once the hosting Activity is finishing.
 */
package com.alibaba.wireless.livecore.view.sync;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;

public class DrawableAnimateSync implements ISyncToView {
    @Override
    public void syncToView(final View view, String xpath, IViewModel viewModel, Object data) {
        Object curvalue = AttributeUtil.getAttrValue(xpath, viewModel);
        // The bound view must be a TextView, or this cast throws.
        TextView textView = ((TextView) view);
        final Drawable[] drawables = textView.getCompoundDrawables();
        for (int i = 0; i < drawables.length; i++) {
            Drawable drawable = drawables[i];
            if (drawable != null) {
                // The mutated instances are stored back into the array so that
                // setCompoundDrawables below installs the animated copies.
                drawable = drawable.mutate();//Drawable可能有缓存,修改时需要调用mutate方法
                drawable.setAlpha(255);
                drawables[i] = drawable;
                // With only one value given, the animation runs from the current alpha, which was
                // just set to 255, down to 0.
                final ObjectAnimator anim = ObjectAnimator.ofInt(drawable, "alpha", 0);
                anim.setRepeatCount(ValueAnimator.INFINITE);
                anim.setRepeatMode(ValueAnimator.REVERSE);
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        super.onAnimationRepeat(animation);
                        // This assumes the view's context is an Activity; any other context makes
                        // the cast throw.
                        if (((Activity) view.getContext()).isFinishing()) {
                            anim.cancel();
                        }
                    }
                });
                // Only a Long is accepted here, so an Integer value also falls back to 1000 ms.
                if (curvalue instanceof Long) {
                    anim.setDuration((Long) curvalue);
                } else {
                    anim.setDuration(1000);
                }
                anim.start();
            }
        }
        textView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
}
