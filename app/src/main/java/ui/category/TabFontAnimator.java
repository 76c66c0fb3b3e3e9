/*
 * Scales a tab view with an animator resource and, when the animation ends, switches the tab's
 * text between bold and normal typeface. The constructor maps any mode value other than 1 to 2.
 * playAnimation picks the shrink or enlarge animator from that mode, targets tabView, and applies
 * the typeface in the listener's onAnimationEnd, so the weight changes only after scaling. Each
 * call inflates and starts a new set.
 */
package ui.category;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.graphics.Typeface;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.dpl.component.tab.biz.TabView;
import com.alibaba.wireless.util.AppUtil;

public final class TabFontAnimator {
    private static transient ISurgeon $surgeonFlag = null;
    public TabView tabView;
    // 1: scale up and make the text bold, 2: scale down and use the normal typeface
    public final int mode;

    public TabFontAnimator(TabView tabView2, int i) {
        // Under dispatch tabView is not stored and stays null, though mode is still set below;
        // onAnimationEnd then skips the typeface change.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, tabView2});
        } else {
            this.tabView = tabView2;
        }
        if (i == 1) {
            this.mode = 1;
        } else {
            this.mode = 2;
        }
    }

    public final void playAnimation() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        int animatorRes = this.mode == 2 ? R.animator.set_anim_scale_small : R.animator.set_anim_scale_big;
        // Inflating against the application context needs no activity; the cast requires each
        // resource's root element to be a set.
        AnimatorSet animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(AppUtil.getApplication(), animatorRes);

        animatorSet.setTarget(this.tabView);
        animatorSet.addListener(new Animator.AnimatorListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final void onAnimationCancel(Animator animator) {
                // onAnimationCancel does nothing on its own, and Android still calls
                // onAnimationEnd after a cancel, so the typeface is applied even then.
                if (InstrumentAPI.support($surgeonFlag, "3")) {
                    $surgeonFlag.surgeon$dispatch("3", new Object[]{this, animator});
                }
            }

            @Override
            public final void onAnimationRepeat(Animator animator) {
                if (InstrumentAPI.support($surgeonFlag, "4")) {
                    $surgeonFlag.surgeon$dispatch("4", new Object[]{this, animator});
                }
            }

            @Override
            public final void onAnimationStart(Animator animator) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, animator});
                }
            }

            @Override
            public final void onAnimationEnd(Animator animator) {
                if (InstrumentAPI.support($surgeonFlag, "2")) {
                    $surgeonFlag.surgeon$dispatch("2", new Object[]{this, animator});
                } else if (TabFontAnimator.this.tabView != null && TabFontAnimator.this.tabView.getmTextView() != null) {
                    if (TabFontAnimator.this.mode == 1) {
                        TabFontAnimator.this.tabView.getmTextView().setTypeface(Typeface.DEFAULT_BOLD);
                        // requestLayout makes the tab measure again, since a bold typeface changes
                        // the text's width.
                        TabFontAnimator.this.tabView.getmTextView().requestLayout();
                    } else {
                        TabFontAnimator.this.tabView.getmTextView().setTypeface(Typeface.DEFAULT);
                        TabFontAnimator.this.tabView.getmTextView().requestLayout();
                    }
                }
            }
        });
        animatorSet.start();
    }
}
