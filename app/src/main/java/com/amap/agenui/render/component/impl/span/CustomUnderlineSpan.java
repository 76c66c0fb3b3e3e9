/*
 * Draws a custom underline under each line of a text span, in one of five styles, as a line
 * background. Android calls drawBackground once per laid-out line. It measures that line's text
 * with the text paint, places the run horizontally by the configured gravity, and clamps a y
 * position between the baseline and the line bottom. It then hands both to one private helper per
 * style, and each helper strokes on a copy of the text paint, so the caller's paint is never
 * changed.
 */
package com.amap.agenui.render.component.impl.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.style.LineBackgroundSpan;
import android.view.Gravity;

import androidx.annotation.NonNull;

import com.amap.agenui.render.style.StyleHelper;

public class CustomUnderlineSpan implements LineBackgroundSpan {

    public enum Style {
        SOLID, DASHED, DOTTED, DOUBLE, WAVY
    }

    private final int color;
    private final float thickness;
    private final Style style;
    /**
     * Only the horizontal bits of this value are read, so any vertical gravity in it has no
     * effect.
     */
    private final int gravity;
    /**
     * Read only by the dashed style, to turn its dash and gap lengths into pixels.
     */
    private final Context context;

    public CustomUnderlineSpan(int color, float thickness, Style style, int gravity, Context context) {
        this.color = color;
        this.thickness = thickness;
        this.style = style;
        this.gravity = gravity;
        this.context = context;
    }

    @Override
    public void drawBackground(
            @NonNull Canvas canvas,
            @NonNull Paint paint,
            int left, int right,
            int top, int baseline, int bottom,
            @NonNull CharSequence text,
            int start, int end,
            int lineNumber
    ) {
        // The copy keeps the text paint's typeface and size for measuring, while the stroke
        // settings below change only the copy.
        Paint underlinePaint = new Paint(paint);
        underlinePaint.setColor(color);
        underlinePaint.setStrokeWidth(thickness);
        underlinePaint.setStyle(Paint.Style.STROKE);
        underlinePaint.setAntiAlias(true);

        // 计算文本宽度并调整起始位置
        float textWidth = paint.measureText(text, start, end);
        float drawLeft;

        // Left and right bound the whole line block, so the text run is placed inside them. For
        // example, with left 0, right 300 and a text width of 100, centering gives drawLeft 100
        // and drawRight 200.
        int horizontalGravity = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        switch (horizontalGravity) {
            case Gravity.CENTER:
            case Gravity.CENTER_HORIZONTAL:
                // Center horizontally
                float blockWidth = right - left;
                drawLeft = left + (blockWidth - textWidth) / 2;
                break;
            case Gravity.END:
            case Gravity.RIGHT:
                // Align to right edge
                drawLeft = right - textWidth;
                break;
            case Gravity.START:
            case Gravity.LEFT:
            default:
                // Align to left edge (default)
                drawLeft = left;
                break;
        }

        float drawRight = drawLeft + textWidth;


        // 下划线位置限制在基线下方与行底之间
        float descent = paint.getFontMetrics().descent;
        float totalDescent = baseline + descent + thickness;
        // For example, baseline 40, descent 8 and thickness 2 give 50, and with bottom 48 the line
        // sits at 48. The outer max keeps the line at least one pixel below the baseline even when
        // bottom is higher than that.
        float descentUnderline = Math.max(baseline + 1, Math.min(totalDescent, bottom));

        switch (style) {
            case SOLID:
                drawSolidLine(canvas, underlinePaint, drawLeft, descentUnderline, drawRight, descentUnderline);
                break;
            case DASHED:
                drawDashedLine(canvas, underlinePaint, drawLeft, descentUnderline, drawRight, descentUnderline);
                break;
            case DOTTED:
                drawDottedLine(canvas, underlinePaint, drawLeft, descentUnderline, drawRight, descentUnderline);
                break;
            case DOUBLE:
                drawDoubleLine(canvas, underlinePaint, drawLeft, descentUnderline, drawRight, descentUnderline);
                break;
            case WAVY:
                drawWavyLine(canvas, underlinePaint, drawLeft, descentUnderline, drawRight, descentUnderline);
                break;
            default:
                break;
        }
    }

    private void drawSolidLine(Canvas canvas, Paint paint, float startX, float startY,
                               float stopX, float stopY) {
        canvas.drawLine(startX, startY, stopX, stopY, paint);
    }

    private void drawDashedLine(Canvas canvas, Paint paint, float startX, float startY,
                                float stopX, float stopY) {
        float dashLength = 4;
        float gapLength = 3;
        // These lengths go through StyleHelper, so the dash pattern scales with the device, while
        // the dotted pattern below uses raw pixels.
        float dashLengthPx = StyleHelper.standardUnitToPx(context, dashLength);
        float gapLengthPx = StyleHelper.standardUnitToPx(context, gapLength);
        paint.setPathEffect(new DashPathEffect(new float[]{dashLengthPx, gapLengthPx}, 0));
        canvas.drawLine(startX, startY, stopX, stopY, paint);
        // Clearing the effect stops the dash pattern from leaking into any later stroke drawn with
        // this paint.
        paint.setPathEffect(null);
    }

    private void drawDottedLine(Canvas canvas, Paint paint, float startX, float startY,
                                float stopX, float stopY) {
        paint.setPathEffect(new DashPathEffect(new float[]{2, 3}, 0));
        canvas.drawLine(startX, startY, stopX, stopY, paint);
        paint.setPathEffect(null);
    }

    private void drawDoubleLine(Canvas canvas, Paint paint, float startX, float startY,
                                float stopX, float stopY) {
        // The offset equals the thickness, so the two strokes are centered at y minus and plus
        // thickness, leaving a gap one thickness wide between their edges.
        float offset = thickness * 2 / 2;
        canvas.drawLine(startX, startY - offset, stopX, stopY - offset, paint);
        canvas.drawLine(startX, startY + offset, stopX, stopY + offset, paint);
    }

    private void drawWavyLine(Canvas canvas, Paint paint, float startX, float startY,
                              float stopX, float stopY) {
        android.graphics.Path path = new android.graphics.Path();
        float x = startX;
        float y = startY;
        path.moveTo(x, y);

        // Each pass adds a quadratic segment up to 5 pixels wide, and the last one is clamped to
        // stopX. The bend flips every 10 pixels from the start, so two segments bow up by 3
        // pixels, then two bow down. A zero text width adds no segments.
        while (x < stopX) {
            float nextX = Math.min(x + 5, stopX);
            float controlY = y + ((int) ((x - startX) / 10) % 2 == 0 ? -3 : 3);
            path.quadTo(x + 2.5f, controlY, nextX, y);
            x = nextX;
        }

        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);
    }
}
