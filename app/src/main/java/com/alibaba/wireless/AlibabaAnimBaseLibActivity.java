/*
 * Activity base that slides a share view up into place and slides it down again before finishing
 * the activity with no transition animation. Both animations move translationY between 0 and the
 * view's measured height plus 50 over 300 ms. The finish is posted on a handler with the same 300
 * ms delay so that it follows the slide-out.
 */
package com.alibaba.wireless;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.Handler_;

public class AlibabaAnimBaseLibActivity extends AlibabaBaseLibActivity {
    private static transient ISurgeon $surgeonFlag;

    public void dimissShareView(View shareView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, shareView});
            return;
        }
        if (shareView == null) {
            return;
        }
        // measure(0, 0) passes unspecified specs, so the height is the view's wanted height even
        // before layout; a height of 400 gives a start or end offset of 450.
        shareView.measure(0, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator anim = ObjectAnimator.ofFloat(shareView, "translationY", new float[]{0.0f, (float) (shareView.getMeasuredHeight() + 50)});
        anim.setDuration(300);
        animatorSet.play(anim);
        animatorSet.start();
        anim.addListener(new ShareViewAnimatorListener());
        // Finish once the slide-out animation has run.
        Handler_.b().postDelayed(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final void run() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                // Calls super.finish directly, which skips any finish override in this class or
                // its subclasses; overridePendingTransition(0, 0) then drops the exit animation.
                AlibabaAnimBaseLibActivity.super.finish();
                AlibabaAnimBaseLibActivity.this.overridePendingTransition(0, 0);
            }
        }, 300);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Turns off the system enter transition for this activity.
        overridePendingTransition(0, 0);
    }

    public void showShareView(View shareView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, shareView});
            return;
        }
        // Runs from the offscreen offset back to 0, the reverse of the slide-out in
        // dimissShareView.
        shareView.measure(0, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator anim = ObjectAnimator.ofFloat(shareView, "translationY", new float[]{(float) (shareView.getMeasuredHeight() + 50), 0.0f});
        anim.setDuration(300);
        animatorSet.play(anim);
        animatorSet.start();
    }
}
