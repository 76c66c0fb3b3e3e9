/*
 * Runs a card-style open and close animation for an activity: the header block slides up from
 * 700dp below its place while a black backdrop darkens, then slides back down as the backdrop
 * clears. setContentView starts the opening run, which calls loadData(true) when it ends. finish
 * starts the closing run instead of closing at once, and closeActivity does the real finish when
 * that run reaches 0. openAnimator is shared between the two runs so that closing can stop an
 * opening run that is still going.
 */
package com.alibaba.wireless.favorite.base;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.BindService;
import com.alibaba.wireless.util.DensityUtil2;

import service.ServiceLocator;

/**
 * Activity基类 请继承该类
 */
public abstract class FavoriteAnimActivity extends FavoriteUIKFeatureActivity {
    /**
     * The opening animator, kept so a close can cancel it; null when no opening run is stored.
     */
    private ValueAnimator openAnimator;

    /**
     * 加载卡片动画
     */
    public void cardUp(final boolean expand){
        final RelativeLayout headLayout = (RelativeLayout)findViewById(R.id.v5_myali_favorite_head_layout);
        final LinearLayout.LayoutParams headParams = (LinearLayout.LayoutParams) headLayout.getLayoutParams();
        final View decorView = getWindow().getDecorView();
        decorView.setAlpha(1.0f);

        ValueAnimator animator = null;
        // Each frame maps the animated int 0..100 to a fraction. At value 50 the top margin is
        // half of 700dp in px, and the alpha is (int)(0.5*204)=102, which is hex "66", giving
        // "#66000000".
        ValueAnimator.AnimatorUpdateListener listener = new ValueAnimator.AnimatorUpdateListener() {
            public final IntEvaluator evaluator = new IntEvaluator();
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer) valueAnimator.getAnimatedValue();
                float percent = value / 100.0f;
                int px = evaluator.evaluate(percent, DensityUtil2.dpToPx(700.0f), DensityUtil2.dpToPx(0.0f));
                String r = Integer.toHexString(evaluator.evaluate(percent, 0, 204));
                // toHexString gives one digit below 16, so pad it to keep a valid #AARRGGBB
                // colour.
                if (r.length() < 2) {
                    r = "0" + r;
                }
                String color = "#" + r + "000000";
                decorView.setBackgroundColor(Color.parseColor(color));
                headParams.setMargins(0, px, 0, 0);
                headLayout.requestLayout();
                // Only the final frame of each direction triggers its follow-up: data loads after
                // opening, and the activity closes after closing.
                if (expand && value == 100) {
                    loadData(true);
                }
                if (!expand && value == 0) {
                    closeActivity();
                }
            }
        };

        if (expand){
            // Puts the header offscreen at once so it does not show at its layout place during the
            // 400ms start delay.
            headParams.setMargins(0, DensityUtil2.dpToPx(700.0f), 0, 0);
            headLayout.requestLayout();
            animator = ValueAnimator.ofInt(0, 100);
            animator.setStartDelay(400);
            animator.setDuration(400);
            openAnimator = animator;
        }else{
            if (openAnimator != null) {
                // Stops the opening run so its listener can no longer reach 100 and load data
                // while closing.
                openAnimator.cancel();
                openAnimator = null;
            }
            animator = ValueAnimator.ofInt(100, 0);
            animator.setDuration(400);
        }
        animator.setInterpolator(new DecelerateInterpolator(0.8f));
        animator.addUpdateListener(listener);
        animator.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.runWithOnCreate();
    }

    /**
     * Applies the theme and an entry transition after the parent's onCreate.
     */
    public void runWithOnCreate() {
        this.setTheme(R.style.Theme_ALARM);
        overridePendingTransition(R.anim.no_alpha, R.anim.no_anim);
    }

    @Override
    public void finish() {
        this.cardUp(false);
        this.runWithFinish();
    }

    public void runWithFinish() {
        int anim = R.anim.no_anim_now;
        overridePendingTransition(anim, anim);
    }

    /**
     * Bypasses the animated finish override and closes the activity for real.
     */
    public void closeActivity(){
        super.finish();
    }

    @Override
    public View executeBinding(int layoutId) {
        mContentView = ServiceLocator.get(BindService.class).bind(this, layoutId, getDomainModel().getViewModel());
        return mContentView;
    }

    @Override
    public void setContentView(int layoutId){
        super.setContentView(layoutId);
        cardUp(true);
    }

}
