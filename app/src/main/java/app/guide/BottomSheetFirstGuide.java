/*
 * Shows a one-time, looping Lottie guide animation over a bottom sheet inside a CoordinatorLayout
 * and removes it once the sheet is expanded. show checks a stored preference flag, attaches a
 * callback to the sheet's BottomSheetBehavior, adds the tagged animation view and then sets the
 * flag. The callback calls dismiss on expansion, which removes the view, detaches the callback and
 * drops the container reference. Each method first asks InstrumentAPI whether this class's
 * ISurgeon supports its string id and, if it does, forwards the call to surgeon$dispatch instead
 * of running its own body.
 */
package app.guide;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.CommonPreferences;
import com.alibaba.wireless.R;
import com.alibaba.wireless.bottomsheet.core.SafeLottieAnimationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.util3.ScreenUtils;

import logging.GlobalFlags;

/**
 * 半浮层首次转场引导图
 */
public final class BottomSheetFirstGuide {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Set by show only when the sheet view is found and has a BottomSheetBehavior; dismiss uses it
     * to detach the callback.
     */
    @Nullable
    public BottomSheetBehavior<View> bottomSheetBehavior;

    public final BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public final void onSlide(@NonNull View view, float slideOffset) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "2"))
                iSurgeon.surgeon$dispatch("2", new Object[]{this, view, Float.valueOf(slideOffset)});
        }

        @Override
        public final void onStateChanged(@NonNull View view, int newState) {
            ISurgeon iSurgeon = $surgeonFlag;
            // State 3 is BottomSheetBehavior.STATE_EXPANDED, so the guide goes away as soon as the
            // user fully opens the sheet.
            if (InstrumentAPI.support(iSurgeon, "1"))
                iSurgeon.surgeon$dispatch("1", new Object[]{this, view, Integer.valueOf(newState)});
            else if (newState == 3)
                BottomSheetFirstGuide.this.dismiss();
        }
    };
    /**
     * Cleared by dismiss, after which show returns at once and removeGuideAnimation finds nothing
     * to remove.
     */
    @Nullable
    public CoordinatorLayout container;

    public BottomSheetFirstGuide(@Nullable CoordinatorLayout coordinatorLayout) {
        this.container = coordinatorLayout;
    }

    public static boolean shouldShowGuide(@Nullable Context context) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4"))
            return ((Boolean) iSurgeon.surgeon$dispatch("4", new Object[]{context})).booleanValue();
        // Debuggable builds show the guide every time, whatever the stored flag says.
        if (GlobalFlags.isDebuggable())
            return true;
        if (context == null)
            return false;
        // Returns true until show has stored SemiFloatGuideShowed as true in this context's
        // preferences.
        return !CommonPreferences.getInstance(context).getBoolean("SemiFloatGuideShowed", false);
    }

    public final void dismiss() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // Removes the view while container is still set; clearing container first would leave the
        // animation on screen.
        removeGuideAnimation();
        BottomSheetBehavior<View> bottomSheetBehavior2 = this.bottomSheetBehavior;
        if (bottomSheetBehavior2 != null)
            bottomSheetBehavior2.removeBottomSheetCallback(this.bottomSheetCallback);
        this.container = null;
    }

    public final void removeGuideAnimation() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        View lottieView = null;
        View container2 = this.container;
        if (container2 != null)
            lottieView = container2.findViewWithTag("BottomSheetGuideAnimation");
        if (lottieView != null)
            this.container.removeView(lottieView);
    }

    public final void show() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        if (this.container == null)
            return;
        Context context = this.container.getContext();
        if (!shouldShowGuide(context))
            return;
        View bottomSheet = this.container.findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            try {
                // from throws IllegalArgumentException when the view's layout params carry no
                // BottomSheetBehavior. That is logged, and the guide is still added.
                this.bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
            } catch (IllegalArgumentException e) {
                Log.w("BottomSheetFirstGuider", "show: " + e.getMessage());
            }
        }
        if (this.bottomSheetBehavior != null)
            this.bottomSheetBehavior.addBottomSheetCallback(this.bottomSheetCallback);
        // Removes a guide view left by an earlier show, so a repeat call doesn't leave two.
        removeGuideAnimation();
        SafeLottieAnimationView lottieView = new SafeLottieAnimationView(context);
        lottieView.setTag("BottomSheetGuideAnimation");
        lottieView.setAnimationFromUrl("https://assets.example/guide/lottie.json", "https://assets.example/guide/lottie.json");
        CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.MATCH_PARENT);
        // The view is square, with the default sheet height as its side.
        layoutParams.width = layoutParams.height = ScreenUtils.getDefaultSheetHeight(context);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        // Lifts the view off the bottom by 65% of the real screen height, e.g. a 2000 px screen
        // gives a 1300 px margin.
        layoutParams.bottomMargin = (int) (((double) ScreenUtils.getRealScreenHeight(context)) * 0.65d);
        lottieView.setLayoutParams(layoutParams);
        // Stays invisible until GuideAnimationStarter runs 350 ms later on the container's thread,
        // makes it visible and plays it.
        lottieView.setVisibility(View.INVISIBLE);
        this.container.postDelayed(new GuideAnimationStarter(lottieView), 350);
        // Index 1 puts it just above the container's first child in drawing order.
        this.container.addView(lottieView, 1);
        // Set after the view is added, so later shouldShowGuide calls return false outside
        // debuggable builds.
        CommonPreferences.getInstance(context).setBoolean("SemiFloatGuideShowed", true);
    }
}
