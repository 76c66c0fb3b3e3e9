/*
 * A FrameLayout that slides itself in and out with two animations loaded from anim resources. Each
 * animation is created on its first use and reused on later calls. show makes the view visible
 * when its animation starts and notifies the registered listener when it ends. hidden sets the
 * view INVISIBLE when its animation ends.
 */
package com.alibaba.wireless.mellerel.uikit.widget.index;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.alibaba.wireless.R;

import animation3.TracedAnimationListener;

/**
 * WN 作为视频播放器的Parent
 */

public class WNIndexSignVideoParent extends FrameLayout {

    public WNIndexSignVideoParent(Context context) {
        super(context);
    }

    public WNIndexSignVideoParent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WNIndexSignVideoParent(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private Animation mAnimationOut;

    private Animation mAnimationIn;

    /**
     * Called at the end of the show animation; the hide animation never calls it.
     */
    private IWnAnimationEndListener mAnimationEndListener;

    public interface IWnAnimationEndListener{
        public void onAnimationEnd();
    }

    public void setAnimationEndListener(IWnAnimationEndListener mAnimationEndListener) {
        this.mAnimationEndListener = mAnimationEndListener;
    }

    /**
     * The animation listener reads mAnimationEndListener when the animation ends, so a listener
     * set after the first show still receives later callbacks.
     */
    public void show(){
        if (getContext() == null){
            return;
        }
        if (mAnimationIn == null){
            mAnimationIn = AnimationUtils.loadAnimation(getContext(), R.anim.anim_wn_video_tool_bar_in);
            mAnimationIn.setAnimationListener(new TracedAnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Visibility is set at the start, so a view left INVISIBLE by hidden reappears
                    // while it slides in.
                    setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (mAnimationEndListener != null){
                        mAnimationEndListener.onAnimationEnd();
                    }
                }
            });
        }
        // startAnimation replaces any animation still running on this view, such as an unfinished
        // hide.
        startAnimation(mAnimationIn);
    }

    public void hidden(){
        if (getContext() == null){
            return;
        }
        if (mAnimationOut == null){
            mAnimationOut = AnimationUtils.loadAnimation(getContext(), R.anim.anim_wn_video_tool_bar_out);
            mAnimationOut.setAnimationListener(new TracedAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // INVISIBLE keeps the view's layout space, unlike GONE, so nearby views do not
                    // shift when it hides.
                    setVisibility(INVISIBLE);
                }
            });
        }
        // Starting the hide while a show is still running replaces it, so the show's end listener
        // may not fire.
        startAnimation(mAnimationOut);
    }

}
