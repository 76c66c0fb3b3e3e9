/*
 * Draws an inline image centred on the text's glyph height instead of sitting on the baseline, by
 * shifting the canvas before drawing the drawable at its bounds.
 */
package com.alibaba.wireless.privatedomain.moments.widget.expandtext;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class ChatImageSpan extends ImageSpan {

    public ChatImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        // Text centre minus half the image height, assuming bounds start at 0: with y=100,
        // ascent=-40, descent=10 and bottom=30, (110+60)/2-15 gives 70, so the image spans 70 to
        // 100.
        int transY = (y + fontMetricsInt.descent + y + fontMetricsInt.ascent) / 2 - rect.bottom / 2;
        // The save and restore stop the translation from shifting whatever is drawn after this
        // span.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
