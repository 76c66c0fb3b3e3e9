/*
 * Text view that enters edit mode when clicked and pulses a rectangle outline over its bounds. The
 * outline's alpha ramps up through an accelerate interpolator over 300 ms, then after a 500 ms
 * pause the pulse restarts, and this repeats until editDone is called.
 */
package com.taobao.gpuviewx.view;

import android.util.DisplayMetrics;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

import com.taobao.gpuviewx.base.gl.Color;
import com.taobao.gpuviewx.base.gl.GLCanvas;

public class GPUEditTextView extends GPUTextView {
    private boolean mIsInEditMode = false;
    private long mAnimationTime;
    private long mAnimationDuration = 300L;
    private volatile boolean mRestartPending = false;
    private final Color mEditColor = new Color(0xFFAAAA44);
    private Interpolator mInterpolator = new AccelerateInterpolator();

    public GPUEditTextView(DisplayMetrics dm) {
        super(dm);
        setOnClickListener(view -> {
            mIsInEditMode = true;
            mAnimationTime = System.currentTimeMillis();
            invalidate();
        });
    }

    public void editDone() {
        // Only clears the flag; a restart already scheduled still invalidates, but no outline is
        // drawn afterwards.
        mIsInEditMode = false;
    }

    @Override
    protected void onRender(GLCanvas canvas, boolean rebuildDisplayList) {
        super.onRender(canvas, rebuildDisplayList);
        if (mIsInEditMode) {
            long delta = System.currentTimeMillis() - mAnimationTime;
            if (delta > mAnimationDuration) {
                animationEnd();
            } else {
                // At delta 150 of 300 ms the input is 0.5, and the default AccelerateInterpolator
                // (t squared) gives alpha 0.25.
                mEditColor.a = mInterpolator.getInterpolation(
                        (float) delta / (float) mAnimationDuration
                );
                canvas.drawRectangle(
                        0, 0, v_size.width, v_size.height, 4,
                        mEditColor, false);
                // Keeps frames coming while the ramp is running.
                invalidate();
            }
        }
    }

    private void animationEnd() {
        // The pending flag stops further frames after the end from scheduling extra restarts. It
        // is volatile because the delayed task clears it on the work thread.
        if (mIsInEditMode && !mRestartPending) {
            mRestartPending = true;
            postWorkRunnableDelayed(() -> {
                mRestartPending = false;
                mAnimationTime = System.currentTimeMillis();
                invalidate();
            }, 500);
        }
    }
}
