/*
 * Shows a small pulsing marker made of two 12dp child views from an inflated layout: a white dot
 * that throbs slightly and a halo that grows and fades, looping together. The constructors chain
 * into init, which inflates the layout, sizes both children, starts the animation and registers
 * the view as its own click listener. A caller stores a Rect with setOriginalRect and a callback
 * with setHaloClick, and a tap passes that stored Rect to the callback. Each method first asks the
 * Surgeon hook whether it takes that method's id, and if so hands the call over and returns
 * without running the body. Detaching from the window calls onDestroy, which ends the animations
 * and drops the references.
 */
package com.alibaba.wireless.divine_imagesearch.capture.view.cropper.cropwindow;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DensityUtil2;

public class CropHaloView extends RelativeLayout implements View.OnClickListener {
    // Hook used by the Surgeon instrumentation to redirect method calls
    private static transient ISurgeon $surgeonFlag;
    /**
     * Both are nulled by onDestroy, so the methods that touch them check for null first.
     */
    private View white, halo;
    /**
     * Kept in a field so onDestroy can end the running set.
     */
    private AnimatorSet haloSet;
    private HaloClick click;
    /**
     * Handed unchanged to the HaloClick callback on a tap; it is null until setOriginalRect is
     * called and again after onDestroy.
     */
    private Rect originalRect;

    public CropHaloView(Context context) {
        this(context, null);
    }

    public CropHaloView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropHaloView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The halo scales from 1 to 2 while its alpha drops from 1 to 0, starting after 300ms and
     * 900ms; the white dot goes 1 to 1.1 and back to 1. Each animator repeats 3600 times with
     * RESTART, so it runs 3601 cycles in all.
     */
    private void animation() {
        ISurgeon surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // Returns without animating if onDestroy has already run.
        if (halo == null || white == null) return;

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(halo, "scaleX", 1f, 2f);
        scaleX.setDuration(1200);
        scaleX.setStartDelay(300);
        scaleX.setRepeatMode(ValueAnimator.RESTART);
        scaleX.setRepeatCount(1200 * 3);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(halo, "scaleY", 1f, 2f);
        scaleY.setDuration(1200);
        scaleY.setStartDelay(300);
        scaleY.setRepeatMode(ValueAnimator.RESTART);
        scaleY.setRepeatCount(1200 * 3);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(halo, "alpha", 1f, 0.0f);
        alpha.setDuration(1200);
        alpha.setStartDelay(900);
        alpha.setRepeatMode(ValueAnimator.RESTART);
        alpha.setRepeatCount(1200 * 3);
        ObjectAnimator whiteScaleX = ObjectAnimator.ofFloat(white, "scaleX", 1f, 1.1f, 1f);
        whiteScaleX.setDuration(1200);
        whiteScaleX.setRepeatMode(ValueAnimator.RESTART);
        whiteScaleX.setRepeatCount(1200 * 3);
        ObjectAnimator whiteScaleY = ObjectAnimator.ofFloat(white, "scaleY", 1f, 1.1f, 1f);
        whiteScaleY.setRepeatMode(ValueAnimator.RESTART);
        whiteScaleY.setRepeatCount(1200 * 3);
        whiteScaleY.setDuration(1200);
        haloSet = new AnimatorSet();
        // AnimatorSet.setDuration applies to every child, so the 1200ms given to each animator
        // above is replaced by 2400ms per cycle.
        haloSet.setDuration(2400).playTogether(whiteScaleX, whiteScaleY, scaleX, scaleY, alpha);
        haloSet.start();


    }

    @SuppressLint("MissingInflatedId")
    private void init(Context context) {
        ISurgeon surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            surgeonFlag.surgeon$dispatch("1", new Object[]{this, context});
            return;
        }

        // With attachToRoot true, inflate returns this layout itself, so the lookups below search
        // this view's own children.
        View view = LayoutInflater.from(context).inflate(R.layout.feis_crop_halo_view, this, true);
        white = view.findViewById(R.id.v_white);
        RelativeLayout.LayoutParams params0 = (LayoutParams) white.getLayoutParams();
        // The layout params object is changed in place, so both children end up 12dp square
        // whatever size the layout file gives them.
        params0.height = DensityUtil2.dp2px(12.0F);
        params0.width = DensityUtil2.dp2px(12.0F);
        halo = view.findViewById(R.id.v_halo);
        RelativeLayout.LayoutParams params1 = (LayoutParams) halo.getLayoutParams();
        params1.height = DensityUtil2.dp2px(12.0F);
        params1.width = DensityUtil2.dp2px(12.0F);
        // The animation starts at construction, before the view is attached to a window.
        animation();
        // Taps anywhere on this layout reach onClick below.
        setOnClickListener(this);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ISurgeon surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            return (boolean) surgeonFlag.surgeon$dispatch("4", new Object[]{this, ev});
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ISurgeon surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            return (boolean) surgeonFlag.surgeon$dispatch("3", new Object[]{this, ev});
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onDetachedFromWindow() {
        ISurgeon surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "5")) {
            surgeonFlag.surgeon$dispatch("5", new Object[]{this});
            return;
        }

        super.onDetachedFromWindow();
        // Runs after the superclass detach, so leaving the window also ends the animation and
        // clears the stored Rect.
        onDestroy();
    }

    /**
     * Can be called more than once, since each step checks for null first. clearAnimation only
     * cancels view Animations; the property animators are stopped by haloSet.end(), which also
     * moves them to their end values.
     */
    public void onDestroy() {
        ISurgeon surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "6")) {
            surgeonFlag.surgeon$dispatch("6", new Object[]{this});
            return;
        }

        if (halo != null) {
            halo.clearAnimation();
            halo = null;
        }
        if (white != null) {
            white.clearAnimation();
            white = null;
        }
        if (originalRect != null) {
            originalRect = null;
        }
        if (haloSet != null) {
            haloSet.end();
            haloSet = null;
        }

    }

    public Rect getOriginalRect() {
        ISurgeon surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "7")) {
            return (Rect) surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
        return originalRect;
    }

    public void setOriginalRect(Rect originalRect) {
        ISurgeon surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "8")) {
            surgeonFlag.surgeon$dispatch("8", new Object[]{this, originalRect});
            return;
        }
        this.originalRect = originalRect;
    }

    public void setHaloClick(HaloClick click) {
        ISurgeon surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "9")) {
            surgeonFlag.surgeon$dispatch("9", new Object[]{this, click});
            return;
        }
        this.click = click;
    }

    @Override
    public void onClick(View v) {
        ISurgeon surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "10")) {
            surgeonFlag.surgeon$dispatch("10", new Object[]{this, v});
            return;
        }
        if (click != null) {
            // Passes whatever Rect is stored at tap time, which may be null.
            click.onClick(originalRect);
        }
    }

    /**
     * Callback that receives the Rect stored on the view when it is tapped.
     */
    public interface HaloClick {
        void onClick(Rect rect);
    }
}
