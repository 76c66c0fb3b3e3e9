/*
 * Shows a text followed by dots that grow by one per animation cycle and then wrap around, so a
 * view whose content is pending still looks active. An infinitely repeating linear Animation
 * drives it: every frame invalidates the view, and every repeat rebuilds the text from preText,
 * mDot dots and padding spaces. Visibility changes and window attach or detach start or clear that
 * animation, so it runs only while the view is shown.
 */
package com.alibaba.mobileim.kit.chat.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.alibaba.wireless.R;

/**
 * 此控件边走边跳点控件<br>
 * 此控件作用在于一些控件显示延时加载，为了让用户感觉界面还是活动状态，加些动画<br>
 * 此控件的几个xml参数<br>
 * 		tamount：最多有多少个点（默认3个）<br>
 * 		tduration:单次动画加一个点耗时（默认250毫秒）<br>
 * 		preText:控件原本显示的文字
 *
 */
public class DotTextProgressView extends TextView {

    private TextView mTextView;
    private StringBuilder mBuilder;
    /**
     * Dot count for the next repeat; it cycles through 0..maxDotAmount and is set to 0 only in
     * init, so a restarted animation continues from where the last one stopped.
     */
    private int mDot;
    private int maxDotAmount =3;
    /**
     * Cycle length in milliseconds, read only when startAnimation builds an animation, so a new
     * value applies from the next start.
     */
    private long animationTime;
    private CharSequence preText;
    public DotTextProgressView(Context context) {
        super(context);
        initializeAttributes(null);
        init();
    }
    public DotTextProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeAttributes(attrs);
        init();
    }
    public DotTextProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeAttributes(attrs);
        init();
    }

    /**
     * Without XML attributes the defaults are 3 dots, 250 ms and the aliwx_translating string.
     * With attributes, the same numeric defaults fill missing values, but a missing preText stays
     * null, which the repeat handler skips. The TypedArray is recycled in finally even if a read
     * throws.
     */
    private void initializeAttributes(AttributeSet attrs){
        if(attrs != null){
            TypedArray ta = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.AliwxTextDotProgressView, 0,0);
            try {
            	setMaxDotAmount(ta.getInteger(R.styleable.AliwxTextDotProgressView_tamount,3));
            	animationTime = ta.getInteger(R.styleable.AliwxTextDotProgressView_tduration,250);
            	setAnimationTime(animationTime);
            	setPreText(ta.getText(R.styleable.AliwxTextDotProgressView_preText));
            } finally {
            	ta.recycle();
            }
        }else{
        	setMaxDotAmount(3);
        	setAnimationTime(250);
        	setPreText(getResources().getString(R.string.aliwx_translating));
        }
    }

    private void init() {
        mDot = 0;
        mTextView = this;
        mBuilder = new StringBuilder();
    }

    private void stopAnimation() {
        clearAnimation();
        postInvalidate();
    }

    private void startAnimation() {
        final TextAnimation animation = new TextAnimation();
        animation.setDuration(animationTime);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
				
            }
            
            @Override
            public void onAnimationRepeat(Animation arg0) {
                // With maxDotAmount 3 and preText "Wait", the repeats show "Wait   ", "Wait.  ",
                // "Wait.. " and "Wait...", and then mDot passes 3 and wraps to 0. The trailing
                // spaces keep the length at preText plus maxDotAmount.
                mBuilder.setLength(0);
                if(preText != null){
                    mBuilder.append(preText);
                }
                for (int i = 0; i < mDot; i++) {
                    mBuilder.append(".");
                }
                int dotLeft = maxDotAmount - mDot;
                for (int j = 0; j < dotLeft; j++) {
                    mBuilder.append(" ");
                }
                // Text changes only here, so during the first cycle the view keeps whatever text
                // it already had.
                mTextView.setText(mBuilder);
                mDot++;
                mDot = mDot > maxDotAmount ? 0 : mDot;
            }

            @Override
            public void onAnimationEnd(Animation arg0) {

            }
        });
        startAnimation(animation);
    }

    private class TextAnimation extends Animation {

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // The frame hook only forces a redraw; the visible change comes from setText in the
            // repeat listener.
            invalidate();
        }
    }


    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Every value other than GONE or INVISIBLE counts as shown, and each such call builds a
        // fresh animation that replaces the running one.
        if(visibility != GONE && visibility != INVISIBLE){
            startAnimation();
        }else{
            stopAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears the animation as the view leaves the window; onAttachedToWindow starts it again
        // only if the view is VISIBLE then.
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(getVisibility() == VISIBLE){
            startAnimation();
        }else{
            stopAnimation();
        }
    }

    /**设置最多有多少个点
     * @param dotAmount
     */
    public void setMaxDotAmount(int dotAmount){
    	// Read on every repeat, so it applies from the next cycle.
    	maxDotAmount = dotAmount;
    }
    /**设置单次动画加一个点耗时
     * @param time
     */
    public void setAnimationTime(long time){
    	animationTime = time;
    }
    /**设置控件原本显示的文字
     * @param text 显示的文字
     */
    public void setPreText(CharSequence text){
    	preText = text;
    	
    }
}
