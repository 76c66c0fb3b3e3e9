/*
 * Stretches a header inside an AppBarLayout when the user pulls down past its laid-out height,
 * then springs it back when the nested scroll stops. onLayoutChild records the rest height and the
 * stretch limit. onNestedPreScroll sends drags that begin at or beyond the rest height to scale().
 * scale() enlarges the target view, moves the logo and concern views down, and extends the bar's
 * bottom edge. onStopNestedScroll calls recovery(), which either snaps back or animates back.
 * Progress from 0 to 1 is reported to an optional listener, along with a flag that tells user
 * stretching apart from recovery.
 */
package com.alibaba.wireless.winport.uikit.widget.index.behavior;

import android.animation.Animator;
import android.animation.ValueAnimator;
import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import android.view.View;

import com.alibaba.wireless.windvane.winport.common.ConvertHelper;
import com.alibaba.wireless.winport.uikit.scroll.behavior.WNAnimatorListener;
import com.alibaba.wireless.winport.uikit.widget.index.WNIndexConcernView;
import com.alibaba.wireless.winport.uikit.widget.index.WNIndexHeaderView;
import com.alibaba.wireless.winport.uikit.widget.index.WNIndexLogoView;

public class WNAppBarLayoutBehavior extends AppBarLayout.Behavior{
    private final float OFFSET = 6;
    private final float TARGET_MAX_HEIGHT = 276; //最大高度限定在276dp
    /**
     * Laid-out height of the bar, used as its resting bottom edge; stretching only happens beyond
     * it.
     */
    private int mParentHeight;
    private int mMaxHeight;
    private float mMaxOffset; //缩放图片之前的最大y偏移量
    private float mLastScale; //缩放的最后一个比例
    private int mLastBottom; //缩放后appbarlayout的bottom

    private boolean isRecovering = false;
    private boolean isCanScroll = true; //动态决定是否可以缩放,默认为true
    /**
     * Reset to true at the start of each nested scroll and cleared by a downward fling faster than
     * 100, it decides whether recovery animates or snaps.
     */
    private boolean isAnimate;

    private View mTargetView; //可缩放的view
    /**
     * Stretch distance in pixels, kept within 0..mMaxOffset; zero means the header is at rest, so
     * recovery does nothing.
     */
    private float mTotalDy;

    private WNIndexLogoView mLogoView;
    private WNIndexConcernView mConcernView;

    public interface onProgressChangeListener{
        void onProgressChange(float progress,boolean isRecovering);
    }
    private onProgressChangeListener onProgressChangeListener;

    public WNAppBarLayoutBehavior(View target, WNIndexHeaderView headerView){
        mTargetView = target;
        mLogoView = headerView.getLogoView();
        mConcernView = headerView.getConcernView();
    }


    @Override
    public boolean onLayoutChild(CoordinatorLayout parent,AppBarLayout child,int layoutDirection){
        // The base behavior lays out first so getHeight reflects the real size, and rerunning
        // initial on each layout keeps the rest height current.
        boolean isChild = super.onLayoutChild(parent, child, layoutDirection);
        if(mTargetView != null){
            initial(child);
        }
        return isChild;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes) {
        isAnimate = true;
        return super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY) {
        if(velocityY > 100){
            isAnimate = false;
        }
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
        // During recovery, with no target, or with stretching turned off, drags go to the normal
        // collapse and expand handling.
        if(isRecovering || mTargetView == null || !isCanScroll){
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
            return;
        }

        // Stretch when pulling down with the bar at or past its rest height, or when pushing up
        // while it is still stretched; at exactly the rest height an upward drag goes to the base
        // behavior and collapses normally.
        if((dy < 0 && child.getBottom() >= mParentHeight) || (dy > 0 && child.getBottom() > mParentHeight )  ){
            scale(child,target,dy);
        }else {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        }

    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target) {
        // Every nested scroll ends by returning a stretched header to rest.
        recovery(abl);
        super.onStopNestedScroll(coordinatorLayout, abl, target);
    }

    private void initial(AppBarLayout child){
        child.setClipChildren(false);
        mParentHeight = child.getHeight();
        mMaxHeight = ConvertHelper.dpToPx(child.getContext(), TARGET_MAX_HEIGHT);
        // Example: a rest height of 300px with a cap of 528px leaves 228px of stretch room.
        mMaxOffset = mMaxHeight - mParentHeight;
    }



    private void scale(AppBarLayout child,View target,int dy){
        // Dragging down gives a negative dy, so negating it makes pulling increase the stretch.
        mTotalDy += -dy;
        mTotalDy = Math.max(0, Math.min(mTotalDy,mMaxOffset)); //限定滚动距离
        // Scale runs from 1 to 2 over the stretch range: 114px of a 228px range gives 1.5.
        mLastScale = Math.max(1,mTotalDy/mMaxOffset + 1);

        ViewCompat.setScaleX(mTargetView, mLastScale);
        ViewCompat.setScaleY(mTargetView, mLastScale);
        ViewCompat.setTranslationY(mConcernView,mTotalDy);
        ViewCompat.setTranslationY(mLogoView,mTotalDy);
        // The bottom follows the stretch, e.g. 300 + 114 = 414, and clipChildren being off lets
        // the scaled view draw past the old bounds.
        mLastBottom = mParentHeight + (int)mTotalDy;

        child.setBottom(mLastBottom);
        // Keeps the scrolling child at its top while the header absorbs the drag.
        target.setScrollY(0);

        if(onProgressChangeListener != null){
            // Progress is the scale minus 1, capped at 1; false marks it as user-driven.
            float value = Math.min(mLastScale - 1, 1);
            onProgressChangeListener.onProgressChange(value,false);
        }


    }



    private void recovery(AppBarLayout abl){
        // Skipped when already recovering or never stretched, so repeated stop calls don't restart
        // the animation.
        if(isRecovering || mTotalDy <= 0) return;
        mTotalDy = 0;
        isRecovering = true;
        // After a fast downward fling the header returns at once without animation.
        if(!isAnimate){
            ViewCompat.setScaleX(mTargetView, 1);
            ViewCompat.setScaleY(mTargetView, 1);
            mLogoView.setTranslationY(0);
            mConcernView.setTranslationY(0);
            abl.setBottom(mParentHeight);
            isRecovering = false;

            if(onProgressChangeListener != null){
                onProgressChangeListener.onProgressChange(0,true);
            }
        }else{
            // Animates the scale from its last value down to 1 over 200ms; isRecovering stays true
            // until the end, so onNestedPreScroll ignores stretching meanwhile.
            ValueAnimator anim = ValueAnimator.ofFloat(mLastScale, 1).setDuration(200);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float)animation.getAnimatedValue();
                    ViewCompat.setScaleX(mTargetView, value);
                    ViewCompat.setScaleY(mTargetView, value);

                    // Moves the bottom linearly from mLastBottom to the rest height, e.g. 414 and
                    // 300 at fraction 0.5 give 357.
                    int bottom = (int)(mLastBottom - (mLastBottom-mParentHeight ) * animation.getAnimatedFraction());
                    abl.setBottom(bottom);

                    if(onProgressChangeListener != null){
                        float c = Math.min(value - 1,1);
                        onProgressChangeListener.onProgressChange(c,true);
                    }

                }
            });
            anim.addListener(new WNAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The logo and concern offsets are cleared only when the animation ends, not
                    // on each frame.
                    isRecovering = false;
                    mLogoView.setTranslationY(0);
                    mConcernView.setTranslationY(0);
                }
            });
            anim.start();
        }
    }

    /**
     * When false, drags use the default behavior, though an existing stretch still recovers on
     * stop.
     */
    public void setCanScroll(boolean can){
        this.isCanScroll = can;
    }

    public void setOnProgressChangeListener(WNAppBarLayoutBehavior.onProgressChangeListener l){
        this.onProgressChangeListener = l;
    }

}
