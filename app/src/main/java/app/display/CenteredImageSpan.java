/*
 * An ImageSpan whose draw override places the drawable so its vertical middle lines up with the
 * middle of the text's ascent-to-descent band, instead of resting on the baseline.
 */
package app.display;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * draws the picture vertically centered on the text line
 */

public final class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Drawable b) {
        super(b);
    }

    public CenteredImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public final void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
        int bottomOfText = metricsInt.descent;
        // The band's midpoint is y plus the average of ascent (negative) and descent, minus half
        // the drawable's bounds bottom; e.g. y=100, ascent=-40, descent=10 gives 85, and a 30px
        // drawable is translated to 70.
        int trans = (y + bottomOfText + y + metricsInt.ascent) / 2 - b.getBounds().bottom / 2;
        canvas.save();
        canvas.translate(x, trans);
        b.draw(canvas);
        canvas.restore();
    }
}
