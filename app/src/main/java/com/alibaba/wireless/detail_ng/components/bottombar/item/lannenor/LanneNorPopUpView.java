/*
 * Shows a full-screen overlay that slides a content view up from the bottom of the activity's
 * content area over a dimming backdrop, and slides it back down on dismiss. A caller constructs it
 * with the activity, attaches it with addToActivity, supplies the sheet with addContentView, then
 * calls show. unShow or a click on the backdrop reverses it. show needs the content height, so on
 * the first call it registers a one-shot global-layout listener that measures the frame and child,
 * computes the end Y in checkHeight, and calls show again. Except for the constructors, each
 * method first checks the surgeon hook and, when that key is supported, dispatches to it instead
 * of running its body.
 */
package com.alibaba.wireless.detail_ng.components.bottombar.item.lannenor;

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
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.DensityUtil2;

public class LanneNorPopUpView extends FrameLayout {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Equals the 300 ms duration literal passed to each animator below.
     */
    public static final int ANIMOTORTIME = 300;
    /**
     * Activity whose content view sets the slide distance and whose focused view loses the soft
     * keyboard on dismiss; only the four-argument constructor sets it.
     */
    private Activity detailActivity;
    private View mChild;
    /**
     * Height of the activity's android.R.id.content view, read after layout; the child slides down
     * to this Y to leave the screen.
     */
    private int mFrameHeight;
    /**
     * Set when show had to wait for layout, so the layout callback knows to call show again.
     */
    private boolean mHasUp = false;
    private OnDismissListener mListener;
    /**
     * Measured height of the content view. Zero means not yet measured, which makes show defer;
     * removeContentView resets it to zero.
     */
    private int mMainViewHeight;
    /**
     * When true, which is the default, a click that reaches the overlay dismisses it.
     */
    private boolean mOutsideTouchable = true;
    /**
     * Non-zero keeps the measured child height in checkHeight; zero replaces it with 0.6 of the
     * status bar height.
     */
    private int tagSize = 0;
    /**
     * Target Y for the slide-up: frame height minus child height, e.g. 1800 - 600 = 1200.
     */
    private float upEnd;

    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * Interpolates between two "#AARRGGBB" strings for ObjectAnimator.ofObject and returns a
     * string in the same form for setBackgroundColorStr. Both inputs must have at least nine
     * characters with hex digits in those positions, or substring or parseInt throws.
     */
    @TargetApi(11)
    public static final class ColorEvaluator implements TypeEvaluator {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public final Object evaluate(float f, Object obj, Object obj2) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return surgeon.surgeon$dispatch("1", new Object[]{this, f, obj, obj2});
            }
            String str = (String) obj;
            String str2 = (String) obj2;
            // Characters 1-2 are alpha, 3-4 red, 5-6 green and 7-8 blue; from the end value only
            // alpha is read.
            int parseInt = Integer.parseInt(str.substring(1, 3), 16);
            int parseInt2 = Integer.parseInt(str.substring(3, 5), 16);
            int parseInt3 = Integer.parseInt(str.substring(5, 7), 16);
            int parseInt4 = Integer.parseInt(str.substring(7, 9), 16);
            int parseInt5 = Integer.parseInt(str2.substring(1, 3), 16);
            // Example: from "#00000000" to "#7F000000" at f = 0.5, abs is 127 and alpha becomes
            // (int)(0 + 63.5) = 63, giving "#3f000000". The descending branch handles the reverse
            // fade.
            int abs = Math.abs(parseInt - parseInt5);
            // Only the alpha channel is interpolated; the color channels keep the start value.
            if (parseInt > parseInt5) {
                parseInt = (int) (((float) parseInt) - (((float) abs) * f));
            } else {
                parseInt = (int) (((float) parseInt) + (((float) abs) * f));
            }
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("#");
            stringBuilder.append(toHexPair(parseInt));
            stringBuilder.append(toHexPair(parseInt2));
            stringBuilder.append(toHexPair(parseInt3));
            stringBuilder.append(toHexPair(parseInt4));
            return stringBuilder.toString();
        }

        public ColorEvaluator() {
        }

        /**
         * Formats a channel as lowercase hex, padding a single digit with a zero, e.g. 5 gives
         * "05" and 127 gives "7f". Values here stay between the two parsed alphas, so they never
         * exceed two digits.
         */
        public final String toHexPair(int i) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (String) surgeon.surgeon$dispatch("2", new Object[]{this, i});
            }
            String hexString = Integer.toHexString(i);
            if (hexString.length() == 1) {
                hexString = "0" + hexString;
            }
            return hexString;
        }
    }

    /**
     * Stores the tag count that checkHeight consults; passing true forces zero, which makes
     * checkHeight use the status-bar-based height.
     */
    public void setContentHeight(int i, boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "1")) {
            this.tagSize = i;
            if (z) {
                this.tagSize = 0;
            }
            return;
        }
        surgeon.surgeon$dispatch("1", new Object[]{this, i, z});
    }

    public void setOutsideTouchable(boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "3")) {
            this.mOutsideTouchable = z;
            return;
        }
        surgeon.surgeon$dispatch("3", new Object[]{this, z});
    }

    public boolean isOutsideTouchable() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return ((Boolean) surgeon.surgeon$dispatch("4", new Object[]{this})).booleanValue();
        }
        return this.mOutsideTouchable;
    }

    /**
     * Adds the sheet as the tracked child, full width and wrap-content high, offset below the
     * status bar. A second call overwrites mChild without removing the earlier view.
     */
    public void addContentView(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "5")) {
            this.mChild = view;
            addView(view, getChildParams());
            return;
        }
        surgeon.surgeon$dispatch("5", new Object[]{this, view});
    }

    /**
     * Detaches the tracked child and clears the measured height, so a later show measures again
     * through the layout listener.
     */
    public void removeContentView() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "7")) {
            this.mMainViewHeight = 0;
            removeView(this.mChild);
            return;
        }
        surgeon.surgeon$dispatch("7", new Object[]{this});
    }

    private FrameLayout.LayoutParams getChildParams() {
        ISurgeon surgeon = $surgeonFlag;
        FrameLayout.LayoutParams layoutParams;
        if (!InstrumentAPI.support(surgeon, "9")) {
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = DensityUtil2.getStatusBarHeight();
            return layoutParams;
        }
        layoutParams = (FrameLayout.LayoutParams) surgeon.surgeon$dispatch("9", new Object[]{this});
        return layoutParams;
    }

    private FrameLayout.LayoutParams getParams() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (FrameLayout.LayoutParams) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        // The overlay's own params match the parent in both dimensions.
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    public void show() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "11")) {
            // Tagging with the class lets addToActivity find and remove this instance from the
            // decor view later.
            setTag(getClass());
            setVisibility(View.VISIBLE);
            if (this.mMainViewHeight > 0) {
                up();
                showBackgroundColorStr(true);
                return;
            }
            // Heights are not known yet: measure after the next layout pass, then show again.
            registerViewChange();
            requestLayout();
            // Tells the layout callback that this show is pending.
            this.mHasUp = true;
            return;
        }
        surgeon.surgeon$dispatch("11", new Object[]{this});
    }

    private void registerViewChange() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "12")) {
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void onGlobalLayout() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (!InstrumentAPI.support(surgeon, "1")) {
                        // Removed first so the listener fires only once per registration.
                        LanneNorPopUpView.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // Heights are read here, after layout, because before a layout pass
                        // getHeight and getMeasuredHeight return zero.
                        mFrameHeight = detailActivity.findViewById(android.R.id.content).getHeight();
                        mMainViewHeight = mChild.getMeasuredHeight();
                        checkHeight();
                        if (mHasUp) {
                            // mHasUp is cleared before show is called. Because mMainViewHeight is
                            // now positive, it animates and does not re-register. If the height
                            // measured zero, the nested call registers again and sets the flag
                            // anew for the next layout pass.
                            mHasUp = false;
                            LanneNorPopUpView.this.show();
                        }
                        return;
                    }
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                }
            });
            return;
        }
        surgeon.surgeon$dispatch("12", new Object[]{this});
    }

    /**
     * Computes upEnd from the frame and child heights. With a measured child and tagSize zero, the
     * child height is replaced by 0.6 of the status bar height, e.g. 80 px gives 48 px, and the
     * result is written back to the child's layout params. If the child measured zero, upEnd
     * equals the frame height, so the slide-up ends below the visible area.
     */
    private void checkHeight() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
        } else if (this.mMainViewHeight > 0) {
            LayoutParams layoutParams = (LayoutParams) this.mChild.getLayoutParams();
            // Falls back to full-width, wrap-content params if the child has none.
            if (layoutParams == null) {
                layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            if (this.tagSize == 0) {
                this.mMainViewHeight = (int) (((double) DensityUtil2.getStatusBarHeight()) * 0.6d);
            }
            layoutParams.height = this.mMainViewHeight;
            this.mChild.setLayoutParams(layoutParams);
            this.upEnd = (float) (this.mFrameHeight - layoutParams.height);
        } else {
            this.upEnd = (float) (this.mFrameHeight - this.mMainViewHeight);
        }
    }

    /**
     * Removes any view in the decor view already tagged with this class from its parent, then adds
     * this overlay over the content at full size.
     */
    public void addToActivity(Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "2")) {
            View findViewWithTag = activity.getWindow().getDecorView().findViewWithTag(LanneNorPopUpView.class);
            if (findViewWithTag != null) {
                ((ViewGroup) findViewWithTag.getParent()).removeView(findViewWithTag);
            }
            activity.addContentView(this, getParams());
            // Starts fully transparent; showBackgroundColorStr then fades it to the dim color.
            setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
            // Clicks that reach the overlay itself dismiss it only while outside touch is enabled.
            setOnClickListener(new OnClickListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onClick(View view) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (!InstrumentAPI.support(surgeon, "1")) {
                        if (mOutsideTouchable) {
                            LanneNorPopUpView.this.unShow();
                        }
                        return;
                    }
                    surgeon.surgeon$dispatch("1", new Object[]{this, view});
                }
            });
            return;
        }
        surgeon.surgeon$dispatch("2", new Object[]{this, activity});
    }

    /**
     * Fades the backdrop between transparent and half-alpha black with accelerating timing. The
     * property name "BackgroundColorStr" makes ObjectAnimator call setBackgroundColorStr with each
     * string ColorEvaluator produces.
     */
    @TargetApi(11)
    private void showBackgroundColorStr(boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "16")) {
            setVisibility(View.VISIBLE);
            ObjectAnimator ofObject;
            if (z) {
                ofObject = ObjectAnimator.ofObject(this, "BackgroundColorStr", new ColorEvaluator(), new Object[]{"#00000000", "#7F000000"});
            } else {
                ofObject = ObjectAnimator.ofObject(this, "BackgroundColorStr", new ColorEvaluator(), new Object[]{"#7F000000", "#00000000"});
            }
            ofObject.setInterpolator(new AccelerateInterpolator());
            ofObject.setDuration(300);
            ofObject.start();
            return;
        }
        surgeon.surgeon$dispatch("16", new Object[]{this, z});
    }

    /**
     * Animates the child's Y from its current position to upEnd. Its listener does nothing unless
     * the hook handles it.
     */
    private void up() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "13")) {
            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this.mChild, "Y", new float[]{this.mChild.getY(), this.upEnd});
            ofFloat.addListener(new UpAnimatorListener());
            ofFloat.setDuration(300);
            ofFloat.start();
            return;
        }
        surgeon.surgeon$dispatch("13", new Object[]{this});
    }

    /**
     * Posts the dismissal to the handler from Handler_, so it runs later on that handler's looper
     * rather than inside the calling click. It then slides down, fades the backdrop out and hides
     * the soft keyboard.
     */
    public void unShow() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "14")) {
            Handler_.getHandler().post(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void run() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (!InstrumentAPI.support(surgeon, "1")) {
                        down();
                        showBackgroundColorStr(false);
                        if (detailActivity != null) {
                            LanneNorPopUpView.this.hideKeyboard(detailActivity);
                        }
                        return;
                    }
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                }
            });
            return;
        }
        surgeon.surgeon$dispatch("14", new Object[]{this});
    }

    /**
     * Slides the child to the frame height, just below the visible area. Only when that animation
     * ends is the overlay set to GONE and the dismiss listener notified, so the listener runs
     * after the slide has finished.
     */
    private void down() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "15")) {
            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this.mChild, "Y", new float[]{this.mChild.getY(), (float) this.mFrameHeight});
            ofFloat.addListener(new Animator.AnimatorListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void onAnimationRepeat(Animator animator) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (!InstrumentAPI.support(surgeon, "2")) {
                        return;
                    }
                    surgeon.surgeon$dispatch("2", new Object[]{this, animator});
                }

                @Override
                public final void onAnimationCancel(Animator animator) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (!InstrumentAPI.support(surgeon, "4")) {
                        return;
                    }
                    surgeon.surgeon$dispatch("4", new Object[]{this, animator});
                }

                @Override
                public final void onAnimationEnd(Animator animator) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (!InstrumentAPI.support(surgeon, "3")) {
                        LanneNorPopUpView.this.setVisibility(View.GONE);
                        if (mListener != null) {
                            mListener.onDismiss();
                        }
                        return;
                    }
                    surgeon.surgeon$dispatch("3", new Object[]{this, animator});
                }

                @Override
                public final void onAnimationStart(Animator animator) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (!InstrumentAPI.support(surgeon, "1")) {
                        return;
                    }
                    surgeon.surgeon$dispatch("1", new Object[]{this, animator});
                }
            });
            ofFloat.setDuration(300);
            ofFloat.start();
            return;
        }
        surgeon.surgeon$dispatch("15", new Object[]{this});
    }

    /**
     * Hides the soft keyboard for whichever view holds focus; with no focused view nothing
     * happens. "input_method" is the input method service name.
     */
    public void hideKeyboard(Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "18")) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService("input_method");
            View currentFocus = activity.getCurrentFocus();
            if (currentFocus != null) {
                inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
            return;
        }
        surgeon.surgeon$dispatch("18", new Object[]{this, activity});
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "6")) {
            this.mListener = onDismissListener;
            return;
        }
        surgeon.surgeon$dispatch("6", new Object[]{this, onDismissListener});
    }

    /**
     * Setter that the background animator calls; null or empty strings are ignored, and any other
     * value must be a format Color.parseColor accepts.
     */
    public void setBackgroundColorStr(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "17")) {
            if (!TextUtils.isEmpty(str)) {
                super.setBackgroundColor(Color.parseColor(str));
            }
            return;
        }
        surgeon.surgeon$dispatch("17", new Object[]{this, str});
    }

    /**
     * Records the activity used for measuring and keyboard hiding, and sets the tag count through
     * setContentHeight.
     */
    public LanneNorPopUpView(Context context, Activity activity, int i, boolean z) {
        super(context);
        this.detailActivity = activity;
        setContentHeight(i, z);
    }

    /**
     * Layout-inflation constructor; leaves detailActivity null and tagSize zero.
     */
    public LanneNorPopUpView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
