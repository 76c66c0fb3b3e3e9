/*
 * Gives favorite screens a card-style entrance and exit: the header layout slides up from 700 dp
 * below while the window background darkens, and the real loadModel runs only once this animation
 * ends. finish is replaced by the reverse animation, which calls the real finish when it ends. As
 * a result every close animates first, including one triggered by the base class's exit broadcast.
 */
package com.alibaba.wireless.v5.myali.favorite;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DisplayUtil;

abstract class FavoriteBaseMoreActivity extends FavoriteBaseRocActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.Theme_ALARM);

        overridePendingTransition(R.anim.no_alpha, R.anim.no_anim);// 定义淡入淡出动画
    }

    @Override
    public void loadModel() {
        CardUp(true);
    }

    /**
     * Animates an integer from 0 to 100 when opening, after a 400 ms delay, or from 100 to 0 when
     * closing, over 400 ms with deceleration. Each value becomes a fraction that drives both the
     * top margin and the background alpha.
     */
    @SuppressWarnings("unchecked")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void CardUp(final boolean is_open) {
        final RelativeLayout layout = (RelativeLayout) findViewById(R.id.v5_myali_favorite_head_layout);
        final LinearLayout.LayoutParams master_layout = (LinearLayout.LayoutParams) layout.getLayoutParams();
        final View window = getWindow().getDecorView();
        window.setAlpha(1.0f);
        ValueAnimator.AnimatorUpdateListener animatorListner = new ValueAnimator.AnimatorUpdateListener() {
            private IntEvaluator mEvaluator = new IntEvaluator();

            @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Example: value 50 gives fraction 0.5, a top margin of 350 dp in pixels, and
                // alpha 102, hex 66, so the background becomes #66000000.
                int currentValue = (Integer) animation.getAnimatedValue();
                float fraction = currentValue / 100f;
                int margin_top = mEvaluator.evaluate(fraction,
                        DisplayUtil.dipToPixel(700f),
                        DisplayUtil.dipToPixel(0f));
                String color_alph = Integer.toHexString(mEvaluator.evaluate(fraction, 0, 204));
                // A single-digit hex value, such as a for alpha 10, is padded to 0a so the color
                // string keeps its eight-digit ARGB form.
                if (color_alph.length() < 2) {
                    color_alph = "0" + color_alph;
                }
                window.setBackgroundColor(Color.parseColor("#" + color_alph + "000000"));
                master_layout.setMargins(0, margin_top, 0, 0);
                layout.requestLayout();
                // The end value triggers the deferred step: the superclass loadModel after
                // opening, or the superclass finish after closing. The latter bypasses the
                // overridden finish, so closing does not restart the animation.
                if (is_open && currentValue == 100) {
                    FavoriteBaseMoreActivity.super.loadModel();
                }
                if (!is_open && currentValue == 0) {
                    FavoriteBaseMoreActivity.super.finish();
                }
            }
        };
        ValueAnimator valueAnimator = null;
        if (is_open) {
            // Moves the header off-screen before the start delay, so it does not appear at its
            // layout position while waiting.
            master_layout.setMargins(0, DisplayUtil.dipToPixel(700f), 0, 0);// 初始布局
            layout.requestLayout();
            valueAnimator =
                    ValueAnimator.ofInt(0, 100);
            valueAnimator.setStartDelay(400);
            valueAnimator.setDuration(400);
        } else {
            valueAnimator = ValueAnimator.ofInt(100, 0);
            valueAnimator.setDuration(400);
        }
        valueAnimator.setInterpolator(new DecelerateInterpolator(0.8f));
        valueAnimator.addUpdateListener(animatorListner);
        valueAnimator.start();
    }

    @Override
    public void finish() {
        CardUp(false);
        overridePendingTransition(R.anim.no_anim_now, R.anim.no_anim_now);// 定义淡入淡出动画
    }
}
