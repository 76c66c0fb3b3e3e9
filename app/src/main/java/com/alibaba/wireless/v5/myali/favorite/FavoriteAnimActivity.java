/*
 * Shows the favorites screen as a card that slides up from below while the window behind it
 * darkens, and slides it back down before closing. Setting the content view starts the opening
 * animation, and data loads when that animation finishes. finish() starts the closing animation,
 * and the activity only really finishes when that animation reaches its start value. The opening
 * animator is kept so a close can cancel it.
 */
package com.alibaba.wireless.v5.myali.favorite;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.BindService;
import com.alibaba.wireless.util.DisplayUtil;

abstract class FavoriteAnimActivity extends FavoriteUIKFeatureActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.Theme_ALARM);
        overridePendingTransition(R.anim.no_alpha, R.anim.no_anim);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // cardUp looks up the head layout by id, so it must run after super has installed the
        // layout.
        cardUp(true);
    }

    @Override
    public View executeBinding(int layoutResID) {
        BindService bindService = (BindService) ServiceManager.get(BindService.class);
        mContentView = bindService.bind(this, layoutResID, getDomainModel().getViewModel());
        return mContentView;
    }

    @Override
    public void finish() {
        // This does not close yet. The real super.finish() runs on the closing animation's last
        // frame, so every finish() call, including one from the exit broadcast, animates first.
        cardUp(false);
        overridePendingTransition(R.anim.no_anim_now, R.anim.no_anim_now);
    }

    private ValueAnimator mOpenAnimator;

    public void cardUp(final boolean is_open) {
        final RelativeLayout layout = (RelativeLayout) findViewById(R.id.v5_myali_favorite_head_layout);
        // The cast requires the head layout's parent to be a LinearLayout.
        final LinearLayout.LayoutParams master_layout = (LinearLayout.LayoutParams) layout.getLayoutParams();
        final View window = getWindow().getDecorView();
        window.setAlpha(1);
        ValueAnimator.AnimatorUpdateListener animatorListner = new ValueAnimator.AnimatorUpdateListener() {
            private IntEvaluator mEvaluator = new IntEvaluator();

            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (Integer) animation.getAnimatedValue();
                // The animator runs from 0 to 100, so fraction runs from 0 to 1. For example, 50
                // gives a top margin of half the 700dp offset and an alpha of (int)(0.5 * 0xcc) =
                // 102 (0x66).
                float fraction = currentValue / 100f;
                int margin_top = mEvaluator.evaluate(fraction, DisplayUtil.dipToPixel(700), DisplayUtil.dipToPixel(0));
                String color_alph = Integer.toHexString(mEvaluator.evaluate(fraction, 0, 0xcc));
                // Pads single-digit hex to two digits, so alpha 10 gives "a" and then "0a", and
                // the colour string stays in the #AARRGGBB form.
                if (color_alph.length() < 2) {
                    color_alph = "0" + color_alph;
                }
                window.setBackgroundColor(Color.parseColor("#" + color_alph + "000000"));
                master_layout.setMargins(0, margin_top, 0, 0);
                layout.requestLayout();
                if (is_open && currentValue == 100) {
                    //加载数据
                    loadData(true);
                }
                if ((!is_open) && currentValue == 0) {
                    FavoriteAnimActivity.super.finish();
                }
            }
        };

        ValueAnimator valueAnimator;
        if (is_open) {
            // Parks the card 700dp down before the delayed start, so it does not sit in its final
            // place during the 400 ms start delay.
            master_layout.setMargins(0, DisplayUtil.dipToPixel(700), 0, 0);
            layout.requestLayout();
            valueAnimator = ValueAnimator.ofInt(0, 100);
            valueAnimator.setStartDelay(400);
            valueAnimator.setDuration(400);
            mOpenAnimator = valueAnimator;
        } else {
            // Cancelling stops further updates from the opening animator, so it cannot keep moving
            // the card or call loadData after closing begins.
            if (mOpenAnimator != null) {
                mOpenAnimator.cancel();
                mOpenAnimator = null;
            }
            valueAnimator = ValueAnimator.ofInt(100, 0);
            valueAnimator.setDuration(400);
        }
        valueAnimator.setInterpolator(new DecelerateInterpolator(0.8f));
        valueAnimator.addUpdateListener(animatorListner);
        valueAnimator.start();

    }
}
