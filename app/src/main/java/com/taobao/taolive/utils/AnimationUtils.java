/*
 * Runs the auction panel's enter and exit view animations. The close animation fades, shrinks and
 * moves the background toward the countdown view's position in the window over 500 ms, then hides
 * it once finished. The open animation slides the background in from the left over 500 ms and
 * keeps its final position.
 */
package com.taobao.taolive.utils;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationUtils {
    /**
     * 关闭拍卖动画
     * @param background 拍卖背景
     * @param countDownView 拍卖倒计时
     */
    public static void startAuctionCloseAnimation(final View background, View countDownView){
        // Both views are needed to compute the target offset; with either missing nothing
        // animates.
        if (background == null || countDownView == null)
            return;
        int[] location1 = new int[2];
        int[] location2 = new int[2];
        background.getLocationInWindow(location1);
        countDownView.getLocationInWindow(location2);

        // true makes every child share the interpolator set on the set below.
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f,0f);
        // Scale pivots at 10% of the view's own width and height, near its top-left corner.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f,0f,1f,0f,
                TranslateAnimation.RELATIVE_TO_SELF,0.1f,TranslateAnimation.RELATIVE_TO_SELF,0.1f);
        // Window coordinates put both views in one frame, so the difference is the distance
        // travelled; background at (0, 800) and countdown at (600, 200) moves it by (600, -600).
        TranslateAnimation translateAnimation = new TranslateAnimation(0f,location2[0]-location1[0],0f,location2[1]-location1[1]);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.setDuration(500);
        animationSet.setInterpolator(new AccelerateInterpolator());
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A view animation does not change layout, so without GONE the background would
                // reappear at full size when the set ends.
                background.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        background.startAnimation(animationSet);
    }

    /**
     * 打开拍卖动画
     * @param background 拍卖背景
     */
    public static void startAuctionShowAnimation(View background){
        // Starts one full view width to the left (-1 of its own width) and ends at its laid-out
        // spot; the vertical offset stays zero.
        TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
                -1f,TranslateAnimation.RELATIVE_TO_SELF,0f,TranslateAnimation.ABSOLUTE,0f,
                TranslateAnimation.ABSOLUTE,0f);
        // Keeps the end transform applied after the animation stops.
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(500);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        background.startAnimation(translateAnimation);
    }
}
