package com.alibaba.wireless.detail_ng.lightoff.widget.drag;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The container of one light-off page. Its target view can be dragged down: the drag moves and
 * shrinks it, and on release it either goes back or, past a share of the height, the page is
 * closed by flying the target back to where it stood on the detail page. The same flight, the
 * other way, is the enter animation. Each step is reported to the pull listener.
 */
public class DragDismissLayout extends FrameLayout {

    /**
     * The share of the height past which a released drag closes the page.
     */
    private static final double DISMISS_PROGRESS = 0.15;

    private static final long ANIM_DURATION = 250;

    /**
     * The smallest scale that the target shrinks to while dragged.
     */
    private static final float MIN_DRAG_SCALE = 0.5f;

    public interface PullListener {
        void onDragStart(DragDismissLayout view, View targetView);

        void onDragProgress(double progress);

        void onDragRelease(DragDismissLayout view, View targetContentView, boolean willDismiss, double progress);

        void onRestoreProgress(double progress);

        void onRestoreEnd(DragDismissLayout view, View targetContentView, double progress);

        void onDismissProgress(double progress);

        void onDismissEnd(DragDismissLayout view, View targetContentView, double progress);

        void onWillDismissEnd(DragDismissLayout view, View targetContentView, double progress);

        void onEnterAnimStart(DragDismissLayout view, View targetContentView);

        void onEnterAnimProgress(double progress);

        void onEnterAnimEnd(DragDismissLayout view, View targetContentView, double progress);
    }

    private View mTargetView;

    private final Rect mInitScreenLocation = new Rect();

    private PullListener mPullListener;

    private final int mTouchSlop;

    private float mDownX;

    private float mDownY;

    private boolean mDragging;

    private double mProgress;

    private ValueAnimator mAnimator;

    public DragDismissLayout(Context context) {
        this(context, null);
    }

    public DragDismissLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragDismissLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setTargetView(View targetView) {
        mTargetView = targetView;
    }

    public void setTargetViewInitScreenLocation(Rect rect) {
        if (rect == null) {
            mInitScreenLocation.setEmpty();
        } else {
            mInitScreenLocation.set(rect);
        }
    }

    public void setPullListener(PullListener pullListener) {
        mPullListener = pullListener;
    }

    public PullListener getPullListener() {
        return mPullListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mTargetView == null || isAnimating()) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - mDownX;
                float dy = ev.getRawY() - mDownY;
                // Only a downward drag that is more vertical than horizontal is taken.
                if (ev.getPointerCount() == 1 && dy > mTouchSlop && dy > Math.abs(dx)) {
                    startDrag();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mTargetView == null || isAnimating()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    float dy = event.getRawY() - mDownY;
                    if (dy > mTouchSlop && dy > Math.abs(event.getRawX() - mDownX)) {
                        startDrag();
                    }
                }
                if (mDragging) {
                    dragTo(event.getRawX() - mDownX, event.getRawY() - mDownY);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    release();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    private void startDrag() {
        mDragging = true;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (mPullListener != null) {
            mPullListener.onDragStart(this, mTargetView);
        }
    }

    private void dragTo(float dx, float dy) {
        int height = getHeight();
        mProgress = height <= 0 ? 0 : Math.max(0, Math.min(1, dy / height));
        float scale = (float) (1 - (1 - MIN_DRAG_SCALE) * mProgress);
        mTargetView.setTranslationX(dx);
        mTargetView.setTranslationY(Math.max(0, dy));
        mTargetView.setScaleX(scale);
        mTargetView.setScaleY(scale);
        if (mPullListener != null) {
            mPullListener.onDragProgress(mProgress);
        }
    }

    private void release() {
        mDragging = false;
        final double releaseProgress = mProgress;
        boolean willDismiss = releaseProgress > DISMISS_PROGRESS;
        if (mPullListener != null) {
            mPullListener.onDragRelease(this, mTargetView, willDismiss, releaseProgress);
        }
        if (willDismiss) {
            if (mPullListener != null) {
                mPullListener.onWillDismissEnd(this, mTargetView, releaseProgress);
            }
            runDismissAnimation(1 - releaseProgress);
        } else {
            runRestoreAnimation(releaseProgress);
        }
    }

    /**
     * Puts the dragged target back; the progress runs from where the drag left it down to 0.
     */
    private void runRestoreAnimation(final double fromProgress) {
        final View target = mTargetView;
        final float startX = target.getTranslationX();
        final float startY = target.getTranslationY();
        final float startScale = target.getScaleX();
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                target.setTranslationX(startX * (1 - f));
                target.setTranslationY(startY * (1 - f));
                float scale = startScale + (1 - startScale) * f;
                target.setScaleX(scale);
                target.setScaleY(scale);
                mProgress = fromProgress * (1 - f);
                if (mPullListener != null) {
                    mPullListener.onRestoreProgress(mProgress);
                }
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimator = null;
                mProgress = 0;
                if (mPullListener != null) {
                    mPullListener.onRestoreEnd(DragDismissLayout.this, target, 0);
                }
            }
        });
        mAnimator.start();
    }

    /**
     * Flies the target to its place on the detail page (or out at the bottom when that place is
     * not known); the progress runs from 0 up to span.
     */
    private void runDismissAnimation(final double span) {
        final View target = mTargetView;
        final float startX = target.getTranslationX();
        final float startY = target.getTranslationY();
        final float startScale = target.getScaleX();
        final float[] end = endStateOf(target);
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                target.setTranslationX(startX + (end[0] - startX) * f);
                target.setTranslationY(startY + (end[1] - startY) * f);
                target.setScaleX(startScale + (end[2] - startScale) * f);
                target.setScaleY(startScale + (end[3] - startScale) * f);
                if (mPullListener != null) {
                    mPullListener.onDismissProgress(span * f);
                }
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimator = null;
                if (mPullListener != null) {
                    mPullListener.onDismissEnd(DragDismissLayout.this, target, span);
                }
            }
        });
        mAnimator.start();
    }

    /**
     * Runs the target from its place on the detail page into the pager; the progress runs from 1
     * down to 0. Without a known place the target simply stands in the pager.
     */
    public void startEnterAnimation() {
        final View target = mTargetView;
        if (target == null) {
            return;
        }
        if (mPullListener != null) {
            mPullListener.onEnterAnimStart(this, target);
        }
        if (mInitScreenLocation.isEmpty() || target.getWidth() == 0 || target.getHeight() == 0) {
            if (mPullListener != null) {
                mPullListener.onEnterAnimEnd(this, target, 0);
            }
            return;
        }
        final float[] start = endStateOf(target);
        target.setPivotX(0);
        target.setPivotY(0);
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                target.setTranslationX(start[0] * (1 - f));
                target.setTranslationY(start[1] * (1 - f));
                target.setScaleX(start[2] + (1 - start[2]) * f);
                target.setScaleY(start[3] + (1 - start[3]) * f);
                if (mPullListener != null) {
                    mPullListener.onEnterAnimProgress(1 - f);
                }
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimator = null;
                if (mPullListener != null) {
                    mPullListener.onEnterAnimEnd(DragDismissLayout.this, target, 0);
                }
            }
        });
        mAnimator.start();
    }

    /**
     * Flies the target back to its place on the detail page.
     *
     * @return false when the target or its place is not known, so no animation runs.
     */
    public boolean startExitAnimation() {
        if (mTargetView == null || mInitScreenLocation.isEmpty() || isAnimating()) {
            return false;
        }
        mTargetView.setPivotX(0);
        mTargetView.setPivotY(0);
        runDismissAnimation(1);
        return true;
    }

    /**
     * The translation and scale that put the target on its place on the detail page, or move it
     * out at the bottom when that place is not known: {translationX, translationY, scaleX, scaleY}.
     */
    private float[] endStateOf(View target) {
        if (mInitScreenLocation.isEmpty() || target.getWidth() == 0 || target.getHeight() == 0) {
            return new float[]{target.getTranslationX(), getHeight(), target.getScaleX(), target.getScaleY()};
        }
        int[] location = new int[2];
        target.getLocationOnScreen(location);
        float left = location[0] - target.getTranslationX();
        float top = location[1] - target.getTranslationY();
        float scaleX = mInitScreenLocation.width() / (float) target.getWidth();
        float scaleY = mInitScreenLocation.height() / (float) target.getHeight();
        return new float[]{mInitScreenLocation.left - left, mInitScreenLocation.top - top, scaleX, scaleY};
    }

    private boolean isAnimating() {
        return mAnimator != null && mAnimator.isRunning();
    }

    public void destroy() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        mPullListener = null;
        mTargetView = null;
    }
}
