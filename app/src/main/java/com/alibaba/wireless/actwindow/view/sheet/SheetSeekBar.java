/*
 * Draws a small fixed-size pill in one color. Every constructor runs init, which builds the reused
 * Path, RectF and corner radii and converts the fixed dp sizes. onMeasure forces those sizes, and
 * onDraw clips the canvas to the rounded rectangle from genPath and fills it with mBarColor. Each
 * method first asks InstrumentAPI whether the ISurgeon hook handles its id; if it does, the hook
 * gets the arguments and the local body is skipped.
 */
package com.alibaba.wireless.actwindow.view.sheet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.DensityUtil2;

public class SheetSeekBar extends View {
    private static transient ISurgeon $surgeonFlag;

    @ColorInt
    private int mBarColor = Color.parseColor("#33000000");

    private Path mPath;
    private RectF mRectF;
    private float[] mRadii;

    private int heightInPx;
    private int widthInPx;

    public SheetSeekBar(Context context, @ColorInt int color) {
        super(context);
        // Zero is treated as "no color given", so fully transparent black cannot be chosen here,
        // though setBarColor accepts it.
        if (color != 0) {
            this.mBarColor = color;
        }
        init(context);
    }

    public SheetSeekBar(Context context) {
        super(context);
        init(context);
    }

    public SheetSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SheetSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SheetSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, context});
            return;
        }
        mPath = new Path();
        mRectF = new RectF();
        // A radius of 2.5 dp is half of the 5 dp height, so the short ends are fully rounded. All
        // eight entries, an x and a y radius for each corner, share this value.
        float radii = DensityUtil2.dp2px(2.5f);
        mRadii = new float[]{radii, radii, radii, radii, radii, radii, radii, radii};
        heightInPx = DensityUtil2.dp2px(5.0f);
        widthInPx = DensityUtil2.dp2px(34.0f);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }
        // The parent's specs are ignored and the view always asks for exactly 34 by 5 dp, so
        // layout params cannot stretch it.
        super.onMeasure(MeasureSpec.makeMeasureSpec(widthInPx, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(heightInPx, MeasureSpec.EXACTLY));
    }

    @Override
    public void onDraw(Canvas canvas) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, canvas});
            return;
        }
        // Clipping first means drawColor fills only the rounded shape rather than the whole
        // canvas.
        canvas.clipPath(genPath());
        canvas.drawColor(mBarColor);
        canvas.save();
    }

    private Path genPath() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Path) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        // The same Path object is reset and rebuilt on every draw, so it follows the current width
        // and height.
        mPath.reset();
        mPath.addRoundRect(setupRectF(), mRadii, Path.Direction.CW);
        return mPath;
    }

    private RectF setupRectF() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (RectF) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        // Bounds come from getWidth and getHeight rather than the dp fields, so the shape matches
        // whatever size layout finally gave.
        mRectF.set(0, 0, getWidth(), getHeight());
        return mRectF;
    }

    public void setBarColor(@ColorInt int color) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, color});
            return;
        }
        // No invalidate is issued, so the new color only shows on the next redraw.
        this.mBarColor = color;
    }
}
