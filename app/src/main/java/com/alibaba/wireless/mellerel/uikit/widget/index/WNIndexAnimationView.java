/*
 * An ImageView that runs a looping animation each time it is made visible. setVisibility(VISIBLE)
 * loads the animation resource once, forces a 500 ms duration with infinite reverse repeats and
 * starts it. Detaching from the window stops the animation and drops the cached Animation, so the
 * next VISIBLE call loads it again.
 */
package com.alibaba.wireless.mellerel.uikit.widget.index;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;

/**
 * Video animation view
 *
 */

@SuppressLint("AppCompatCustomView")
public class WNIndexAnimationView extends ImageView {
    private Animation mAnimation;

    public WNIndexAnimationView(Context context) {
        super(context);
    }

    public WNIndexAnimationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WNIndexAnimationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDetachedFromWindow() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // The animation repeats forever, so it is cleared before the super call; without this it
        // would keep running on a detached view.
        clearAnimation();
        mAnimation = null;
        super.onDetachedFromWindow();
    }

    @Override
    public void setVisibility(int visibility) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, visibility});
            return;
        }
        super.setVisibility(visibility);
        // Hiding the view does not stop the animation here, and each VISIBLE call restarts the
        // same Animation object from its first frame.
        if (visibility == VISIBLE) { // start animation
            if (mAnimation == null) {
                mAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_wn_index_video_flag);
            }
            // These settings override any duration or repeat the resource declares, so one pass
            // out and back takes 500 + 500 = 1000 ms.
            mAnimation.setDuration(500);
            mAnimation.setRepeatMode(Animation.REVERSE);
            mAnimation.setRepeatCount(Animation.INFINITE);
            startAnimation(mAnimation);
        }
    }

    private static transient ISurgeon $surgeonFlag;
}
