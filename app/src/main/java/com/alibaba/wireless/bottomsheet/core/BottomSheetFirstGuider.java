/*
 * Shows a one-time looping Lottie guide animation over a bottom sheet hosted in a
 * CoordinatorLayout, and takes it down once the sheet is fully expanded. show checks needShow
 * against a stored preference flag, registers mSheetCallback on the sheet's BottomSheetBehavior,
 * adds the tagged animation view and records the flag. The callback calls dismiss on the expanded
 * state, which removes the view, unregisters the callback and drops the coordinator. Each method
 * first forwards to the surgeon dispatcher when InstrumentAPI.support reports a hook for its
 * index.
 */
package com.alibaba.wireless.bottomsheet.core;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.CommonPreferences;
import com.alibaba.wireless.R;
import com.alibaba.wireless.actwindow.util.YtDisplayUtils;
import com.alibaba.wireless.core.util.Global;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class BottomSheetFirstGuider {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Preference key that show writes as true and needShow reads, so outside debug builds a later
     * show does nothing once it is set.
     */
    private static final String GUIDE_SHOWED_KEY = "SemiFloatGuideShowed";
    private static final String LOTTIE_URL = "https://cdn.example/guide/lottie.json";
    /**
     * Tag used to find and remove an earlier animation view; show and removeLottieView repeat the
     * same literal, which must match it.
     */
    private static final String LOTTIE_VIEW_TAG = "BottomSheetGuideAnimation";
    private BottomSheetBehavior<View> mBehavior;
    /**
     * Registered in show and removed in dismiss; onSlide does nothing beyond the hook.
     */
    private final BottomSheetBehavior.BottomSheetCallback mSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        private static transient ISurgeon $surgeonFlag;

        public void onStateChanged(View view, int i) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, view, Integer.valueOf(i)});
            } else if (i == 3) {
                // the guide is no longer needed once the sheet is fully expanded
                BottomSheetFirstGuider.this.dismiss();
            }
        }

        public void onSlide(View view, float slideOffset) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, view, Float.valueOf(slideOffset)});
            }
        }
    };
    /**
     * Host of the guide view; dismiss sets it to null, after which show and removeLottieView do
     * nothing.
     */
    private CoordinatorLayout mCoordinator;

    public BottomSheetFirstGuider(CoordinatorLayout coordinatorLayout) {
        this.mCoordinator = coordinatorLayout;
    }

    public void show() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
        } else if (this.mCoordinator != null && needShow(this.mCoordinator.getContext())) {
            Context context = this.mCoordinator.getContext();
            // BottomSheetBehavior.from throws IllegalArgumentException when the view's layout
            // params are not CoordinatorLayout params or carry no BottomSheetBehavior. The error
            // is only logged, and mBehavior keeps its earlier value (null on a first call). The
            // animation is still added, just without dismissing itself on expand.
            View findViewById = this.mCoordinator.findViewById(R.id.design_bottom_sheet);
            if (findViewById != null) {
                try {
                    this.mBehavior = BottomSheetBehavior.from(findViewById);
                } catch (IllegalArgumentException e) {
                    Log.w("BottomSheetFirstGuider", "show: " + e.getMessage());
                }
            }
            if (this.mBehavior != null) {
                this.mBehavior.addBottomSheetCallback(this.mSheetCallback);
            }
            // Clears any guide view left by an earlier show, so repeated calls do not stack
            // animations.
            removeLottieView();
            final SafeLottieAnimationView safeLottieAnimationView = new SafeLottieAnimationView(context);
            safeLottieAnimationView.setTag("BottomSheetGuideAnimation");
            safeLottieAnimationView.setAnimationFromUrl(LOTTIE_URL, LOTTIE_URL);
            CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.MATCH_PARENT);
            // The view is a 175dp square. For a real screen height of 2400px, the bottom margin
            // below is 1560px, which places the view 65% of the screen up from the bottom edge,
            // centered horizontally.
            layoutParams.height = layoutParams.width = YtDisplayUtils.dipToPixel(context, 175.0f);
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            layoutParams.bottomMargin = (int) (YtDisplayUtils.getScreenRealHeight(context) * 0.65);
            safeLottieAnimationView.setLayoutParams(layoutParams);
            // Kept hidden until the delayed runnable below runs 350ms later; it then loops without
            // end, since a repeat count of -1 means infinite.
            safeLottieAnimationView.setVisibility(View.INVISIBLE);
            this.mCoordinator.postDelayed(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                public void run() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                    } else if (safeLottieAnimationView != null) {
                        safeLottieAnimationView.setVisibility(View.VISIBLE);
                        safeLottieAnimationView.setRepeatCount(-1);
                        safeLottieAnimationView.playAnimation();
                    }
                }
            }, 350);
            // Index 1 puts the guide right after the coordinator's first child in drawing order.
            this.mCoordinator.addView(safeLottieAnimationView, 1);
            // The flag is written when the view is added, not when the animation is seen or
            // dismissed.
            CommonPreferences.getInstance(context).setBoolean(GUIDE_SHOWED_KEY, true);
        }
    }

    public void dismiss() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // removeLottieView needs mCoordinator, so the coordinator is cleared only after it.
        removeLottieView();
        if (this.mBehavior != null) {
            this.mBehavior.removeBottomSheetCallback(this.mSheetCallback);
        }
        this.mCoordinator = null;
    }

    private void removeLottieView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        View findViewWithTag = this.mCoordinator != null ? this.mCoordinator.findViewWithTag("BottomSheetGuideAnimation") : null;
        if (findViewWithTag != null) {
            this.mCoordinator.removeView(findViewWithTag);
        }
    }

    /**
     * Static, so callers can check before building a guider. Debug builds always show; a null
     * context returns false; otherwise it returns true until show has stored the flag.
     */
    public static boolean needShow(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return ((Boolean) surgeon.surgeon$dispatch("4", new Object[]{context})).booleanValue();
        } else if (Global.isDebug()) {
            return true;
        } else {
            if (context == null) {
                return false;
            }
            return !CommonPreferences.getInstance(context).getBoolean(GUIDE_SHOWED_KEY, false);
        }
    }
}
