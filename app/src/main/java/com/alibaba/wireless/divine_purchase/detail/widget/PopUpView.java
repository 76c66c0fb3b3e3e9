/*
 * Shows a content view as a bottom sheet over an Activity. A full-width overlay is added to the
 * activity's content, and the child starts below the visible area. show slides the child up while
 * fading the overlay background in, and unShow reverses both. The slide target comes from a
 * one-shot layout pass that reads the frame and child heights and caps the child at 80% of the
 * frame. mMainViewHeight decides whether show animates at once or waits for that pass, so
 * addContentView must come before show, and removeContentView resets it.
 */
package com.alibaba.wireless.divine_purchase.detail.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.Handler_;

import common.BoundItemClickListener;
import logging.GlobalFlags;

public class PopUpView extends FrameLayout {

    /**
     * Duration in milliseconds for both the slide and the background fade.
     */
    public static final int ANIMOTORTIME = 300;

    /**
     * Height of the activity's android.R.id.content view, read during the layout pass; also the Y
     * that puts the child just below the visible area when sliding down.
     */
    private int mFrameHeight;

    /**
     * Height of the content view; 0 means it has not been read yet or the view was removed, which
     * makes show wait for layout instead of animating.
     */
    private int mMainViewHeight;

    /**
     * Target Y for the slide-up, set by checkHeight as the frame height minus the child's visible
     * height.
     */
    private float upEnd;

    private View mChild;

    /**
     * Set when show had to wait for layout, so the layout callback knows to call show again.
     */
    private boolean mHasUp = false;

    private boolean mOutsideTouchable = true;

    private PopUpView.OnDismissListener mListener;
    /**
     * The running slide-down, kept so up can cancel it and so its end callback can tell whether it
     * was superseded.
     */
    private Animator mDownAnimator;

    public PopUpView(Context context) {
        super(context);
    }

    public PopUpView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * Gives the leftover height to the tallest ViewGroup child and subtracts every other child's
     * measured height. Example: childHeight 799, with a 100px TextView, a ViewGroup 900px high and
     * a 100px Button, sets the ViewGroup's height to 599. Ties go to the first ViewGroup because
     * the comparison is strict.
     */
    private void changeChild(LinearLayout layout, int childHeight) {
        if (layout == null) return;

        View changeView = null;

        int changeViewHeight = 0;

        for (int x = 0; x < layout.getChildCount(); x++) {

            View child = layout.getChildAt(x);
            if (child instanceof ViewGroup) {
                if (child.getHeight() > changeViewHeight) {
                    changeViewHeight = child.getHeight();
                    if (changeView != null) {
                        childHeight -= changeView.getMeasuredHeight();
                    }
                    changeView = child;
                } else {
                    childHeight -= child.getMeasuredHeight();
                }
            } else {
                childHeight -= child.getMeasuredHeight();
            }
        }

        if (changeView != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) changeView.getLayoutParams();
            if (params != null) params.height = childHeight;
        }

    }

    /**
     * Example: frame 1000 and child 900 give a cap of 800, so the child gets height 799 and upEnd
     * is 200; a 500px child gets upEnd 500.
     */
    private void checkHeight() {
        int maxHeight = (int) (mFrameHeight * 0.8);
        if (mMainViewHeight > maxHeight) {

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mChild.getLayoutParams();
            if (params == null) {
                params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, maxHeight);
                params.topMargin = mFrameHeight;
            }

            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            params.height = maxHeight - 1;

            // Shrinks the tallest inner panel so the children together fit the clamped height.
            changeChild((LinearLayout) mChild, params.height);

            mChild.setLayoutParams(params);
            upEnd = mFrameHeight - maxHeight;
        } else {
            upEnd = mFrameHeight - mMainViewHeight;
        }
    }

    private void down() {
        // Slides from the current Y, so dismissing partway through a show continues from where the
        // child is.
        ObjectAnimator downAni = ObjectAnimator.ofFloat(mChild, "Y", new float[]{
                mChild.getY(), mFrameHeight
        });
        downAni.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // up clears mDownAnimator before cancelling it, and a cancelled Animator still
                // calls onAnimationEnd. This check stops that stale callback from hiding the view
                // or firing onDismiss.
                if (animation != mDownAnimator) {
                    return;
                }
                mDownAnimator = null;
                PopUpView.this.setVisibility(View.GONE);
                if (mListener != null) {
                    mListener.onDismiss();
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        mDownAnimator = downAni;
        downAni.setDuration(ANIMOTORTIME);
        downAni.start();
    }

    private FrameLayout.LayoutParams getChildParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Starts the child below the visible area, so the first slide-up comes in from off screen.
        params.topMargin = BoundItemClickListener.getScreenHeight();
        return params;
    }

    private FrameLayout.LayoutParams getParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BoundItemClickListener.getScreenHeight() * 2);
    }

    private void registerViewChange() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Removed first, so the listener runs once per registration and later layouts,
                // including checkHeight's own, do not run it again.
                PopUpView.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Requires the view's context to be an Activity.
                Activity activity = (Activity) getContext();
                mFrameHeight = activity.findViewById(android.R.id.content).getHeight();
                mMainViewHeight = mChild.getHeight();
                GlobalFlags.isDebuggable();
                checkHeight();
                // Only a deferred show continues here, and the flag is cleared after show returns.
                if (mHasUp) {
                    show();
                    mHasUp = false;
                }

            }
        });
    }

    public void addContentView(View view) {
        GlobalFlags.isDebuggable();
        mChild = view;
        addView(mChild, getChildParams());
    }

    public void addToActivity(Activity activity) {
        activity.addContentView(this, getParams());
        setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
        // Clicks on the overlay itself dismiss the popup, but only while mOutsideTouchable is
        // true.
        setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOutsideTouchable) {
                    unShow();
                }
            }
        });
    }

    @TargetApi(11)
    private void showBackgroundColorStr(boolean show) {

        // Made visible before either fade, so the fade-out is also seen before down hides the
        // view.
        this.setVisibility(View.VISIBLE);

        ObjectAnimator backgroundAni;

        if (show) {
            // ObjectAnimator turns "BackgroundColorStr" into a call to setBackgroundColorStr, so
            // each frame the evaluator's string is parsed and set as the background.
            backgroundAni = ObjectAnimator.ofObject(PopUpView.this, "BackgroundColorStr", new ColorEvaluator(), "#00000000", "#7F000000");
        } else {
            backgroundAni = ObjectAnimator.ofObject(PopUpView.this, "BackgroundColorStr", new ColorEvaluator(), "#7F000000", "#00000000");
        }

        backgroundAni.setInterpolator(new AccelerateInterpolator());
        backgroundAni.setDuration(ANIMOTORTIME);
        backgroundAni.start();
    }

    private void up() {
        // Cancels a dismiss in progress, clearing the field first so its end callback does
        // nothing.
        if (mDownAnimator != null) {
            Animator downAnimator = mDownAnimator;
            mDownAnimator = null;
            downAnimator.cancel();
        }
        ObjectAnimator upAni = ObjectAnimator.ofFloat(mChild, "Y", new float[]{
                mChild.getY(), upEnd
        });
        upAni.addListener(new UpAnimatorListener());
        upAni.setDuration(ANIMOTORTIME);
        upAni.start();
    }

    public boolean isOutsideTouchable() {
        return mOutsideTouchable;
    }

    public void removeContentView() {
        GlobalFlags.isDebuggable();
        // Zeroing makes the next show wait for a fresh layout pass and measure whatever view is
        // added next.
        mMainViewHeight = 0;
        removeView(mChild);
    }

    public void setBackgroundColorStr(String backgroundStr) {
        // Null or empty strings leave the background unchanged.
        if (TextUtils.isEmpty(backgroundStr)) return;
        super.setBackgroundColor(Color.parseColor(backgroundStr));
    }

    public void setOnDismissListener(PopUpView.OnDismissListener listener) {
        mListener = listener;
    }

    public void setOutsideTouchable(boolean outside) {
        mOutsideTouchable = outside;
    }

    public void show() {
        GlobalFlags.isDebuggable();
        setVisibility(View.VISIBLE);
        // A positive height means upEnd is already known; otherwise show waits for layout and
        // resumes through mHasUp.
        if (mMainViewHeight > 0) {
            GlobalFlags.isDebuggable();
            up();
            showBackgroundColorStr(true);
        } else {
            registerViewChange();
            requestLayout();
            mHasUp = true;
        }

    }

    public void unShow() {
        GlobalFlags.isDebuggable();
        // Posting runs the slide-down and fade in a later turn of that handler's queue rather than
        // inside the caller.
        Handler_.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                GlobalFlags.isDebuggable();
                down();
                showBackgroundColorStr(false);
            }
        });
    }

    @TargetApi(11)
    public static final class ColorEvaluator implements TypeEvaluator {
        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            GlobalFlags.isDebuggable();

            String startColor = (String) startValue;
            String endColor = (String) endValue;
            int startR = Integer.parseInt(startColor.substring(1, 3), 16);
            int startG = Integer.parseInt(startColor.substring(3, 5), 16);
            int startB = Integer.parseInt(startColor.substring(5, 7), 16);
            int startA = Integer.parseInt(startColor.substring(7, 9), 16);
            int endR = Integer.parseInt(endColor.substring(1, 3), 16);
            // only the first byte is interpolated, the rest is taken from the start color
            int currentR = startR > endR ? (int) (startR - (fraction * (Math.abs(startR - endR)))) : (int) (startR + (fraction * (Math.abs(startR - endR))));

            String currentColor = "#" + toHexByte(currentR) + toHexByte(startG) + toHexByte(startB) + toHexByte(startA);
            GlobalFlags.isDebuggable();
            return currentColor;
        }

        public final String toHexByte(int value) {
            String str = Integer.toHexString(value);
            // Pads to two digits. Interpolated values stay between the two input bytes, so the
            // result never grows past two.
            if (str.length() == 1) str = "0" + str;
            return str;
        }
    }

    /**
     * Called after a slide-down finishes without being cancelled by a later show.
     */
    public interface OnDismissListener {
        public void onDismiss();
    }
}
