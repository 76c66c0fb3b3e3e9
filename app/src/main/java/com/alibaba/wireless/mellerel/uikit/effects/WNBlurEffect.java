/*
 * Gives a view an endless breathing fade between alpha 0.75 and 0.1. onEffect builds two alpha
 * animations and reads the length of each fade, in seconds, from the effect's "cycle" parameter.
 * It links the two so that the end of each one starts the other, beginning with the fade-out. Both
 * animations live in instance fields that the listeners read when they fire, so a later onEffect
 * call on the same object replaces the animations that an earlier chain continues with.
 */
package com.alibaba.wireless.mellerel.uikit.effects;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class WNBlurEffect implements IWNEffect {
    private static transient ISurgeon $surgeonFlag;
    private final String K_CYCLE = "cycle";
    /**
     * Fallback length of each fade, in milliseconds.
     */
    private final int DEFAULT_BREATH_INTERVAL_TIME = 2000;
    private AlphaAnimation animationFadeIn, animationFadeOut;

    @Override
    public void onEffect(Context context, final View view, WNEffect effect) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, context, view, effect});
            return;
        }
        // A null effect or a null view leaves the view untouched.
        if (effect == null) {
            return;
        }
        if (view == null) return;

        animationFadeIn = new AlphaAnimation(0.1f, 0.75f);
        animationFadeOut = new AlphaAnimation(0.75f, 0.1f);

        int intervalTime = DEFAULT_BREATH_INTERVAL_TIME;
        // "cycle" is read as whole seconds and converted to milliseconds per fade. "3" gives 3000
        // ms for each half, so a full dim-and-brighten cycle takes 6000 ms. A non-integer such as
        // "1.5" makes parseInt throw, and the length falls back to 2000.
        if (effect.getParms() != null && effect.getParms().get(K_CYCLE) != null) {
            String intervalStr = effect.getParms().get(K_CYCLE).toString();
            try {
                intervalTime = Integer.parseInt(intervalStr) * 1000;
            } catch (Exception e) {
                intervalTime = DEFAULT_BREATH_INTERVAL_TIME;
                e.printStackTrace();
            }
        }

        animationFadeIn.setDuration(intervalTime);
        animationFadeOut.setDuration(intervalTime);

        animationFadeIn.setAnimationListener(new Animation.AnimationListener() {
            private static transient ISurgeon $surgeonFlag;

            // 动画结束
            @Override
            public void onAnimationEnd(Animation animation) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this, animation});
                    return;
                }
                // Starting the fade-out here, and the fade-in in the other listener, is what keeps
                // the loop running, since neither animation repeats by itself.
                if (view != null)
                    view.startAnimation(animationFadeOut);
            }

            // 动画重复
            @Override
            public void onAnimationRepeat(Animation animation) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "3")) {
                    surgeon.surgeon$dispatch("3", new Object[]{this, animation});
                }
            }

            // 动画开始
            @Override
            public void onAnimationStart(Animation animation) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, animation});
                }
            }

        });

        animationFadeOut.setAnimationListener(new Animation.AnimationListener() {
            private static transient ISurgeon $surgeonFlag;

            // 动画结束
            @Override
            public void onAnimationEnd(Animation animation) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this, animation});
                    return;
                }
                if (view != null)
                    view.startAnimation(animationFadeIn);
            }

            // 动画重复
            @Override
            public void onAnimationRepeat(Animation animation) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "3")) {
                    surgeon.surgeon$dispatch("3", new Object[]{this, animation});
                }
            }

            // 动画开始
            @Override
            public void onAnimationStart(Animation animation) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, animation});
                }
            }

        });

        // The loop opens with the fade-out, so the view is first drawn at 0.75 and then dims.
        view.startAnimation(animationFadeOut);
    }
}
