package com.alibaba.wireless.dynamic.ui.view.border;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The border of a component's view, drawn as its background: corner radii (index 0 top-left,
 * 1 top-right, 2 bottom-right, 3 bottom-left, 8 all), and per side (0 left, 1 top, 2 right,
 * 3 bottom, 8 all) a width in pixels, a colour and a style ("solid", "dashed" or "dotted").
 * Sides without a width are not drawn; the default colour is black, the default style solid.
 */
public class BorderDrawable extends Drawable {

    private static final int ALL = 8;

    private final float[] mRadii = new float[4];
    private final float[] mWidths = new float[4];
    private final int[] mColors = {0xff000000, 0xff000000, 0xff000000, 0xff000000};
    private final String[] mStyles = {"solid", "solid", "solid", "solid"};
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mAlpha = 255;

    public BorderDrawable() {
        mPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBorderRadius(int position, float radius) {
        set(mRadii, position, Math.max(0f, radius));
    }

    public void setBorderWidth(int side, float width) {
        set(mWidths, side, Math.max(0f, width));
    }

    public void setBorderColor(int side, int color) {
        if (side == ALL) {
            for (int i = 0; i < mColors.length; i++) {
                mColors[i] = color;
            }
        } else if (side >= 0 && side < mColors.length) {
            mColors[side] = color;
        }
        invalidateSelf();
    }

    public void setBorderStyle(int side, String style) {
        if (style == null) {
            return;
        }
        if (side == ALL) {
            for (int i = 0; i < mStyles.length; i++) {
                mStyles[i] = style;
            }
        } else if (side >= 0 && side < mStyles.length) {
            mStyles[side] = style;
        }
        invalidateSelf();
    }

    private void set(float[] values, int index, float value) {
        if (index == ALL) {
            for (int i = 0; i < values.length; i++) {
                values[i] = value;
            }
        } else if (index >= 0 && index < values.length) {
            values[index] = value;
        }
        invalidateSelf();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        RectF bounds = new RectF(getBounds());
        boolean uniform = true;
        for (int i = 1; i < 4; i++) {
            uniform &= mWidths[i] == mWidths[0] && mColors[i] == mColors[0] && mStyles[i].equals(mStyles[0]);
        }
        if (uniform) {
            if (mWidths[0] <= 0) {
                return;
            }
            float half = mWidths[0] / 2f;
            RectF rect = new RectF(bounds.left + half, bounds.top + half, bounds.right - half, bounds.bottom - half);
            Path path = new Path();
            path.addRoundRect(rect, new float[]{mRadii[0], mRadii[0], mRadii[1], mRadii[1],
                    mRadii[2], mRadii[2], mRadii[3], mRadii[3]}, Path.Direction.CW);
            preparePaint(0);
            canvas.drawPath(path, mPaint);
            return;
        }
        // Sides that differ are drawn one by one as straight lines along the edges.
        drawSide(canvas, 0, bounds.left + mWidths[0] / 2f, bounds.top, bounds.left + mWidths[0] / 2f, bounds.bottom);
        drawSide(canvas, 1, bounds.left, bounds.top + mWidths[1] / 2f, bounds.right, bounds.top + mWidths[1] / 2f);
        drawSide(canvas, 2, bounds.right - mWidths[2] / 2f, bounds.top, bounds.right - mWidths[2] / 2f, bounds.bottom);
        drawSide(canvas, 3, bounds.left, bounds.bottom - mWidths[3] / 2f, bounds.right, bounds.bottom - mWidths[3] / 2f);
    }

    private void drawSide(Canvas canvas, int side, float x0, float y0, float x1, float y1) {
        if (mWidths[side] <= 0) {
            return;
        }
        preparePaint(side);
        canvas.drawLine(x0, y0, x1, y1, mPaint);
    }

    private void preparePaint(int side) {
        float width = mWidths[side];
        mPaint.setStrokeWidth(width);
        mPaint.setColor(mColors[side]);
        mPaint.setAlpha(Color.alpha(mColors[side]) * mAlpha / 255);
        if ("dashed".equals(mStyles[side])) {
            mPaint.setPathEffect(new DashPathEffect(new float[]{width * 3, width * 3}, 0));
        } else if ("dotted".equals(mStyles[side])) {
            mPaint.setPathEffect(new DashPathEffect(new float[]{width, width}, 0));
        } else {
            mPaint.setPathEffect(null);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mAlpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
