/*
 * ImageView that plays a looping animation each time it is set to VISIBLE. The animation is loaded
 * lazily from a resource and reused. On detach the view clears the animation and drops it, so the
 * next show reloads it.
 */
package com.alibaba.wireless.winport.uikit.widget.index;

import android.annotation.SuppressLint;
import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.alibaba.wireless.winport.R;

@SuppressLint("AppCompatCustomView")
public class WNIndexAnimationView extends ImageView {
    // 动画
    private Animation mAnimation;

    public WNIndexAnimationView(Context context) {
        super(context);
    }

    public WNIndexAnimationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WNIndexAnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing first stops any running animation. Nulling the field makes the next VISIBLE
        // call load a fresh one.
        clearAnimation();
        mAnimation = null;
        super.onDetachedFromWindow();
    }

    /**
     * Every VISIBLE call restarts the animation, even if it is already running. GONE or INVISIBLE
     * calls do not stop it here.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            if (mAnimation == null) {
                mAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_wn_index_video_flag);
            }

            // These settings override whatever the resource set: each 500 ms pass plays forward,
            // then backward, and repeats without end.
            mAnimation.setDuration(500);
            mAnimation.setRepeatMode(Animation.REVERSE);
            mAnimation.setRepeatCount(Animation.INFINITE);
            startAnimation(mAnimation);
        }
    }
}
