/*
 * Bottom-sheet style overlay. addToActivity places this frame over an Activity's content, and
 * addContentView parks one child below the visible screen. show slides that child up while a
 * translucent black backdrop fades in, and unShow reverses both; when the slide-down completes,
 * the frame is hidden and the OnDismissListener is called. The first show waits for a global
 * layout pass to learn the content area height and the child's height, then checkHeight caps the
 * child at 80% of that area and computes upEnd, the Y where the child stops. show also stores a
 * serializable callback in the Activity's intent, so code that reads that extra can close a
 * visible popup. The child must be a ResultPicSearchPopBoard, because show and unShow cast to it
 * to open or close the keyboard.
 */
package com.alibaba.wireless.divine_imagesearch.result.view.search;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;

import java.io.Serializable;
import java.lang.ref.WeakReference;

public class PopUpView extends FrameLayout implements Serializable {
    /**
     * When InstrumentAPI.support reports a handler for a method's key, that method hands its
     * receiver and arguments to surgeon$dispatch and uses that result instead of running its own
     * body. Keys are per class, so key "1" here and key "1" in each nested or anonymous class are
     * separate entries.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Duration in milliseconds shared by the slide-up, the slide-down and the backdrop fade, so
     * all three finish together.
     */
    public static final int ANIMATION_TIME = 300;

    /**
     * Serializable handle that show puts into the Activity intent under TAG; calling callback
     * closes the popup if it is still on screen.
     */
    public static class PopupViewAddToActivityCallback implements Serializable {
        private static transient ISurgeon $surgeonFlag;

        /**
         * Weak, so the intent extra does not keep the view alive. Transient, so it is not written
         * on serialization and is null in any deserialized copy, which is why callback checks it
         * for null.
         */
        private final transient WeakReference<PopUpView> parentRef;

        public PopupViewAddToActivityCallback(PopUpView parent) {
            super();
            this.parentRef = new WeakReference<PopUpView>(parent);
        }

        /**
         * Returns true only when the popup was visible and hiding has started. Returns false if
         * the view has been collected, is not visible, or if the Activity cast or intent access
         * throws.
         */
        public boolean callback() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
            }
            if (parentRef == null) {
                return false;
            }

            PopUpView parent = parentRef.get();
            if (parent == null) {
                return false;
            }

            try {
                if (parent.getVisibility() == View.VISIBLE) {
                    ((Activity) parent.getContext()).getIntent().removeExtra(PopUpView.TAG);
                    parent.unShow();
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    public static final String TAG = "PopUpView";
    private View mChild;
    private OnDismissListener mListener;
    /**
     * Set by show when it has to wait for layout; the layout listener reads it to call show again
     * once the heights are known.
     */
    private boolean mHasUp = false;
    /**
     * Height of the Activity's android.R.id.content view, read on the first layout; it is also the
     * Y the child slides back down to.
     */
    private int mFrameHeight;
    /**
     * Child height taken from the first layout. A value of 0 means not yet measured and sends show
     * down the wait-for-layout path; removeContentView resets it to 0.
     */
    private int mMainViewHeight;
    /**
     * Target Y of the slide-up, computed by checkHeight as frame height minus the height the child
     * is shown at.
     */
    private float upEnd;
    private boolean mOutsideTouchable = true;
    /**
     * The slide-down animator that is running, or null. up clears this field before cancelling, so
     * the cancelled animation's end callback sees a mismatch and does not hide the view.
     */
    private Animator mDownAnimator;
    private final PopupViewAddToActivityCallback mCallback = new PopupViewAddToActivityCallback(this);

    public PopUpView(Context context) {
        super(context);
    }

    public PopUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addToActivity(final Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, activity});
            return;
        }
        // The frame is twice the screen height, which leaves room below the visible area where
        // addContentView parks the child.
        activity.addContentView(this,
                getParams());
        setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
        setOnClickListener(new OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }
                // The tap lands on the frame itself; after setOutsideTouchable(false) it is
                // ignored and the popup stays open.
                if (isOutsideTouchable()) {
                    unShow();
                }
            }
        });
    }

    /**
     * 设置点击外部是否关闭
     *
     * @param b true 是， false 否
     */
    public void setOutsideTouchable(boolean b) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, b});
            return;
        }
        this.mOutsideTouchable = b;
    }

    /**
     * 判断是否支持外部点击
     *
     * @return true 是， false 否
     */
    public boolean isOutsideTouchable() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return mOutsideTouchable;
    }

    /**
     * Records the child that show, unShow and checkHeight work on, and adds it with its top edge
     * one screen height down so it starts out of sight.
     */
    public void addContentView(View child) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, child});
            return;
        }
        if (Global.isDebug()) {
            Log.i(TAG, "addContentView");
        }
        this.mChild = child;
        addView(child, getChildParams());
    }

    public void setOnDismissListener(OnDismissListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, listener});
            return;
        }
        this.mListener = listener;
    }

    /**
     * Detaches the tracked child and zeroes the measured height, so the next show measures again
     * through a layout pass.
     */
    public void removeContentView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        if (Global.isDebug()) {
            Log.i(TAG, "addContentView");
        }
        this.mMainViewHeight = 0;
        removeView(this.mChild);
    }

    /**
     * Runs once heights are known. Example: a 2000 px content area gives a cap of 1600. An 1800 px
     * child is cut to 1599 px, its tallest inner ViewGroup is stretched to fit, and upEnd becomes
     * 400. A 1000 px child keeps its size and upEnd becomes 1000, putting its bottom edge at the
     * bottom of the content area.
     */
    private void checkHeight() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        int barMaxHeight = (int) (mFrameHeight * 0.8);
        if (mMainViewHeight > barMaxHeight) {
            // The cast holds because addContentView attached the child with FrameLayout params;
            // the null branch only applies if the child has lost its params.
            FrameLayout.LayoutParams params = (LayoutParams) mChild.getLayoutParams();
            if (params == null) {
                params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        barMaxHeight);
                params.topMargin = mFrameHeight;
            }
            params.width = LayoutParams.MATCH_PARENT;
            params.height = barMaxHeight - 1;
            // Inner heights are set before setLayoutParams, so the layout that call requests picks
            // up both changes.
            changeChild((ViewGroup) mChild, params.height);
            mChild.setLayoutParams(params);
            upEnd = mFrameHeight - barMaxHeight;
        } else {
            upEnd = mFrameHeight - mMainViewHeight;
        }
    }

    /**
     * 让最高的子 ViewGroup 占用其余子 View 之外的剩余高度
     */
    private void changeChild(ViewGroup group, int allHeight) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, group, Integer.valueOf(allHeight)});
            return;
        }
        // Tallest is judged by getHeight from the last layout, but the other children are summed
        // by measured height. Example with allHeight 1599: a 100 px text view, then a 300 px
        // ViewGroup, then an 800 px ViewGroup. The 300 px group moves into the sum when the 800 px
        // one overtakes it, otherHeight ends at 400, and the 800 px group gets 1199. A ViewGroup
        // that only ties the tallest goes into the sum. With no ViewGroup child, nothing changes.
        if (group == null) {
            return;
        }
        int otherHeight = 0;
        int listViewHeight = 0;
        View listView = null;
        for (int i = 0; i < group.getChildCount(); ++i) {
            View view = group.getChildAt(i);
            if (view instanceof ViewGroup) {
                if (view.getHeight() > listViewHeight) {
                    listViewHeight = view.getHeight();
                    if (listView != null) {
                        otherHeight += listView.getMeasuredHeight();
                    }
                    listView = view;
                } else {
                    otherHeight += view.getMeasuredHeight();
                }

            } else {
                otherHeight += view.getMeasuredHeight();
            }
        }
        if (listView != null) {
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            if (params != null) {
                // Only the params object is changed here; the new height applies on the group's
                // next layout.
                params.height = allHeight - otherHeight;
            }
        }

    }

    private FrameLayout.LayoutParams getChildParams() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (FrameLayout.LayoutParams) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A top margin of one screen height keeps the child below the visible area until up moves
        // it.
        params.topMargin = DisplayUtil.getScreenHeight();
        return params;
    }

    private FrameLayout.LayoutParams getParams() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (FrameLayout.LayoutParams) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtil.getScreenHeight() * 2);
    }

    /**
     * Requires the context to be an Activity and mChild to be a ResultPicSearchPopBoard. Once the
     * child height is known, it focuses the search input, slides the child up and fades the
     * backdrop in; otherwise it defers all of that until the layout listener calls show again.
     */
    public void show() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        if (Global.isDebug()) {
            Log.i(TAG, "show");
        }
        ((Activity) getContext()).getIntent().putExtra(TAG, mCallback);
        // The extra is put on every show; the callback removes it when it closes the popup.
        setVisibility(View.VISIBLE);
        if (mMainViewHeight > 0) {
            if (Global.isDebug()) {
                Log.i(TAG, "show run");
            }
            ((ResultPicSearchPopBoard) mChild).setAutoFocus();
            up();
            showBackgroundColorStr(true);
        } else {
            registerViewChange();
            requestLayout();
            // Set after registering, so the listener, which runs on a later layout pass, knows to
            // call show back.
            mHasUp = true;
        }
    }

    /**
     * One-shot listener. It removes itself first so later layouts do not re-measure, then records
     * both heights and runs checkHeight. If show is waiting, it calls show again and clears the
     * flag after that call returns.
     */
    private void registerViewChange() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onGlobalLayout() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mFrameHeight = ((Activity) getContext()).findViewById(android.R.id.content).getHeight();
                mMainViewHeight = mChild.getHeight();
                if (Global.isDebug()) {
                    Log.i(TAG, "addContentView  onGlobalLayout " + mMainViewHeight);
                }
                checkHeight();
                if (mHasUp) {
                    show();
                    mHasUp = false;
                }
            }
        });
    }

    /**
     * The animation starts from the child's current Y, so reopening during a slide-down continues
     * from where the child is instead of jumping.
     */
    private void up() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this});
            return;
        }
        // The field must be cleared before cancel. Cancelling fires the down animator's end
        // callback, which returns early because the animator no longer matches mDownAnimator, so
        // the view is not hidden and onDismiss is not sent.
        if (mDownAnimator != null) {
            Animator downAnimator = mDownAnimator;
            mDownAnimator = null;
            downAnimator.cancel();
        }
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(mChild,
                "Y", mChild.getY(), this.upEnd);
        // Each listener method only forwards to the dispatcher; with no handler, it does nothing.
        animatorY.addListener(new Animator.AnimatorListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onAnimationStart(Animator animator) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, animator});
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this, animator});
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "3")) {
                    surgeon.surgeon$dispatch("3", new Object[]{this, animator});
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "4")) {
                    surgeon.surgeon$dispatch("4", new Object[]{this, animator});
                }
            }
        });
        animatorY.setDuration(ANIMATION_TIME);
        animatorY.start();
    }

    public void unShow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this});
            return;
        }
        if (Global.isDebug()) {
            Log.i(TAG, "unShow");
        }
        // The work is posted to the Handler_ instance rather than done inline, so the keyboard
        // close, slide-down and fade run later from that handler's queue.
        Handler_.getInstance().post(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                if (Global.isDebug()) {
                    Log.i(TAG, "unShow run");
                }
                ((ResultPicSearchPopBoard) mChild).cancelFocus();
                down();
                showBackgroundColorStr(false);
            }
        });

    }

    /**
     * Slides the child from its current Y to the frame height, just below the content area, and
     * keeps the animator in mDownAnimator so its end callback can tell whether it was superseded.
     */
    private void down() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this});
            return;
        }
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(mChild,
                "Y", mChild.getY(), mFrameHeight);
        mDownAnimator = animatorY;
        animatorY.addListener(new Animator.AnimatorListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onAnimationStart(Animator animator) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, animator});
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this, animator});
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "3")) {
                    surgeon.surgeon$dispatch("3", new Object[]{this, animator});
                    return;
                }
                // An up call in between has cleared mDownAnimator, so this finished animation must
                // not hide the popup.
                if (animator != mDownAnimator) {
                    return;
                }
                mDownAnimator = null;
                setVisibility(View.GONE);
                if (mListener != null) {
                    mListener.onDismiss();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "4")) {
                    surgeon.surgeon$dispatch("4", new Object[]{this, animator});
                }
            }
        });
        animatorY.setDuration(ANIMATION_TIME);
        animatorY.start();
    }

    /**
     * Interpolates #AARRGGBB strings for the BackgroundColorStr property. Only the first hex pair
     * moves from start to end; the other three pairs are copied from the start value, so both
     * values need the same colour and the full nine-character form.
     */
    public static class AlphaColorEvaluator implements TypeEvaluator {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public Object evaluate(float fraction, Object startColor, Object endColor) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return surgeon.surgeon$dispatch("1", new Object[]{this, fraction, startColor, endColor});
            }
            if (Global.isDebug()) {
                Log.i("AlphaColorEvaluator", "fraction = " + fraction);
            }
            String startCode = (String) startColor;
            String endCode = (String) endColor;
            int startAlpha = Integer.parseInt(startCode.substring(1, 3), 16);
            int startRed = Integer.parseInt(startCode.substring(3, 5), 16);
            int startGreen = Integer.parseInt(startCode.substring(5, 7), 16);
            int startBlue = Integer.parseInt(startCode.substring(7, 9), 16);
            int endAlpha = Integer.parseInt(endCode.substring(1, 3), 16);
            // Despite its name, this holds the alpha distance. Example: start #00000000, end
            // #7F000000, fraction 0.5 gives 0 + 0.5 × 127 = 63.5, truncated to 63, so the result
            // is #3f000000. The reverse direction gives 127 − 63.5, which also truncates to 63.
            int endRed = Math.abs(startAlpha - endAlpha);
            String newAlpha = "#"
                    + getHexString((int) ((startAlpha > endAlpha ? startAlpha - fraction * endRed
                    : startAlpha + fraction * endRed)))
                    + getHexString(startRed) + getHexString(startGreen)
                    + getHexString(startBlue);
            if (Global.isDebug()) {
                Log.i("AlphaColorEvaluator", "color = " + newAlpha);
            }
            return newAlpha;
        }

        /**
         * Pads to two digits, for example 10 becomes 0a, so each channel keeps its fixed position
         * in the string.
         */
        private String getHexString(int alpha) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (String) surgeon.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(alpha)});
            }
            String hexString = Integer.toHexString(alpha);
            if (hexString.length() == 1) {
                hexString = "0" + hexString;
            }
            return hexString;
        }
    }

    /**
     * Animates the property named BackgroundColorStr, which ObjectAnimator resolves to
     * setBackgroundColorStr, between fully transparent black and alpha 0x7F black. Visibility is
     * forced on first so the fade-out is drawn; the frame is hidden only when the slide-down ends.
     */
    private void showBackgroundColorStr(boolean show) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, show});
            return;
        }
        setVisibility(View.VISIBLE);
        ObjectAnimator bgColorAnimator = null;
        if (show) {
            bgColorAnimator = ObjectAnimator.ofObject(this,
                    "BackgroundColorStr", new AlphaColorEvaluator(), "#00000000", "#7F000000");
        } else {
            bgColorAnimator = ObjectAnimator.ofObject(this,
                    "BackgroundColorStr", new AlphaColorEvaluator(), "#7F000000", "#00000000");
        }

        bgColorAnimator.setInterpolator(new AccelerateInterpolator());
        bgColorAnimator.setDuration(ANIMATION_TIME);
        bgColorAnimator.start();
    }

    /**
     * Setter driven by the fade animator. Null or empty strings are ignored; any other text must
     * be a colour that Color.parseColor accepts.
     */
    public void setBackgroundColorStr(String colorStr) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this, colorStr});
            return;
        }
        if (TextUtils.isEmpty(colorStr)) {
            return;
        }
        super.setBackgroundColor(Color.parseColor(colorStr));
    }

}
