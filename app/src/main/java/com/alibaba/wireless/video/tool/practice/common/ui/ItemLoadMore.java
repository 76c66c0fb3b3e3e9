/*
 * Footer view that spins a 28dp load_more icon centred in a frame. The spin is tied to visibility:
 * setVisibility starts or stops it, attaching resumes it if visible, and detaching cancels it. The
 * view starts out INVISIBLE.
 */
package com.alibaba.wireless.video.tool.practice.common.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.wireless.R;

/**
 * load more item
 */

public class ItemLoadMore extends FrameLayout {

    private ImageView mLoadImage;
    private ValueAnimator mRotateAnim;

    public ItemLoadMore(Context context) {
        super(context);
        initView();
        initAnim();
    }

    private void initView() {
        mLoadImage = new ImageView(getContext());
        mLoadImage.setImageResource(R.drawable.load_more);
        LayoutParams lp = new LayoutParams(UIConst.dp28, UIConst.dp28);
        lp.gravity = Gravity.CENTER;
        addView(mLoadImage, lp);
        // This runs before initAnim, so mRotateAnim is still null here; the null check in
        // stopLoadAnim keeps this call from failing.
        setVisibility(INVISIBLE);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            startLoadAnim();
        } else {
            stopLoadAnim();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getVisibility() == VISIBLE) {
            startLoadAnim();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoadAnim();
        super.onDetachedFromWindow();
    }

    private void initAnim() {
        // One full turn every 2000 ms, with a linear interpolator and infinite repeat, gives a
        // steady spin.
        mRotateAnim = ObjectAnimator.ofFloat(mLoadImage, View.ROTATION, 0, 360);
        mRotateAnim.setDuration(2000);
        mRotateAnim.setInterpolator(new LinearInterpolator());
        mRotateAnim.setRepeatCount(ValueAnimator.INFINITE);
    }

    private void startLoadAnim() {
        // The isRunning check stops a repeated setVisibility(VISIBLE) from restarting the turn
        // from 0.
        if (mRotateAnim != null && !mRotateAnim.isRunning()) {
            mRotateAnim.start();
        }
    }

    private void stopLoadAnim() {
        if (mRotateAnim != null) {
            mRotateAnim.cancel();
        }
    }
}
