/*
 * Slide-up overlay that hosts a single child view over an Activity. The frame is added with
 * addToActivity and the child with addContentView; show and unShow then animate the child's Y and
 * a translucent backdrop together over ANIMATION_TIME. Heights are learned lazily: the first show
 * registers a one-shot layout listener that reads the content area and child heights, lets
 * checkHeight limit the child to 80% of the area and set upEnd, and then re-enters show. The
 * dismiss listener fires only when a slide-down finishes without being overtaken by a new show. A
 * serializable handle stored in the intent lets other code close a visible popup.
 */
package com.alibaba.wireless.divine_imagesearch.result.view.search;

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
import com.alibaba.wireless.util.DensityUtil;
import com.alibaba.wireless.util.Handler_;

import debug.DebugFlags;

import java.lang.ref.WeakReference;

public class PopUpView extends FrameLayout implements java.io.Serializable {
    public static final String TAG = "PopUpView";
    public static final int ANIMATION_TIME = 300;

    public interface OnDismissListener {
        void onDismiss();
    }

    private OnDismissListener mListener;
    private Animator mDownAnimator;
    /**
     * Stays 0 until the first layout after show; removeContentView resets it so the next show
     * measures again.
     */
    private int mMainViewHeight;
    /**
     * Content area height; also the Y that down slides the child to.
     */
    private int mFrameHeight;
    private boolean mHasUp = false;
    private View mChild;
    /**
     * Y where the slide-up stops, set by checkHeight.
     */
    private float upEnd;
    private boolean mOutsideTouchable = true;

    /**
     * Handle put into the Activity intent on each show; it holds this view weakly.
     */
    private final PopupViewAddToActivityCallback mCallback = new PopupViewAddToActivityCallback(this);

    public PopUpView(Context context) {
        super(context);
    }

    public PopUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOutsideTouchable(boolean outsideTouchable) {
        this.mOutsideTouchable = outsideTouchable;
    }

    public boolean isOutsideTouchable() {
        return mOutsideTouchable;
    }

    public void addContentView(View view) {
        DebugFlags.isDebug();
        mChild = view;
        // getChildParams puts the child's top edge one screen height down, out of sight until up
        // moves it.
        super.addView(view, getChildParams());
    }

    public void removeContentView() {
        DebugFlags.isDebug();
        mMainViewHeight = 0;
        super.removeView(mChild);
    }

    public void addToActivity(Activity activity) {
        activity.addContentView(this, getParams());
        this.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PopUpView.this.isOutsideTouchable()) {
                    unShow();
                }
            }
        });
    }

    public void setOnDismissListener(OnDismissListener listener) {
        mListener = listener;
    }

    private FrameLayout.LayoutParams getChildParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = DensityUtil.getScreenHeight();
        return params;
    }

    private FrameLayout.LayoutParams getParams() {
        // Twice the screen height, so the child parked one screen height down still lies inside
        // the frame.
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtil.getScreenHeight() * 2);
    }

    /**
     * Example: a 1500 px content area gives a cap of 1200. A 1300 px child is cut to 1199 px and
     * upEnd is 300; a 900 px child stays as it is and upEnd is 600.
     */
    private void checkHeight() {
        int maxHeight = (int) (0.8 * mFrameHeight);
        if (mMainViewHeight > maxHeight) {
            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) mChild.getLayoutParams();
            if (p == null) {
                p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, maxHeight);
                p.topMargin = mFrameHeight;
            }
            p.width = FrameLayout.LayoutParams.MATCH_PARENT;
            p.height = maxHeight - 1;
            changeChild((ViewGroup) mChild, p.height);
            mChild.setLayoutParams(p);
            upEnd = mFrameHeight - maxHeight;
        } else {
            upEnd = mFrameHeight - mMainViewHeight;
        }
    }

    // Gives the tallest child ViewGroup whatever height is left after the other children.
    private void changeChild(ViewGroup parent, int max) {
        // Example with max 1199: children of 50 px (plain view), 200 px (ViewGroup) and 700 px
        // (ViewGroup) leave used at 250, and the 700 px group is given 949.
        if (parent == null) {
            return;
        }
        View mv = null;
        int maxh = 0;
        int used = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View cur = parent.getChildAt(i);
            if (cur instanceof ViewGroup) {
                int h = cur.getHeight();
                if (h > maxh) {
                    maxh = h;
                    if (mv != null) {
                        used += mv.getMeasuredHeight();
                    }
                    mv = cur;
                } else {
                    used += cur.getMeasuredHeight();
                }
            } else {
                used += cur.getMeasuredHeight();
            }
        }

        // Only the params object changes here; the setLayoutParams call that follows in
        // checkHeight requests the layout that applies it.
        if (mv != null) {
            ViewGroup.LayoutParams p = mv.getLayoutParams();
            if (p != null) {
                p.height = max - used;
            }
        }
    }

    /**
     * Expects getContext() to be an Activity and mChild to be a ResultPicSearchPopBoard; both are
     * cast without checks.
     */
    public void show() {
        DebugFlags.isDebug();
        ((Activity) getContext()).getIntent().putExtra(TAG, mCallback);
        this.setVisibility(View.VISIBLE);
        if (mMainViewHeight > 0) {//高度已算过
            DebugFlags.isDebug();
            ((ResultPicSearchPopBoard) mChild).setAutoFocus();
            up();
            showBackgroundColorStr(true);
        } else {
            registerViewChange();
            requestLayout();
            // Set after the listener is registered; the listener consumes it on the next layout.
            mHasUp = true;
        }
    }

    private void registerViewChange() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first keeps later layouts from re-running this code and
                // from calling show again.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Activity activity = (Activity) getContext();
                mFrameHeight = activity.findViewById(android.R.id.content).getHeight();
                mMainViewHeight = mChild.getHeight();
                if (DebugFlags.isDebug()) {
                    int statusbarHeight = mMainViewHeight;
                }
                checkHeight();
                if (mHasUp) {
                    // The nested show now takes the animate branch because mMainViewHeight is set,
                    // unless the child still measured 0.
                    show();
                    mHasUp = false;
                }
            }
        });
    }

    private void up() {
        // The reference is dropped before cancel, because cancel runs the down listener's end
        // callback, and that callback must see a mismatch and skip hiding.
        if (mDownAnimator != null) {
            Animator downAnimator = mDownAnimator;
            mDownAnimator = null;
            downAnimator.cancel();
        }
        // Starts at the current Y, so a reopen mid-slide continues from the child's present
        // position.
        ObjectAnimator anim = ObjectAnimator.ofFloat(mChild, "Y", mChild.getY(), upEnd);
        anim.addListener(new UpAnimatorListener());
        anim.setDuration(ANIMATION_TIME);
        anim.start();
    }

    private void down() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(mChild, "Y", mChild.getY(), mFrameHeight);
        mDownAnimator = anim;
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
            
            @Override
            public void onAnimationEnd(Animator animation) {
                // Skips a slide-down that up has cancelled.
                if (animation != mDownAnimator) {
                    return;
                }
                mDownAnimator = null;
                setVisibility(View.GONE);
                if (mListener != null) {
                    mListener.onDismiss();
                }
            }
            
            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        anim.setDuration(ANIMATION_TIME);
        anim.start();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showBackgroundColorStr(boolean show) {
        // Visibility is set before the fade so a fade-out is drawn. The property name
        // BackgroundColorStr maps to setBackgroundColorStr, moving between transparent and alpha
        // 0x7F black.
        this.setVisibility(View.VISIBLE);
        ObjectAnimator colorAnim;
        if (show) {
            colorAnim = ObjectAnimator.ofObject(this, "BackgroundColorStr",
                                                new ColorEvaluator(), "#00000000", "#7F000000");
        } else {
            colorAnim = ObjectAnimator.ofObject(this, "BackgroundColorStr",
                                                new ColorEvaluator(), "#7F000000", "#00000000");
        }
        colorAnim.setInterpolator(new AccelerateInterpolator());
        colorAnim.setDuration(ANIMATION_TIME);
        colorAnim.start();
    }

    public void setBackgroundColorStr(String colorStr) {
        if (TextUtils.isEmpty(colorStr)) {
            return;
        }
        super.setBackgroundColor(Color.parseColor(colorStr));
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static final class ColorEvaluator implements TypeEvaluator {

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            DebugFlags.isDebug();
            String startValStr = (String) startValue;
            String endValStr = (String) endValue;

            int r1 = Integer.parseInt(startValStr.substring(1, 3), 16);
            int g1 = Integer.parseInt(startValStr.substring(3, 5), 16);
            int b1 = Integer.parseInt(startValStr.substring(5, 7), 16);
            int a1 = Integer.parseInt(startValStr.substring(7, 9), 16);

            int r2 = Integer.parseInt(endValStr.substring(1, 3), 16);

            int re=r1>r2?(int) (r1 - fraction * (Math.abs(r1 - r2))):(int)(fraction*(Math.abs(r1 - r2))+r1);
            int ge=(int) (g1 );
            int be=(int) (b1 );
            int ae=(int) (a1 );
            String r = toHexByte(re);
            String g = toHexByte(ge);
            String b = toHexByte(be);
            String a = toHexByte(ae);
            DebugFlags.isDebug();
            return "#" + r + g + b + a;
        }

        /**
         * Left-pads single-digit hex, for example 7 becomes 07, keeping the string nine characters
         * long so Color.parseColor reads the pairs in place.
         */
        public String toHexByte(int colorVal) {
            String des = Integer.toHexString(colorVal);
            if (des.length() == 1) {
                des = "0" + des;
            }
            return des;
        }
    }

    public void unShow() {
        DebugFlags.isDebug();
        // The close work is posted through Handler_.getHandler(), so it runs later from that
        // handler's queue, not inside the caller.
        Handler_.getHandler().post(new Runnable() {
            public void run() {
                DebugFlags.isDebug();
                ((ResultPicSearchPopBoard) mChild).cancelFocus();
                down();
                showBackgroundColorStr(false);
            }
        });
    }

    /**
     * Stored under TAG in the Activity intent; callback starts closing and returns true only if
     * the popup is still visible.
     */
    public static class PopupViewAddToActivityCallback implements java.io.Serializable {
        /**
         * Transient, so a deserialized copy has null here; weak, so the extra does not keep the
         * view reachable.
         */
        private final transient WeakReference<PopUpView> parentRef;

        public PopupViewAddToActivityCallback(PopUpView parent) {
            super();
            parentRef = new WeakReference<PopUpView>(parent);
        }

        public boolean callback() {
            if (parentRef == null) {
                return false;
            }

            final PopUpView parent = parentRef.get();
            if (parent == null) {
                return false;
            }

            try {
                if (parent.getVisibility() == View.VISIBLE) {
                    ((Activity) parent.getContext()).getIntent().removeExtra(TAG);
                    parent.unShow();
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }
}
