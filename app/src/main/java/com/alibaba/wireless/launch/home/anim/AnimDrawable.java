/*
 * Builds a state-list drawable that shows one fixed drawable while pressed or selected, and a
 * looping frame animation otherwise. It starts or rewinds that animation as the view's state
 * changes. Both constructors register the same three entries in the same order. onStateChange
 * records whether the normal state holds, so startAnim later starts the animation only when
 * nothing is pressed or selected.
 */
package com.alibaba.wireless.launch.home.anim;

import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.alibaba.wireless.belrevia.Dog;

public class  AnimDrawable extends StateListDrawable {

    private AnimationDrawable animDrawable;
    private Drawable pressedDrawable;
    /**
     * True until a state change reports pressed or selected; startAnim reads it to decide whether
     * to start.
     */
    private boolean normalState = true;

    static {
        Dog.watch(477, "com.alibaba.wireless:divine_launch");
    }

    public AnimDrawable(Resources resources, int resId, int resId2) {
        this.animDrawable = (AnimationDrawable) resources.getDrawable(resId);
        this.pressedDrawable = resources.getDrawable(resId2);
        addState(new int[]{16842919}, this.pressedDrawable);
        addState(new int[]{16842913}, this.pressedDrawable);
        // Added last because a state list picks the first matching entry, and the empty set
        // matches every state; placed earlier, it would hide the pressed drawable.
        addState(new int[0], this.animDrawable);
    }

    public AnimDrawable(AnimationDrawable animationDrawable, Drawable drawable) {
        this.animDrawable = animationDrawable;
        this.pressedDrawable = drawable;
        addState(new int[]{16842919}, this.pressedDrawable);
        addState(new int[]{16842913}, this.pressedDrawable);
        addState(new int[0], this.animDrawable);
    }

    @Override
    protected boolean onStateChange(int[] iArr) {
        int length = iArr.length;
        int index = 0;
        boolean selected = false;
        boolean pressed = false;
        while (index < length) {
            int state = iArr[index];
            if (state == 16842919) {
                pressed = true;
            }
            if (state == 16842913) {
                selected = true;
            }
            index++;
        }
        // Example: a state set holding only the value the code treats as pressed gives normalState
        // false, so the animation rewinds to frame 0 and stops.
        this.normalState = !(selected || pressed);
        if (this.animDrawable != null) {
            // Cleared on each state change so the animation loops instead of stopping after one
            // pass.
            this.animDrawable.setOneShot(false);
            if (this.normalState) {
                this.animDrawable.start();
            } else {
                this.animDrawable.selectDrawable(0);
                this.animDrawable.stop();
            }
        }
        return super.onStateChange(iArr);
    }

    public void startAnim() {
        if (this.normalState) {
            this.animDrawable.start();
        }
    }
}
