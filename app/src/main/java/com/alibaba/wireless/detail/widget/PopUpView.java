/*
 * A full-width panel that slides one content view up from below the screen over a darkening
 * backdrop, and slides it back down to dismiss. addToActivity removes any earlier instance tagged
 * with this class and adds this one to the activity content. addContentView parks the child one
 * screen height down, out of sight. show needs the child's height: on the first call it waits for
 * one global layout pass, caps the panel at 80% of the content frame, then calls show again. Slide
 * and fade share one duration, and a finished slide-down hides the view and calls the dismiss
 * listener.
 */
package com.alibaba.wireless.detail.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.DensityUtil2;
import logging.GlobalFlags;

/**
 * @description : 可定高度的弹出View
 */
public class PopUpView extends FrameLayout {
    /**
     * Duration in milliseconds of the slide-up, the slide-down and both backdrop fades.
     */
    public static final int ANIMOTORTIME = 300;
    /**
     * Resting Y of the child when shown: content-frame height minus the child's height, or minus
     * the 80% cap when the child is taller; set by checkHeight.
     */
    private float upEnd;
    private View mChild;
    /**
     * Child height from the last layout pass; zero means not yet measured, so show defers until
     * layout.
     */
    private int mMainViewHeight;
    /**
     * Set when show had to defer; the layout listener calls show once more and then clears it.
     */
    private boolean mHasUp = false;
    /**
     * When true, taps on this view outside the child dismiss the panel.
     */
    private boolean mOutsideTouchable = true;

    /**
     * Height of the activity content frame, read during layout; the child slides down to this Y to
     * leave the screen.
     */
    private int mFrameHeight;

    private OnDismissListener mListener;
    /**
     * The running slide-down, kept so its end handler can tell whether up has since replaced it.
     */
    private Animator mDownAnimator;

    public PopUpView(Context context) {
        super(context);
    }

    public PopUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void removeContentView() {
        // Reset so the next show measures the new child instead of reusing the old height.
        mMainViewHeight = 0;
        removeView(mChild);
    }

    public void addContentView(View child) {
        if (GlobalFlags.isDebuggable()) {
        }
        mChild = child;
        addView(child, getChildParams());
    }

    public void addToActivity(Activity activity) {
        // An earlier panel carries this class as its tag, set in show, so removing it leaves one
        // panel in the window.
        View old = activity.getWindow().getDecorView().findViewWithTag(PopUpView.class);
        if (old != null) {
            ViewGroup parent = (ViewGroup) old.getParent();
            parent.removeView(old);
        }
        // Two screen heights tall, so the child parked one screen height down still lies inside
        // this view.
        activity.addContentView(this, getParams());
        setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
        // Clicks that reach this view and are not consumed by the child count as outside taps.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (mOutsideTouchable) {
                    unShow();
                }
            }
        });
    }

    private FrameLayout.LayoutParams getChildParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // A top margin of one screen height keeps the child off screen until up animates its Y.
        params.topMargin = DensityUtil2.getScreenHeight();
        return params;
    }

    private FrameLayout.LayoutParams getParams() {
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtil2.getScreenHeight() * 2);
    }

    private void checkHeight() {
        // Example: a frame of 2000 gives a cap of 1600; a child of 1800 is cut to 1599 and rests
        // at Y 400, while a child of 1000 rests at Y 1000.
        int maxHeight = (int) (0.8 * mFrameHeight);
        if (mMainViewHeight > maxHeight) {
            // Above the cap the child must be a ViewGroup, because it is passed cast to
            // changeChild.
            LayoutParams params = (LayoutParams) mChild.getLayoutParams();
            if (params == null) {
                params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, maxHeight);
                params.topMargin = mFrameHeight;
            }
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = maxHeight - 1;
            changeChild((ViewGroup) mChild, params.height);
            mChild.setLayoutParams(params);
            upEnd = mFrameHeight - maxHeight;
        } else {
            upEnd = mFrameHeight - mMainViewHeight;
        }
    }

    // 最高的子 ViewGroup 占据扣除其他子 View 后剩余的高度
    private void changeChild(ViewGroup parentGroup, int maxHeight) {
        if (parentGroup == null) {
            return;
        }
        // One pass over the direct children: whenever a taller ViewGroup appears, the previous
        // tallest is subtracted as fixed; every other child is subtracted too. Example with a cap
        // of 1599 and children text 100, group A 300, group B 1200: 1599-100-300 leaves 1199 for
        // B.
        ViewGroup vg = null;
        int mvh = 0;
        int fixedHeight = maxHeight;
        for (int index = 0; index < parentGroup.getChildCount(); index++) {
            View view = parentGroup.getChildAt(index);
            if (view instanceof ViewGroup) {
                if (view.getHeight() > mvh) {
                    mvh = view.getHeight();
                    if (vg != null) {
                        fixedHeight = fixedHeight - vg.getMeasuredHeight();
                    }
                    vg = (ViewGroup) view;
                } else {
                    fixedHeight = fixedHeight - view.getMeasuredHeight();
                }
            } else {
                fixedHeight = fixedHeight - view.getMeasuredHeight();
            }
        }

        // With no child ViewGroup nothing is resized.
        if (vg != null) {
            ViewGroup.LayoutParams params = vg.getLayoutParams();
            if (params != null) {
                params.height = fixedHeight;
            }
        }
    }

    public void unShow() {
        if (GlobalFlags.isDebuggable()) {
        }
        // Slide-down and fade start later, from a Runnable posted through Handler_, not during
        // this call.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (GlobalFlags.isDebuggable()) {
                }
                down();
                showBackgroundColorStr(false);
            }
        });
    }

    public void show() {
        if (GlobalFlags.isDebuggable()) {
        }
        // This tag is what a later addToActivity looks up to remove this instance.
        setTag(getClass());
        setVisibility(View.VISIBLE);
        // Height known: animate now. Otherwise measure first and let the layout listener call show
        // again.
        if (mMainViewHeight > 0) {
            if (GlobalFlags.isDebuggable()) {
            }
            up();
            showBackgroundColorStr(true);
        } else {
            registerViewChange();
            // Forces the layout pass that the one-shot listener waits for.
            requestLayout();
            mHasUp = true;
        }
    }

    private void down() {
        // Starts from the current Y, so a dismiss during the slide-up continues from where the
        // child is.
        ObjectAnimator an = ObjectAnimator.ofFloat(mChild, "Y", mChild.getY(), mFrameHeight);
        mDownAnimator = an;
        an.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator arg0) {

            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                // up clears this field before cancelling, and a cancelled animator still reports
                // its end, so this check keeps a cancelled slide-down from hiding the view or
                // calling the listener.
                if (arg0 != mDownAnimator) {
                    return;
                }
                mDownAnimator = null;
                PopUpView.this.setVisibility(View.GONE);
                if (mListener != null) {
                    mListener.onDismiss();
                }
            }

            @Override
            public void onAnimationCancel(Animator arg0) {

            }
        });
        an.setDuration(ANIMOTORTIME);
        an.start();
    }

    private void up() {
        // Cancels a slide-down still running, so it cannot hide the view after this show.
        if (mDownAnimator != null) {
            Animator downAnimator = mDownAnimator;
            mDownAnimator = null;
            downAnimator.cancel();
        }
        ObjectAnimator an = ObjectAnimator.ofFloat(mChild, "Y", mChild.getY(), upEnd);
        // The attached listener does nothing, so the slide-up has no end action.
        an.addListener(new PopUpViewAnimatorListener());
        an.setDuration(ANIMOTORTIME);
        an.start();
    }

    private void registerViewChange() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first, so measuring and re-showing happen once per registration.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The context must be an Activity; its content frame height limits the panel.
                View wrapper = ((Activity) getContext()).findViewById(android.R.id.content);
                mFrameHeight = wrapper.getHeight();
                mMainViewHeight = mChild.getHeight();
                if (GlobalFlags.isDebuggable()) {
                }
                checkHeight();
                // Only a show that deferred earlier is replayed here.
                if (mHasUp) {
                    show();
                    mHasUp = false;
                }
            }
        });
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showBackgroundColorStr(boolean up) {
        // Visible in both directions; the view goes GONE only when the slide-down ends.
        setVisibility(View.VISIBLE);
        ObjectAnimator an;
        if (up) {
            // The property name BackgroundColorStr drives setBackgroundColorStr. The backdrop
            // fades from fully transparent black to alpha 0x7F of 0xFF, about half, and back on
            // dismiss.
            an = ObjectAnimator.ofObject(this, "BackgroundColorStr", new ColorEvaluator(), "#00000000", "#7F000000");
        } else {
            an = ObjectAnimator.ofObject(this, "BackgroundColorStr", new ColorEvaluator(), "#7F000000", "#00000000");

        }
        an.setInterpolator(new AccelerateInterpolator());
        an.setDuration(ANIMOTORTIME);
        an.start();
    }

    public void setBackgroundColorStr(String string) {
        // Null or empty strings leave the background unchanged.
        if (TextUtils.isEmpty(string)) {
            return;
        }
        super.setBackgroundColor(Color.parseColor(string));
    }

    public boolean isOutsideTouchable() {
        return mOutsideTouchable;
    }

    public void setOutsideTouchable(boolean mOutsideTouchable) {
        this.mOutsideTouchable = mOutsideTouchable;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.mListener = listener;
    }

    public interface OnDismissListener {
        public void onDismiss();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static final class ColorEvaluator implements TypeEvaluator {

        public final String toHex(int color) {
            String string = Integer.toHexString(color);

            // Pads a one-digit hex value, so 0x5 becomes 05 and each channel keeps two characters.
            if (string.length() == 1) {
                return "0" + string;
            }

            return string;
        }

        // 只对透明度做插值，RGB 取起始值
        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            if (GlobalFlags.isDebuggable()) {
            }
            String start = ((String) startValue);
            String end = ((String) endValue);

            // Both values must be in #AARRGGBB form, nine characters, or substring throws.
            int startA = Integer.parseInt(start.substring(1, 3), 16);
            int startR = Integer.parseInt(start.substring(3, 5), 16);
            int startG = Integer.parseInt(start.substring(5, 7), 16);
            int startB = Integer.parseInt(start.substring(7, 9), 16);

            int endA = Integer.parseInt(end.substring(1, 3), 16);


            // Example: fraction 0.5 from 00 to 7F gives dA 127 and A = (int)(0 + 63.5) = 63, so
            // the result is #3f000000. The reverse fade gives (int)(127 - 63.5) = 63 as well.
            int dA = Math.abs(startA - endA);

            int A;

            if (startA > endA) {
                A = (int) (startA - dA * fraction);
            } else {
                A = (int) (startA + dA * fraction);
            }

            String ARGB = "#" + toHex(A) + toHex(startR) + toHex(startG) + toHex(startB);

            if (GlobalFlags.isDebuggable()) {
            }
            return ARGB;
        }
    }
}
