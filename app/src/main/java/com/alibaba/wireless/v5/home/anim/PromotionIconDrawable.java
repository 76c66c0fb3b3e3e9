/*
 * Shows a pressed image while the host view is pressed or selected, and a frame animation
 * otherwise. Each state change sets normalState and starts or stops the animation to match, and
 * startAnim starts it only in that normal state.
 */
package com.alibaba.wireless.v5.home.anim;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.alibaba.wireless.R;

/**
 * Represents a promotion icon Drawable, including animation.
 *
 */
public class PromotionIconDrawable extends StateListDrawable {

    private final Resources res;
    /**
     * Starts true so startAnim can run the animation before any state change arrives.
     */
    private boolean normalState = true;

    private final AnimationDrawable animDrawable;
    private final Drawable pressedDrawable;

    public PromotionIconDrawable(Context c) {
        super();
        res = c.getResources();

        animDrawable = (AnimationDrawable) res.getDrawable(R.drawable.promotion_bar_discover_anim);
        pressedDrawable = res.getDrawable(R.drawable.promotion_bar_find_press);

        addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        addState(new int[]{android.R.attr.state_selected}, pressedDrawable);
        // The empty state set matches every state, so it must be added last or it would hide the
        // pressed and selected entries.
        addState(new int[]{}, animDrawable);
    }

    @Override
    protected boolean onStateChange(int[] states) {
        boolean isStatePressed = false;
        boolean isStateSelected = false;
        for(int state : states) {
            if (state == android.R.attr.state_pressed) {
                isStatePressed = true;
            }

            if (state == android.R.attr.state_selected) {
                isStateSelected = true;
            }
        }

        // For example, states {state_pressed, state_enabled} give normalState false, which stops
        // the animation.
        normalState = !(isStateSelected || isStatePressed);      
        
        if (animDrawable != null) {
            if (normalState) {
                animDrawable.start();
            } else {
                animDrawable.stop();
            }
        }

        // The parent picks the matching drawable and reports whether the shown drawable changed.
        return super.onStateChange(states);
    }

    public void startAnim() {
        if (normalState){
            animDrawable.start();
        }
    }

}
