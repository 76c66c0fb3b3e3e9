/*
 * Image view that records a one-time render timestamp for performance tracking and, as a
 * photo-state listener, animates itself back into view on dismissal. onDraw writes the
 * "renderHeaderEnd" stage under the current performance token the first time a drawable is drawn,
 * but only if needReport was set beforehand. viewDismiss makes the view visible and plays a
 * fade-in together with an upward slide.
 */
package com.alibaba.wireless.detail_ng.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.alibaba.wireless.detail_ng.lightoff.interfaces.IPhotoStateListener;
import com.alibaba.wireless.detail_ng.performance.PerformanceTokenUtil;
import com.alibaba.wireless.detail_ng.performance.PerformanceUtils;

public class PerformanceImageView extends AppCompatImageView implements IPhotoStateListener {
    public PerformanceImageView(Context context) {
        super(context);
    }

    public PerformanceImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PerformanceImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must be true before the first draw that has a drawable for the timestamp to be recorded;
     * while it is false, onDraw records nothing.
     */
    public boolean needReport = false;
    /**
     * Latches after the first recorded draw, so the stage value is written at most once per view
     * instance.
     */
    private boolean hasDrawableDrew = false;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable drawable = getDrawable();
        if(!needReport) return;
        if(drawable != null && !hasDrawableDrew){
            String token = PerformanceTokenUtil.getToken();
            PerformanceUtils.putPerformanceStageValue(token, "renderHeaderEnd", System.currentTimeMillis());
            hasDrawableDrew = true;
        }
    }

    @Override
    public void viewDismiss() {
        setVisibility(VISIBLE);
        // Alpha goes from 0 to 1 while translationY goes from 600 to 0, so the view fades in as it
        // rises 600 pixels into place; both run together over 300 ms.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "alpha", new float[]{0.0F, 1.0F});
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(this, "translationY", new float[]{600.0F, 0.0F});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimationEndListener());
        animatorSet.setDuration(300);
        animatorSet.playTogether(new Animator[]{objectAnimator1, objectAnimator});
        animatorSet.start();
    }
}
