/*
 * Draws a run of text over a background drawable as an inline tag inside spanned text. getSize
 * sets the paint to a 10dp text size and reports the measured width; draw sizes the background to
 * that width and a fixed 14dp height, centred vertically in the line, then draws the text around
 * the line's middle.
 */
package app.util.core;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.style.ReplacementSpan;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.DensityUtil2;

/**
 * 带背景的标签文字 Span
 */
public final class TagSpan2 extends ReplacementSpan {
    private static transient ISurgeon $surgeonFlag;
    public final int textSize;
    public final int height;
    public final int color;
    public final Drawable background;
    /**
     * Set to 1 by the constructor, so draw uses the background; at 0 a transparent rectangle is
     * painted instead.
     */
    public int initialized = 0;

    public TagSpan2(int textColor, GradientDrawable background) {
        textSize = DensityUtil2.dpToPx(10);
        height = DensityUtil2.dpToPx(14);
        this.color = textColor;
        this.background = background;
        initialized = 1;

    }

    @Override
    public int getSize(
            final Paint paint,
            final CharSequence text,
            int start,
            int end,
            final Paint.FontMetricsInt fm) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this, paint, text, start, end, fm});
        }
        // fm is left untouched, so the span does not change the line's ascent or descent.
        paint.setTextSize(textSize);
        return Math.round(paint.measureText(text, start, end));
    }

    @Override
    public void draw(
            final Canvas canvas,
            final CharSequence text,
            int start,
            int end,
            float x,
            int top,
            int y,
            int bottom,
            final Paint paint) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, canvas, text, start, end, x, top, y, bottom, paint});
            return;
        }
        // For a 40px line and a height of 28px, padding is 6 and the rect spans top+6 to bottom-6;
        // a line shorter than height gives negative padding.
        final int padding = (bottom - top - height) / 2;
        final Rect rect = new Rect((int) x, top + padding, (int) x + ((int) paint.measureText(text, start, end)), bottom - padding);
        if (0 == initialized) {
            paint.setColor(Color.TRANSPARENT);
            canvas.drawRect(rect, paint);
        } else {
            background.setBounds(rect);
            background.draw(canvas);
        }

        paint.setColor(color);

        int fontHeightCenter = top + (bottom - top) / 2;
        float descent = paint.descent();
        // Puts the midpoint of ascent and descent on the line centre: with top 0, bottom 40,
        // ascent -10 and descent 3 the baseline is 20 + 3.5, cut to 23.
        int baseline = (int) (fontHeightCenter - (paint.ascent() + descent) / 2);
        canvas.drawText(text, start, end, x, baseline, paint);
    }
}
