/*
 * Builds one tab cell in code, with every child centred horizontally: an optional 56x18 dp badge
 * image near the top when isWriterInvite is true, a 22x3 dp indicator bar 12 dp above the bottom,
 * and a 14 dp text label 26 dp from the top. The caller fills the public view fields;
 * startAnimatorEnter slides the bar upward while fading it out, and resetAnimator puts it back in
 * place and fully visible.
 */
package com.alibaba.wireless.video.tool.practice.business.main;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.video.tool.practice.common.ui.UIConst;

public class HomeTabItemView extends FrameLayout {

    public ImageView mIndiceView;

    public ImageView mImageView;

    public TextView mTextView;

    public HomeTabItemView(Context context,boolean isWriterInvite) {
        super(context);
        init(context,isWriterInvite);
    }

    private void init(Context context,boolean isWriterInvite){

        // mImageView is only created for this flag, so it stays null otherwise and callers must
        // check before using it.
        if(isWriterInvite){
            mImageView = new ImageView(context);
            FrameLayout.LayoutParams imageViewLayoutParam = new LayoutParams(UIConst.dp56, UIConst.dp18);
            imageViewLayoutParam.topMargin = UIConst.dp7;
            imageViewLayoutParam.gravity = Gravity.CENTER_HORIZONTAL;
            mImageView.setBackgroundResource(R.drawable.shortvideo_main_new);
            addView(mImageView,imageViewLayoutParam);
        }

        mIndiceView = new ImageView(context);
        FrameLayout.LayoutParams layoutParams = new LayoutParams(UIConst.dp22, UIConst.dp3);
        layoutParams.bottomMargin = UIConst.dp12;
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        addView(mIndiceView, layoutParams);

        mTextView = new TextView(context);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        ViewGroup.LayoutParams textLayoutParam = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The params are created as FrameLayout.LayoutParams, so this cast always succeeds and
        // lets margins and gravity be set.
        LayoutParams lp = (LayoutParams)textLayoutParam;
        lp.topMargin = UIConst.dp26;
        lp.gravity = Gravity.CENTER | Gravity.TOP;
        addView(mTextView, textLayoutParam);
    }

    public void startAnimatorEnter(){

        // The travel distance is the cell's measured height, so before the first measure pass it
        // is 0 and only the fade is visible.
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(mIndiceView, View.TRANSLATION_Y,
                new float[]{0, -getMeasuredHeight()});

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mIndiceView, View.ALPHA,
                new float[]{1, 0});

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translateAnimator, alphaAnimator);
        animatorSet.setDuration(200);
        animatorSet.start();
    }

    /**
     * Sets the end values directly; it does not cancel an enter animation that is still running
     * its 200 ms.
     */
    public void resetAnimator(){
        mIndiceView.setTranslationY(0);
        mIndiceView.setAlpha(1);
    }

}
