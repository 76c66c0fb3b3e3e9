/*
 * Animates a bitmap from one screen rectangle to another. It adds an ImageView over the activity's
 * content and runs a 200 ms move-and-scale animation. Callers set the static BITMAP and
 * Original_RECT, set the start and final rects, and then call start. start clears both statics
 * once the animation begins, and dismiss and destory clear them again while dropping the view's
 * drawable. The view is laid out as a square with the start rect's longer side and its pivot at
 * the top-left corner, so scaling stretches it onto the final rect's width and height.
 */
package com.alibaba.wireless.detail.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Global;

public class CoverView {
    /**
     * These statics are shared by every instance and act as a one-shot handoff that start
     * consumes.
     */
    public static Bitmap BITMAP = null;
    public static Rect Original_RECT = null;

    private Activity mActivity;
    private Rect mStart;
    private Rect mStop;
    private ImageView mNewImageView;
    public CoverView(Activity activity) {
        this.mActivity = activity;

    }

    public void dismiss() {
        if (mNewImageView != null && mNewImageView.getParent() != null) {
            mNewImageView.setVisibility(View.INVISIBLE);
        }
        destory();
    }

    public void start() {
        // Both statics must be set, but Original_RECT is only checked. The geometry comes from
        // setStartPosition and setFinalPosition. setFinalPosition must be called before this, since
        // mStop is dereferenced below without a null check; a missing start rect takes its value.
        if (BITMAP == null || Original_RECT == null) {
            return;
        }
        // The inflated layout's root must be an ImageView for this cast. A null parent means the
        // params created below decide its size.
        mNewImageView = (ImageView) mActivity.getLayoutInflater().inflate(R.layout.cbu_v6_topic_group_item_bg_layout, null);
        if (BITMAP != null) {
            mNewImageView.setImageBitmap(BITMAP);
        }
        FrameLayout.LayoutParams layoutParams = createStartLayoutParams();
        // With no start rect, the view is placed at the final rect, and mStart becomes a copy of
        // mStop. The animation then starts where it ends, so there is no movement.
        if (layoutParams == null) {
            layoutParams = createEndLayoutParams();
            mStart = new Rect(mStop);
        }
        if (layoutParams != null) {
            mActivity.addContentView(mNewImageView, layoutParams);
        }

        AnimatorSet animatorSet = new AnimatorSet();
        Positon startCenter;
        Positon stopCenter;
        stopCenter = new Positon();
        startCenter = new Positon();
        startCenter.X = mStart.centerX();
        startCenter.Y = mStart.centerY();
        stopCenter.X = mStop.centerX();
        stopCenter.Y = mStop.centerY();
        // With the pivot at the top-left, scaling keeps the top-left corner fixed. That corner is
        // what the X and Y animators move.
        mNewImageView.setPivotX(0);
        mNewImageView.setPivotY(0);
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(mNewImageView,"X", mStart.left, mStop.left);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(mNewImageView,"Y", mStart.top, mStop.top);

        // This matches the square side used in createStartLayoutParams, so the scale factors are
        // relative to the view's real laid-out size.
        int width = Math.max(mStart.right - mStart.left, mStart.bottom - mStart.top);

        // For example, a 100x200 start gives a side of 200. A 300x150 stop then gives scaleX 1.5
        // and scaleY 0.75.
        float scaleX = (float) (mStop.right - mStop.left) / width;
        ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(mNewImageView, "scaleX", 1, scaleX);
        float scaleY = (float) (mStop.bottom - mStop.top) / width;
        ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(mNewImageView, "scaleY", 1, scaleY);
        animatorSet.playTogether(animatorScaleX, animatorScaleY, animatorX, animatorY);
        animatorSet.setDuration(200);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.addListener(new Animator.AnimatorListener() {
            ImageView imageView = mNewImageView;
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                int imageWidth = imageView.getWidth();
                int imageHeight = imageView.getHeight();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();
        // Because the statics are cleared right away, a second start without new statics returns
        // early.
        BITMAP = null;
        Original_RECT = null;
    }

    public void destory() {
        if( mNewImageView != null) {
            // Dropping the drawable releases the view's reference to the bitmap. The view stays in
            // the content hierarchy.
            mNewImageView.setImageDrawable(null);
        }
        mNewImageView = null;
        BITMAP = null;
        Original_RECT = null;
    }

    private FrameLayout.LayoutParams createStartLayoutParams() {
        FrameLayout.LayoutParams layoutParams = null;
        if (mStart != null) {
            // A start rect of 100x200 at (10,20) gives a 200x200 square with a left margin of 10
            // and a top margin of 20.
            int width = Math.max(mStart.right - mStart.left, mStart.bottom - mStart.top);
            layoutParams = new FrameLayout.LayoutParams(width, width);
            layoutParams.topMargin = mStart.top;
            layoutParams.leftMargin = mStart.left;
        }
        return layoutParams;
    }

    private FrameLayout.LayoutParams createEndLayoutParams() {
        FrameLayout.LayoutParams layoutParams = null;
        if (mStop != null) {
            int width = Math.max(mStop.right - mStop.left, mStop.bottom - mStop.top);
            layoutParams = new FrameLayout.LayoutParams(width, width);
            layoutParams.topMargin = mStop.top;
            layoutParams.leftMargin = mStop.left;
        }
        return layoutParams;
    }

    class Positon {
        float X;
        float Y;
    }

    public void setStartPosition(Rect rect) {
        if (rect == null) {
            return;
        }
        // The rect's fields are copied, so later changes to the caller's Rect do not move the
        // animation. A null argument keeps the earlier value.
        mStart = new Rect();
        mStart.left = rect.left;
        mStart.top = rect.top;
        mStart.right = rect.right;
        mStart.bottom = rect.bottom;

    }

    public void setFinalPosition(Rect rect) {
        if (rect == null) {
            return;
        }
        mStop = new Rect();
        mStop.left = rect.left;
        mStop.top = rect.top;
        mStop.right = rect.right;
        mStop.bottom = rect.bottom;
    }

    public void setCurrentPosition(Rect rect) {
        // This needs start to have created mNewImageView first.
        mNewImageView.setX(rect.left);
        mNewImageView.setY(rect.top);
    }


    public class CenterEvaluator implements TypeEvaluator {

        private Positon mStartCenter;
        private Positon mStopCenter;
        private View mView;

        public CenterEvaluator(View view) {
            this.mView = view;
            mStartCenter = new Positon();
            mStopCenter = new Positon();
        }

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            if (Global.isDebug()) {
                Log.i("AlphaColorEvaluator", "fraction = " + fraction);
            }
            Rect startRect = (Rect) startValue;
            mStartCenter.X = startRect.centerX();
            mStartCenter.Y = startRect.centerY();
            Rect stopRect = (Rect) endValue;
            mStopCenter.X = stopRect.centerX();
            mStopCenter.Y = stopRect.centerY();

            if (Global.isDebug()) {
                Log.i("AlphaColorEvaluator", "mStartCenter.X " + mStartCenter.X +
                        " mStartCenter.Y " + mStartCenter.Y +
                        " mStopCenter.X  " + mStopCenter.X +
                        "  mStopCenter.Y " + mStopCenter.Y);
            }

            Positon currrntCenter = new Positon();//赋值当前view的中心坐标
            currrntCenter.X = mStartCenter.X + (mStopCenter.X - mStartCenter.X) * fraction;
            currrntCenter.Y = mStartCenter.Y + (mStopCenter.Y - mStartCenter.Y) * fraction;

            if (Global.isDebug()) {
                Log.i("AlphaColorEvaluator", " currrntCenter.X " + currrntCenter.X +
                        " currrntCenter.Y " + currrntCenter.Y);
            }

            //view的宽高，需要根据view的setScaleX设置的值而调整，这里是获取显示的宽高
            float scalex = mView.getScaleX();
            float scaley = mView.getScaleY();
            int widthori = mView.getMeasuredWidth();
            int heightori = mView.getMeasuredHeight();
            float currentshowwidth = widthori * scalex;
            float currentshowheight = heightori * scaley;
            if (Global.isDebug()) {
                Log.i("AlphaColorEvaluator", "currentshowwidth " + currentshowwidth +
                        " currentshowheight " + currentshowheight);
            }
            //当前view的中心坐标，加上view的宽高，计算当前view的left，top

            Rect currentRect = new Rect();
            //计算
            currentRect.left = (int) (currrntCenter.X - currentshowwidth / 2);
            currentRect.top = (int) (currrntCenter.Y - currentshowheight / 2);
            if (Global.isDebug()) {
                Log.i("AlphaColorEvaluator", "rect.left " + currentRect.left + " rect.top " + currentRect.top);
            }
            return currentRect;
        }
    }

}
