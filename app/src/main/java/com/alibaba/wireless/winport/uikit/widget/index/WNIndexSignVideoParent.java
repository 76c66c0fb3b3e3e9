/*
 * A container that slides in or out with XML animations and tells a listener when the slide-in has
 * finished. show and hidden each load their animation on first use and reuse it afterward. The in
 * animation makes the view visible as it starts, and the out animation makes it INVISIBLE when it
 * ends. Only show reports completion.
 */
package com.alibaba.wireless.winport.uikit.widget.index;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.alibaba.wireless.winport.R;
import com.alibaba.wireless.winport.uikit.scroll.behavior.WNAnimationListener;

public class WNIndexSignVideoParent extends FrameLayout {

    private Animation mAnimationIn;
    private Animation mAnimationOut;
    /**
     * May be null. It is read each time the in animation ends, so it can be set or replaced after
     * that animation was created.
     */
    private IWnAnimationEndListener mAnimationEndListener;

    public WNIndexSignVideoParent(Context context) {
        super(context);
    }

    public WNIndexSignVideoParent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WNIndexSignVideoParent(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnimationEndListener(IWnAnimationEndListener animationEndListener) {
        mAnimationEndListener = animationEndListener;
    }

    public void show() {
        if (getContext() == null) {
            return;
        }
        // The anonymous listener reads mAnimationEndListener when the animation ends, not when the
        // listener is created.
        if (mAnimationIn == null) {
            mAnimationIn = AnimationUtils.loadAnimation(getContext(), R.anim.anim_wn_video_tool_bar_in);
            mAnimationIn.setAnimationListener(new WNAnimationListener(){
                @Override
                public void onAnimationStart(Animation animation) {
                    // Visibility is set at the start so the slide is seen even if the view began
                    // hidden.
                    setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (mAnimationEndListener != null) {
                        mAnimationEndListener.onAnimationEnd();
                    }
                }
            });
        }
        startAnimation(mAnimationIn);
    }

    public void hidden() {
        if (getContext() == null) {
            return;
        }
        if (mAnimationOut == null) {
            mAnimationOut = AnimationUtils.loadAnimation(getContext(), R.anim.anim_wn_video_tool_bar_out);
            mAnimationOut.setAnimationListener(new WNAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // INVISIBLE keeps the view's layout space, so neighbouring views do not move
                    // when it hides.
                    setVisibility(View.INVISIBLE);
                }
            });
        }
        startAnimation(mAnimationOut);
    }

    /**
     * Its callback runs after each show animation ends; hidden never calls it.
     */
    public interface IWnAnimationEndListener {
        void onAnimationEnd();
    }

}
