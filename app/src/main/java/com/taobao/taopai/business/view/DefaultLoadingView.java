/*
 * Shows a spinning image above a loading caption, centered in a RelativeLayout. The spin is an
 * endless ObjectAnimator on the image's rotation and follows this view's own visibility:
 * setVisibility starts it for VISIBLE and cancels it for INVISIBLE or GONE. The constructor builds
 * the animator but does not start it, so the spin begins only after setVisibility(View.VISIBLE) is
 * called.
 */
package com.taobao.taopai.business.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.util.ScreenUtils;

public class DefaultLoadingView extends RelativeLayout {

    private ImageView mLoadingView;
    private ValueAnimator mAnimator;

    public DefaultLoadingView(@NonNull Context context) {
        super(context);
        // Order matters: initAnim reads mLoadingView, which initView creates.
        initView();
        initAnim();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only setVisibility calls on this view reach here; hiding a parent does not cancel the
        // animator.
        if(visibility != View.VISIBLE){
            stopAnim();
        }else{
            startAnim();
        }
    }

    private void initView(){
        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        LayoutParams lp1 = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(container,lp1);
        mLoadingView = new ImageView(getContext());
        mLoadingView.setImageResource(R.drawable.load_more);
        mLoadingView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(getContext(),35),ScreenUtils.dpToPx(getContext(),35));
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        container.addView(mLoadingView,lp);
        TextView textView = new TextView(getContext());
        textView.setText(getResources().getString(R.string.taopai_loading_music));
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        lp2.topMargin = ScreenUtils.dpToPx(getContext(),12);
        container.addView(textView,lp2);
    }

    private void initAnim(){
        // One full turn per second, repeated until cancel is called.
        mAnimator = ObjectAnimator.ofFloat(mLoadingView,View.ROTATION,0,360);
        mAnimator.setDuration(1000);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
    }

    private void startAnim(){
        // The guard stops repeated VISIBLE calls from restarting the turn at 0 degrees.
        if(!mAnimator.isRunning()){
            mAnimator.start();
        }
    }

    private void stopAnim(){
        if(mAnimator.isRunning()){
            // cancel leaves the image at its current angle; the next start begins again from 0.
            mAnimator.cancel();
        }
    }
}
