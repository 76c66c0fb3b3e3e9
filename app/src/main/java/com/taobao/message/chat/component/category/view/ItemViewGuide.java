/*
 * Flashes a view's background from white to a light red and back to draw attention to it.
 */
package com.taobao.message.chat.component.category.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.View;

import com.alibaba.wireless.belrevia.Dog;

public class ItemViewGuide {
    static {
        Dog.watch(297, "com.taobao.android:message_chat");
    }

    public static void guide(View itemView){
        int colorFro = Color.parseColor("#f7d7cf");
        ValueAnimator vAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), Color.WHITE, colorFro);
        vAnimator.setDuration(500);
        // With REVERSE, three repeats give four 500 ms passes (2 s in total): white→red,
        // red→white, white→red, red→white, so the view ends white.
        vAnimator.setRepeatCount(3);
        vAnimator.setRepeatMode(ValueAnimator.REVERSE);
        vAnimator.addUpdateListener(animator -> itemView.setBackgroundColor((Integer) animator.getAnimatedValue()));
        vAnimator.start();
    }
}
