/*
 * Slides a "use" button in or out sideways while animating the right margin of a content container
 * in step, so the content narrows to make room for the button and widens again when it leaves. The
 * show and hide paths each build a TranslateAnimation and a ValueAnimator on their first call and
 * reuse them on later calls, all with the same 150 ms duration. The content container's current
 * right margin is the shared state: each call returns early when the margin already equals its
 * target. Its layout params must be RelativeLayout.LayoutParams, because every call casts to that
 * type.
 */
package com.taobao.taopai.business.music.list;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.taobao.taopai.business.util.ScreenUtils;

/**
 * 音乐Item显示使用动画的辅助类
 */
class MusicItemViewAnimHelper {

    private final static int ANIM_DURATION = 150;
    private Animation mHideUsingBtnAnim;
    private Animation mShowUsingBtnAnim;

    private ValueAnimator mShowMarginAnim;
    private ValueAnimator mHideMarginAnim;
    private View mUsingContainer;
    private View mMusicInfoContainer;

    private int mTranslateDistance;
    private int mShowUseBtnMargin;
    private int mHideUseBtnMargin;

    public MusicItemViewAnimHelper(Context context, View useBtn, View contentContainer) {
        mUsingContainer = useBtn;
        mMusicInfoContainer = contentContainer;
        init(context);
    }

    /**
     * Computes all distances in pixels once. For example, with 120dp shown and 38dp hidden, the
     * slide travels 82dp plus 10dp, which is 92dp. The extra 10dp moves the button fully past the
     * narrowed gap.
     */
    private void init(Context context) {
        mShowUseBtnMargin = ScreenUtils.dpToPx(context, 120);
        mHideUseBtnMargin = ScreenUtils.dpToPx(context, 24 + 14);
        mTranslateDistance = mShowUseBtnMargin - mHideUseBtnMargin + ScreenUtils.dpToPx(context, 10);
    }

    public void showUsingBtnAnim() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mMusicInfoContainer.getLayoutParams();
        // A margin already at the shown value means the button is in place, so repeated calls do
        // not restart the slide.
        if (layoutParams.rightMargin == mShowUseBtnMargin) {
            return;
        }
        if (mShowUsingBtnAnim == null) {
            // Starts offset mTranslateDistance to the right and ends at the button's laid-out x
            // position.
            mShowUsingBtnAnim = new TranslateAnimation(mTranslateDistance, 0, 0, 0);

            mShowUsingBtnAnim.setInterpolator(new LinearInterpolator());
            mShowUsingBtnAnim.setDuration(ANIM_DURATION);
        }

        // Clears any running slide so that the new one starts from its own first frame.
        mUsingContainer.clearAnimation();
        mUsingContainer.startAnimation(mShowUsingBtnAnim);


        if (mShowMarginAnim == null) {
            mShowMarginAnim = ValueAnimator.ofInt(mHideUseBtnMargin, mShowUseBtnMargin);

            mShowMarginAnim.addUpdateListener(animation -> {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mMusicInfoContainer.getLayoutParams();
                // Writes the animated margin into the live params and then sets them back on the
                // view, which requests a new layout pass on every frame.
                lp.rightMargin = (int) animation.getAnimatedValue();
                mMusicInfoContainer.setLayoutParams(mMusicInfoContainer.getLayoutParams());
            });
            mShowMarginAnim.setDuration(ANIM_DURATION);
        }

        // Cancelling first makes a run already in progress restart from the hidden margin.
        mShowMarginAnim.cancel();
        mShowMarginAnim.start();
    }

    public void hideUsingBtnAnim(Animation.AnimationListener listener) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mMusicInfoContainer.getLayoutParams();
        // The listener is called with a null Animation when nothing needs to move, so callers
        // still get their end callback. The listener must therefore be non-null.
        if (layoutParams.rightMargin == mHideUseBtnMargin) {
            listener.onAnimationEnd(null);
            return;
        }

        if (mHideUsingBtnAnim == null) {

            // The reverse of the show slide: it runs from the laid-out position to
            // mTranslateDistance to the right.
            mHideUsingBtnAnim = new TranslateAnimation(0, mTranslateDistance, 0, 0);

            mHideUsingBtnAnim.setInterpolator(new LinearInterpolator());
            mHideUsingBtnAnim.setDuration(ANIM_DURATION);
            mHideUsingBtnAnim.setAnimationListener(listener);

        }
        mUsingContainer.clearAnimation();
        mUsingContainer.startAnimation(mHideUsingBtnAnim);


        if (mHideMarginAnim == null) {
            mHideMarginAnim = ValueAnimator.ofInt(mShowUseBtnMargin, mHideUseBtnMargin);

            mHideMarginAnim.addUpdateListener(animation -> {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mMusicInfoContainer.getLayoutParams();
                lp.rightMargin = (int) animation.getAnimatedValue();
                mMusicInfoContainer.setLayoutParams(mMusicInfoContainer.getLayoutParams());
            });
            mHideMarginAnim.setDuration(ANIM_DURATION);
        }

        // Cancel then start restarts the margin shrink from the shown value, even when a run is
        // partway through.
        mHideMarginAnim.cancel();
        mHideMarginAnim.start();
    }
}
