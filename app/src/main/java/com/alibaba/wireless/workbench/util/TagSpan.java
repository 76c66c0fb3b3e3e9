/*
 * Replacement span that draws its text over a tag background, either a filled colour rectangle or
 * a drawable, centred vertically in the line. getSize reserves the text width at the tag's own
 * size, and draw repeats that measurement so the background spans exactly the reserved width
 * before the text is painted in the foreground colour.
 */
package com.alibaba.wireless.workbench.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;

/**
 * 标签富文本
 */
public class TagSpan extends ReplacementSpan {

    private int textSize;
    /**
     * In pixels; draw centres it between the line's top and bottom.
     */
    private int backgroundHeight;
    private int foregroundColor;
    private int backgroundColor;
    private Drawable backgroundDrawable;
    /**
     * 0-颜色，1-drawable
     */
    private int type = 0;


    /**
     * Sizes are in dp and converted to pixels; supplying a drawable switches draw to the drawable
     * branch.
     */
    public TagSpan(int textSize, int foregroundColor, Drawable drawable, int backgroundHeight) {
        this.textSize = DisplayUtil.dipToPixel(textSize);
        this.backgroundHeight = DisplayUtil.dipToPixel(backgroundHeight);
        this.foregroundColor = foregroundColor;
        this.backgroundDrawable = drawable;
        type = 1;
    }

    public TagSpan(int textSize, int backgroundHeight) {
        // Grey background with white text, sizes in dp.
        this(Color.parseColor("#bfbfbf"), Color.parseColor("#ffffff"), textSize, backgroundHeight, true);
    }

    public TagSpan(int backgroundColor, int foregroundColor, int textSize, int backgroundHeight, boolean isDp) {
        this.backgroundColor = backgroundColor;
        this.foregroundColor = foregroundColor;

        if(isDp) {
            this.textSize = DisplayUtil.dipToPixel(textSize);
            this.backgroundHeight = DisplayUtil.dipToPixel(backgroundHeight);
        } else {
            this.textSize = textSize;
            this.backgroundHeight = backgroundHeight;
        }
    }

    public TagSpan(int textSize, int foregroundColor, int drawableId, int backgroundHeight) {
        this.textSize = DisplayUtil.dipToPixel(textSize);
        this.backgroundHeight = DisplayUtil.dipToPixel(backgroundHeight);
        this.foregroundColor = foregroundColor;
        // Loads the drawable through the application's resources, so no Context argument is
        // needed.
        this.backgroundDrawable = AppUtil.getApplication().getResources().getDrawable(drawableId);
        type = 1;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        // fm is not modified, so line height comes from the surrounding text; the width is rounded
        // to whole pixels.
        paint.setTextSize(textSize);
        return Math.round(paint.measureText(text, start, end));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

        int totalHeight = bottom - top;

        int bleft = (int) x;
        // Equal margins above and below: top 0, bottom 60 and background height 40 give btop 10
        // and bbottom 50; a background taller than the line gives negative margins and extends
        // past it.
        int btop = ((totalHeight - backgroundHeight )/ 2) + top;
        // Width is measured at the tag's text size, which draw() sets on the paint itself.
        paint.setTextSize(textSize);
        int bright = bleft + (int) paint.measureText(text, start, end);
        int bbottom = bottom - ((totalHeight - backgroundHeight ) / 2);

        Rect bRect = new Rect(bleft, btop, bright, bbottom);
        if (type == 0) {
            paint.setColor(backgroundColor);
            canvas.drawRect(bRect, paint);
        } else {
            backgroundDrawable.setBounds(bRect);
            backgroundDrawable.draw(canvas);
        }

        paint.setColor(foregroundColor);
        // Baseline centres the glyphs on top + totalHeight / 2. For example, top 0, height 60,
        // ascent -30 and descent 8 give 30 + 11 = 41.
        canvas.drawText(text, start, end, x, (int) (top + totalHeight / 2 - ((paint.descent() + paint.ascent()) / 2)), paint);
    }
}
