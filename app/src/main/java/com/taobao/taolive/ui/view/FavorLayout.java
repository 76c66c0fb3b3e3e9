/*
 * Animates like icons that rise from near the right edge of the view along a randomized curve,
 * growing and fading as they go. addFavor creates a FavorObject using the next of 24 preloaded
 * drawables and adds it to mFavorObjects. It then starts an animator set that writes alpha, scale
 * and position into that object, and each update invalidates the view so onDraw paints every live
 * object from those fields. When the set ends, a listener removes the object, so the list holds
 * only icons still in flight, never more than MAX_COUNT.
 */
package com.taobao.taolive.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.taobao.taolive.R;
import com.taobao.taolive.utils.BezierEvaluator;

import java.util.ArrayList;
import java.util.Random;

/**
 *
 * 点赞动画
 */
public class FavorLayout extends View {
    /**
     * Upper bound on icons animating at once; addFavor drops requests while the list is this full.
     */
    private static final int MAX_COUNT = 50;
    private Random random = new Random();
    private ArrayList<Drawable> mDrawables;
    private int mWidth;
    private int mHeight;
    /**
     * Fallback icon size. init overwrites both with the first drawable's intrinsic size, which
     * onDraw and the path calculation then use for every icon.
     */
    private int mDrawableHeight = 70;
    private int mDrawableWidth = 70;
    private final static int FAVOR_DURATION = 2000;
    private Interpolator line = new LinearInterpolator();
    private Interpolator acc = new AccelerateInterpolator();
    private Interpolator dce = new DecelerateInterpolator();
    private Interpolator accdec = new AccelerateDecelerateInterpolator();
    private Interpolator[] interpolators;

    /**
     * Mutable state for one flying icon. ObjectAnimator reaches the alpha, scaleX and scaleY
     * accessors by property name in getEnterAnimtor, so renaming them breaks the enter animation.
     * BezierListener sets x and y directly.
     */
    public static class FavorObject {
        private float alpha;
        private float scaleY;
        private float scaleX;
        private float x;
        private float y;
        private Drawable drawable;

        public float getAlpha() {
            return alpha;
        }

        public void setAlpha(float alpha) {
            this.alpha = alpha;
        }

        public float getScaleY() {
            return scaleY;
        }

        public void setScaleY(float scaleY) {
            this.scaleY = scaleY;
        }

        public float getScaleX() {
            return scaleX;
        }

        public void setScaleX(float scaleX) {
            this.scaleX = scaleX;
        }

        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
        }

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }

        public Drawable getDrawable() {
            return drawable;
        }

        public void setDrawable(Drawable drawable) {
            this.drawable = drawable;
        }
    }

    /**
     * Icons currently in flight, in insertion order: appended by addFavor, removed by
     * AnimEndListener, read by onDraw.
     */
    private ArrayList<FavorObject> mFavorObjects;

    public FavorLayout(Context context) {
        this(context, null);
    }

    public FavorLayout(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public FavorLayout(Context context, AttributeSet attr, int ds) {
        super(context, attr, ds);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached for getAnimator and getBezierValueAnimator, which place the start point and curve
        // inside this size.
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mFavorObjects != null && mFavorObjects.size() > 0) {
            for (int i = 0; i < mFavorObjects.size(); i++) {
                // Several icons can hold the same Drawable instance, because addFavor cycles
                // through 24 of them. For that reason alpha and bounds are set from the object
                // right before each draw rather than kept on the drawable.
                mFavorObjects.get(i).getDrawable().setAlpha((int) (mFavorObjects.get(i).getAlpha() * 255));
                Drawable drawable = mFavorObjects.get(i).getDrawable();
                // Bounds are the scaled icon size centred on (x, y). For a 60 px icon at scale 0.5
                // with x = 300, left is 285 and right is 315.
                drawable.setBounds((int) (mFavorObjects.get(i).getX() - mDrawableWidth * mFavorObjects.get(i).getScaleX() / 2)
                        , (int) (mFavorObjects.get(i).getY() - mDrawableHeight * mFavorObjects.get(i).getScaleY() / 2)
                        , (int) (mFavorObjects.get(i).getX() + mDrawableWidth * mFavorObjects.get(i).getScaleX() / 2)
                        , (int) (mFavorObjects.get(i).getY() + mDrawableHeight * mFavorObjects.get(i).getScaleY() / 2));
                mFavorObjects.get(i).getDrawable().draw(canvas);
            }
        }
    }

    private void init() {
        mDrawables = new ArrayList<Drawable>();
        mDrawables.add(ContextCompat.getDrawable(getContext(), R.drawable.taolive_f_1));
        mDrawables.add(ContextCompat.getDrawable(getContext(), R.drawable.taolive_f_2));
        mDrawables.add(ContextCompat.getDrawable(getContext(), R.drawable.taolive_f_3));
        mDrawables.add(ContextCompat.getDrawable(getContext(), R.drawable.taolive_f_4));
        mDrawables.add(ContextCompat.getDrawable(getContext(), R.drawable.taolive_f_5));
        mDrawables.add(ContextCompat.getDrawable(getContext(), R.drawable.taolive_f_6));
        mDrawables.add(ContextCompat.getDrawable(getContext(), R.drawable.taolive_f_7));
        mDrawables.add(ContextCompat.getDrawable(getContext(), R.drawable.taolive_f_8));
        mDrawables.add(ContextCompat.getDrawable(getContext(), R.drawable.taolive_f_9));
        mDrawables.add(ContextCompat.getDrawable(getContext(), R.drawable.taolive_f_10));
        mDrawables.add(ContextCompat.getDrawable(getContext(), R.drawable.taolive_f_11));
        mDrawables.add(ContextCompat.getDrawable(getContext(), R.drawable.taolive_f_12));
        mDrawables.add(ContextCompat.getDrawable(getContext(), R.drawable.taolive_f_13));
        mDrawables.add(ContextCompat.getDrawable(getContext(), R.drawable.taolive_f_14));
        mDrawables.add(ContextCompat.getDrawable(getContext(), R.drawable.taolive_f_15));
        mDrawables.add(ContextCompat.getDrawable(getContext(), R.drawable.taolive_f_16));
        mDrawables.add(ContextCompat.getDrawable(getContext(), R.drawable.taolive_f_17));
        mDrawables.add(ContextCompat.getDrawable(getContext(), R.drawable.taolive_f_18));
        mDrawables.add(ContextCompat.getDrawable(getContext(), R.drawable.taolive_f_19));
        mDrawables.add(ContextCompat.getDrawable(getContext(), R.drawable.taolive_f_20));
        mDrawables.add(ContextCompat.getDrawable(getContext(), R.drawable.taolive_f_21));
        mDrawables.add(ContextCompat.getDrawable(getContext(), R.drawable.taolive_f_22));
        mDrawables.add(ContextCompat.getDrawable(getContext(), R.drawable.taolive_f_23));
        mDrawables.add(ContextCompat.getDrawable(getContext(), R.drawable.taolive_f_24));

        // The first drawable sets the size for all 24, so setBounds stretches icons with other
        // intrinsic sizes to it.
        mDrawableWidth = mDrawables.get(0).getIntrinsicWidth();
        mDrawableHeight = mDrawables.get(0).getIntrinsicHeight();

        interpolators = new Interpolator[4];
        interpolators[0] = line;
        interpolators[1] = acc;
        interpolators[2] = dce;
        interpolators[3] = accdec;
        mFavorObjects = new ArrayList<FavorObject>();
    }

    private int mCurrentIndex = 0;

    public void addFavor() {
        if (mFavorObjects.size() < MAX_COUNT) {
            if (mCurrentIndex >= mDrawables.size()) {
                mCurrentIndex = 0;
            }
            FavorObject favorObject = new FavorObject();
            favorObject.setDrawable(mDrawables.get(mCurrentIndex));
            ++mCurrentIndex;
            mFavorObjects.add(favorObject);
            // The end listener is attached before start so the object leaves the list when the set
            // finishes. The set ends with its longest child, the 4000 ms path.
            Animator animator = getAnimator(favorObject);
            animator.addListener(new AnimEndListener(favorObject));
            animator.start();
            invalidate();
        }
    }

    public void addFavor(int count) {
        if (count > 0) {
            // Spreads the icons evenly over FAVOR_DURATION. A count of 4 gives a 500 ms period,
            // with posts at 0, 500, 1000 and 1500 ms. Above 2000 the integer period is 0 and all
            // are posted at once, and each posted call still obeys MAX_COUNT when it runs.
            final int period = FAVOR_DURATION / count;
            for (int i = 0; i < count; ++i) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addFavor();
                    }
                }, period * i);
            }
        }
    }

    private class AnimEndListener extends AnimatorListenerAdapter {

        private FavorObject target;

        public AnimEndListener(FavorObject t) {
            target = t;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            mFavorObjects.remove(target);
        }
    }

    private Animator getAnimator(FavorObject target) {
        int w = mDrawableWidth / 2;
        // Random horizontal jitter of about a quarter icon width either way. For a 60 px icon, w
        // is 30 and dw falls in -15..14.
        int dw = random.nextInt(w) - w / 2;
        // The start x sits one icon width in from the right edge, plus the jitter; a 400 px view
        // gives 325..354. The path ends at the same x, so only the control points bend it.
        final int baseX = mWidth + dw - mDrawableWidth;
        AnimatorSet set = getEnterAnimtor(target, baseX);
        ValueAnimator bezierValueAnimator = getBezierValueAnimator(target, baseX);
        AnimatorSet finalSet = new AnimatorSet();
        // Enter effects (500 ms) and path (4000 ms) run together. The set's interpolator is
        // applied to each child animation.
        finalSet.playTogether(set, bezierValueAnimator);
        finalSet.setInterpolator(accdec);
        finalSet.setTarget(target);
        return finalSet;
    }

    private AnimatorSet getEnterAnimtor(final FavorObject target, int baseX) {
        // Values rise from 0.2 to full opacity and size over the first 500 ms.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, "alpha", 0.2f, 1f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, "scaleX", 0.2f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, "scaleY", 0.2f, 1f);
        AnimatorSet enter = new AnimatorSet();
        enter.setDuration(500);
        enter.playTogether(alpha, scaleX, scaleY);
        enter.setTarget(target);
        return enter;
    }

    private ValueAnimator getBezierValueAnimator(FavorObject target, int baseX) {
        int halfx = mWidth / 2;
        int halfy = (mHeight - mDrawableHeight) / 2;

        //control point
        int x1 = 0, x2 = 0, y1 = 0, y2 = 0;
        x1 = mWidth;
        if (x1 > mDrawableWidth) {
            // x1 is a random x that leaves room for one icon width, e.g. 0..339 for a 400 px view
            // with a 60 px icon. A view no wider than the icon keeps x1 = mWidth.
            x1 = random.nextInt(x1 - mDrawableWidth);
        }
        // Moving x1 by half the width into the other half of the view makes the curve swing
        // across; x1 = 250 in a 400 px view gives x2 = 50.
        x2 = x1 >= halfx ? x1 - halfx : x1 + halfx;

        //for y1
        if (halfy > 0) {
            // A random offset below a quarter of halfy, placed below the middle for y2 and above
            // it for y1. With mHeight 800 and a 60 px icon, halfy is 370, and an offset of 100
            // gives y2 = 470 and y1 = 270.
            y1 = random.nextInt(halfy / 2);
        }
        y2 = halfy + y1;
        y1 = halfy - y1;

        PointF pointF1 = getPointF(x1, y2);
        PointF pointF2 = getPointF(x2, y1);

        BezierEvaluator evaluator = new BezierEvaluator(pointF1, pointF2);
        // The path runs from 10 px above the bottom to the top edge, bent by the evaluator through
        // the lower control point first and then the upper one.
        ValueAnimator animator = ValueAnimator.ofObject(evaluator, new PointF(baseX, mHeight - 10), new PointF(baseX, 0));
        animator.addUpdateListener(new BezierListener(target));
        animator.setTarget(target);
        animator.setDuration(4000);
        return animator;
    }

    private class BezierListener implements ValueAnimator.AnimatorUpdateListener {

        private FavorObject target;

        public BezierListener(FavorObject target) {
            this.target = target;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            PointF pointF = (PointF) animation.getAnimatedValue();
            target.setX(pointF.x);
            target.setY(pointF.y);
            // Opacity falls with the path's progress and reaches 0 at the end; a fraction of 0.5
            // gives alpha 0.5.
            target.setAlpha(1 - animation.getAnimatedFraction());
            invalidate();
        }
    }

    private PointF getPointF(int x, int y) {
        PointF pointF = new PointF();
        pointF.x = x;
        pointF.y = y;
        return pointF;
    }
}
