/*
 * Round dark loading badge in which a white-tinted load_more icon fills the padded frame and spins
 * while the view is visible. setVisibility starts or stops the spin, and startLoadAnim and
 * stopLoadAnim are also public. Across detach and attach, mResumeOnAttach records whether the spin
 * was running, so reattaching resumes only a spin that detaching interrupted.
 */
package com.alibaba.wireless.video.tool.practice.common.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.wireless.R;

/**
 * loading state view
 */

public class MaterialStateView extends FrameLayout {

    private ImageView mLoadImage;
    private ValueAnimator mRotateAnim;
    private boolean mResumeOnAttach;

    public MaterialStateView(Context context) {
        super(context);
        initView();
        initAnim();
    }

    private void initView() {
       setPadding(UIConst.dp3,UIConst.dp3,UIConst.dp3,UIConst.dp3);
        initLoadingView();
        // Posted because the measured width is known only after layout; a radius of half the width
        // makes a square view a circle.
        post(() -> setBackground(DrawableBgUtil.getFullRectBg(UIConst.color_161921, getMeasuredWidth() / 2)));
    }

    private void initLoadingView() {
        mLoadImage = new ImageView(getContext());
        mLoadImage.setImageResource(R.drawable.load_more);
        mLoadImage.setColorFilter(Color.WHITE);
        // MATCH_PARENT inside the 3dp padding makes the icon scale with the view.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        addView(mLoadImage, lp);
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

    private void initAnim() {
        mRotateAnim = ObjectAnimator.ofFloat(mLoadImage, View.ROTATION, 0, 360);
        mRotateAnim.setDuration(2000);
        mRotateAnim.setInterpolator(new LinearInterpolator());
        mRotateAnim.setRepeatCount(ValueAnimator.INFINITE);
    }

    public void startLoadAnim() {
        if (mRotateAnim != null && !mRotateAnim.isRunning()) {
            mRotateAnim.start();
        }
    }

    public void stopLoadAnim() {
        if (mRotateAnim != null) {
            mRotateAnim.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clearing the flag means a single detach allows only one resume.
        if (mResumeOnAttach && getVisibility() == VISIBLE) {
            mResumeOnAttach = false;
            startLoadAnim();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Read before stopLoadAnim, whose cancel would make isRunning return false.
        mResumeOnAttach = mRotateAnim != null && mRotateAnim.isRunning();
        stopLoadAnim();
        super.onDetachedFromWindow();
    }
}
