/*
 * Draws a horizontal bar whose filled share is progress divided by max, and moves between values
 * over 800 ms instead of jumping. setProgress loads the inner ProgressAnimation with the shown and
 * target values and starts it on this view. On each frame the animation writes an interpolated
 * value into the outer progress field and invalidates, and onDraw paints from that field. Colours
 * come from the DPLProgressBar attributes at construction and can be replaced by the setters,
 * which take effect on the next draw.
 */
package com.alibaba.wireless.dpl.component.progressbar.biz;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DensityUtil2;

public class SolidProgressBar extends View {
    private static transient ISurgeon $surgeonFlag;
    private static final int ANIMATE_DURATION = 800;

    /**
     * This is the divisor for the fill fraction in onDraw, so it must be nonzero; by default
     * progress is read on a 0..100 scale.
     */
    private int max = 100;
    /**
     * Only the animation writes this field, and it holds the value shown right now; mid-animation
     * it lies between the old and new targets.
     */
    private int progress;
    private int mBackgroundColor;
    private int mProgressColor;
    private Paint paint;
    private ProgressAnimation progressAnimation;

    public SolidProgressBar(Context context) {
        this(context, null);
    }

    public SolidProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SolidProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressAnimation = new ProgressAnimation();

        TypedArray a = context.obtainStyledAttributes(
                attrs,
                R.styleable.DPLProgressBar,
                defStyle,
                R.style.Base_Widget_Design_DPLProgressBar);

        // Only the default colour of each list is kept, and a missing attribute leaves the colour
        // at 0, which is fully transparent.
        ColorStateList progressBg = a.getColorStateList(R.styleable.DPLProgressBar_progressBgColor);
        if (progressBg != null) {
            mBackgroundColor = progressBg.getDefaultColor();
        }
        ColorStateList progress = a.getColorStateList(R.styleable.DPLProgressBar_progressColor);
        if (progress != null) {
            mProgressColor = progress.getDefaultColor();
        }

        a.recycle();
    }

    public int getProgress() {
        // When the static ISurgeon hook reports support for this method's key, the call and its
        // result go through surgeon$dispatch and the body is skipped; every method here follows
        // that pattern with its own key.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Integer) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return progress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, canvas});
            return;
        }
        paint.setStrokeWidth(0);
        paint.setColor(mBackgroundColor);
        paint.setStyle(Paint.Style.FILL);
        // The background fills the whole view first, so the progress rect paints over it.
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);

        paint.setColor(mProgressColor);
        // Example: a width of 200 px with progress 30 and max 100 gives 200 * 0.3 = 60 px filled.
        // The 1.0f factor forces float division; integer 30 / 100 would give 0.
        float progressWidth = getWidth() * (progress / (max * 1.0f));
        canvas.drawRect(0, 0, progressWidth, getHeight(), paint);

        // The paint still holds the progress colour, so the 1dp outline around the full bounds is
        // drawn in that colour.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DensityUtil2.dp2px(1.0F));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        super.onDraw(canvas);
    }

    public void setMax(int max) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, max});
            return;
        }
        // This does not invalidate, so the new max shows on the next redraw.
        this.max = max;
    }

    public void setProgress(int progress) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, progress});
            return;
        }
        // When the target equals the value shown now, any running animation stops where it is and
        // that value stays.
        if (this.progress == progress) {
            clearAnimation();
            return;
        }

        // The range starts from the value currently shown, so a call mid-animation continues from
        // the intermediate position, not from the previous target.
        progressAnimation.setRange(this.progress, progress);
        clearAnimation();
        startAnimation(progressAnimation);
    }

    public void setProgressBgColor(int bgColor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, bgColor});
            return;
        }
        // Like setProgressColor, this stores the colour without invalidating, so it appears on the
        // next draw.
        this.mBackgroundColor = bgColor;
    }

    public void setProgressColor(int progressColor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, progressColor});
            return;
        }
        this.mProgressColor = progressColor;
    }

    /**
     * The class is non-static so applyTransformation can write the outer progress field and
     * invalidate the outer view.
     */
    public final class ProgressAnimation extends Animation {
        private static transient ISurgeon $surgeonFlag;
        public int startValue = 0;
        public int endValue = 0;

        public ProgressAnimation() {
            setDuration(ANIMATE_DURATION);
        }

        public final void setRange(int start, int end) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, start, end});
                return;
            }
            startValue = start;
            endValue = end;
            // This stops any current run of the one shared instance before setProgress restarts it
            // with the new range.
            cancel();
        }

        @Override
        public final void applyTransformation(float interpolatedTime, Transformation t) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, interpolatedTime, t});
                return;
            }
            // The value is linear between the two ends. With start 20, end 80 and interpolatedTime
            // 0.25, the result is 80 + round(-60 * 0.75) = 35. At time 1 the result is exactly
            // endValue.
            int newVal = endValue + Math.round((startValue - endValue) * (1.f - interpolatedTime));
            progress = newVal;

            invalidate();
        }
    }
}
