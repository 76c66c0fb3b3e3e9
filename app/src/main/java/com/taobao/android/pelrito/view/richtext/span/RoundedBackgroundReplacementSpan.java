/*
 * Replacement span that draws its text inside a padded box with an optional filled rounded
 * background and an optional solid or dashed border. getSize measures the text plus left and right
 * border widths and stores it in mSize, which draw uses for the box's right edge, so layout must
 * call getSize before draw. draw shifts the canvas by any baseline shift from a vertical alignment
 * span over the range, then paints background, text and border in that order, putting back every
 * paint property it changes.
 */
package com.taobao.android.pelrito.view.richtext.span;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.text.Spanned;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.pelrito.view.richtext.CanvasHelper;

public class RoundedBackgroundReplacementSpan extends ReplacementSpan {
    private final int[] mBorderWidths; // 边框宽度,单位px
    private final int mBorderColor; // 边框颜色
    private final int mBorderType; // 边框类型
    private final int mBorderDashWidth; // 虚线宽度（mBorderType为BORDER_TYPE_DASH时有效）
    private final int mBorderDashGap; // 虚线间隔（mBorderType为BORDER_TYPE_DASH时有效）
    private final int mBackgroundColor; // 背景颜色
    private final int[] mCornerRadii; // 四个角的圆角半径
    private final int mPaddingLeft; // 内容离左边框的距离
    private final int mPaddingRight; // 内容离右边框的距离
    private final int mPaddingTop; // 内容离上边框的距离
    private final int mPaddingBottom; // 内容离下边框的距离
    /**
     * Width from the latest getSize call; it is zero until then, so an early draw puts the right
     * edge at x plus the right padding.
     */
    private int mSize;
    /**
     * A null value keeps the paint's current colour for the text.
     */
    private final Integer mTextColor;

    public static final int BORDER_TYPE_NORMAL = 0;//一般框
    public static final int BORDER_TYPE_DASH = 1;//虚线框

    // 构造函数：接收所有自定义属性
    public RoundedBackgroundReplacementSpan(
            Integer textColor,
            int[] borderWidths,
            int borderColor,
            int borderType,
            int borderDashWidth,
            int borderDashGap,
            int backgroundColor,
            int[] cornerRadii,
            int paddingLeft,
            int paddingRight,
            int paddingTop,
            int paddingBottom
    ) {
        this.mBorderWidths = borderWidths;
        this.mBorderColor = borderColor;
        this.mBorderType = borderType;
        this.mBorderDashWidth = borderDashWidth;
        this.mBorderDashGap = borderDashGap;
        this.mBackgroundColor = backgroundColor;
        this.mCornerRadii = cornerRadii;
        this.mPaddingLeft = paddingLeft;
        this.mPaddingRight = paddingRight;
        this.mPaddingTop = paddingTop;
        this.mPaddingBottom = paddingBottom;
        this.mTextColor = textColor;
    }

    /**
     * Checks VerticalCenterSpan, then VerticalTopSpan, then VerticalDescentSpan over the range and
     * uses the first span of the first kind found; text that is not Spanned, or has none of them,
     * gives zero.
     */
    private int getBaselineShift(Paint paint, CharSequence text, int start, int end) {
        if (!(text instanceof Spanned)) {
            return 0;
        }
        Spanned spanned = (Spanned) text;
        VerticalCenterSpan[] spans = spanned.getSpans(start, end, VerticalCenterSpan.class);
        if (spans != null && spans.length > 0) {
            return spans[0].getBaseLineShift(paint);
        }
        VerticalTopSpan[] topSpans = spanned.getSpans(start, end, VerticalTopSpan.class);
        if (topSpans != null && topSpans.length > 0) {
            return topSpans[0].getBaseLineShift(paint);
        }
        VerticalDescentSpan[] descentSpans = spanned.getSpans(start, end, VerticalDescentSpan.class);
        if (descentSpans != null && descentSpans.length > 0) {
            return descentSpans[0].getBaseLineShift(paint);
        }
        return 0;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        canvas.save();
        int shift = getBaselineShift(paint, text, start, end);
        if (shift != 0) {
            canvas.translate(0, shift);
        }
        // The box top and bottom follow the paint's ascent and descent around the baseline, not
        // the line's top and bottom.
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();


        boolean isAntiAlias = paint.isAntiAlias();
        // Antialiasing is forced on for all drawing here, and the caller's setting is put back
        // before the canvas is restored.
        paint.setAntiAlias(true);
        int textY = y;
        // A background colour of zero skips the fill.
        if (mBackgroundColor != 0) {
            int originalColor = paint.getColor();
            paint.setColor(mBackgroundColor);
            // Negative padding counts as zero; with x 10, left padding 4, mSize 50 and right
            // padding 4 the box runs from 6 to 64.
            float rectLeft = x - Math.max(0, mPaddingLeft);
            // The top and bottom edges sit half a border width outside the ascent and descent, the
            // same values the border rectangle uses.
            float rectTop = textY + fontMetrics.ascent - getTopBorderWidth() / 2.0f - Math.max(0, mPaddingTop);
            float rectRight = x + mSize + Math.max(0, mPaddingRight);
            float rectBottom = textY + fontMetrics.descent + getBottomBorderWidth() / 2.0f + Math.max(0, mPaddingBottom);
            RectF rect = new RectF(rectLeft, rectTop, rectRight, rectBottom);
            CanvasHelper.drawRoundedRectBackground(canvas, paint, rect, mCornerRadii);
            paint.setColor(originalColor);
        }

        int originalColor = paint.getColor();
        if (mTextColor != null) {
            paint.setColor(mTextColor);
        }
        // Text starts after the left border width; the left padding only widens the box outward.
        float textX = x + getLeftBorderWidth();
        canvas.drawText(text, start, end, textX, textY, paint);
        paint.setColor(originalColor);

        int borderWidth = getBorderWidth();
        // CanvasHelper derives one width from the array, and the border is stroked only when it is
        // positive.
        if (borderWidth > 0) {
            float originalWidth = paint.getStrokeWidth();
            int color = paint.getColor();
            PathEffect pathEffect = paint.getPathEffect();
            paint.setStrokeWidth(borderWidth);
            paint.setColor(mBorderColor);
            // The dash effect is used only for the dash type with a positive dash width; otherwise
            // the stroke is solid.
            if (mBorderType == BORDER_TYPE_DASH && mBorderDashWidth > 0) {
                float[] dashLineParam = new float[]{mBorderDashWidth, mBorderDashGap};
                paint.setPathEffect(new DashPathEffect(dashLineParam, 0));
            }
            // Left and right edges move inward by half their border widths, so a stroke centred on
            // them stays inside the background box horizontally.
            float rectLeft = x - Math.max(0, mPaddingLeft) + getLeftBorderWidth() / 2.0f;
            float rectTop = textY + fontMetrics.ascent - getTopBorderWidth() / 2.0f - Math.max(0, mPaddingTop);
            float rectRight = x + mSize + Math.max(0, mPaddingRight) - getRightBorderWidth() / 2.0f;
            float rectBottom = textY + fontMetrics.descent + getBottomBorderWidth() / 2.0f + Math.max(0, mPaddingBottom);
            RectF rect = new RectF(rectLeft, rectTop, rectRight, rectBottom);
            CanvasHelper.drawRoundedRectBorder(canvas, paint, rect, mCornerRadii, mBorderWidths);
            paint.setStrokeWidth(originalWidth);
            paint.setColor(color);
            paint.setPathEffect(pathEffect);
        }

        paint.setAntiAlias(isAntiAlias);
        canvas.restore();
    }

    public int getBorderWidth() {
        return CanvasHelper.getBorderWidth(mBorderWidths);
    }

    public int getBottomBorderWidth() {
        return CanvasHelper.getBottomBorderWidth(mBorderWidths);
    }

    public int getLeftBorderWidth() {
        return CanvasHelper.getLeftBorderWidth(mBorderWidths);
    }

    public int getRightBorderWidth() {
        return CanvasHelper.getRightBorderWidth(mBorderWidths);
    }


    public int getTopBorderWidth() {
        return CanvasHelper.getTopBorderWidth(mBorderWidths);
    }

    // 计算文本宽度（包含左右边框宽度）
    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // The measured width is truncated to an int; text 40.7 wide with left and right borders of
        // 2 and 3 gives 45.
        int textWidth = (int) paint.measureText(text, start, end);
        int paddingWidth = getLeftBorderWidth() + getRightBorderWidth();
        this.mSize = textWidth + paddingWidth;
        return mSize;
    }

}
