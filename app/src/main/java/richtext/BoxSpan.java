package richtext;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws a text run in its own colour on a box: background colour, a radius per corner and the
 * padding between box and text. The box spans the font's ascent to descent plus the paddings.
 */
abstract class BoxSpan extends ReplacementSpan {
    private final int backgroundColor;
    private final int textColor;
    private final float[] radii;
    private final int paddingLeft;
    private final int paddingTop;
    private final int paddingRight;
    private final int paddingBottom;

    BoxSpan(int backgroundColor, int textColor, int leftTop, int rightTop, int rightBottom, int leftBottom,
            int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.radii = new float[]{leftTop, leftTop, rightTop, rightTop, rightBottom, rightBottom, leftBottom, leftBottom};
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return Math.round(paint.measureText(text, start, end)) + paddingLeft + paddingRight;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int oldColor = paint.getColor();
        boolean oldAntiAlias = paint.isAntiAlias();
        float width = paint.measureText(text, start, end) + paddingLeft + paddingRight;
        RectF box = new RectF(x, y + paint.ascent() - paddingTop, x + width, y + paint.descent() + paddingBottom);
        Path path = new Path();
        path.addRoundRect(box, radii, Path.Direction.CW);
        paint.setAntiAlias(true);
        paint.setColor(backgroundColor);
        canvas.drawPath(path, paint);
        paint.setColor(textColor == 0 ? oldColor : textColor);
        canvas.drawText(text, start, end, x + paddingLeft, y, paint);
        paint.setColor(oldColor);
        paint.setAntiAlias(oldAntiAlias);
    }
}
