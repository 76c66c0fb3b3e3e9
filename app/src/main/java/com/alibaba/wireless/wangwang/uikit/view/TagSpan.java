/*
 * Replaces a run of text with a tag: a background behind the text, drawn at the span's own text
 * size. getSize sets the paint's text size and returns the measured width, so the tag is exactly
 * as wide as its text with no padding. draw measures again with the paint it receives, fills a
 * rectangle of fixed height centred in the line, then draws the text over it. type chooses between
 * a solid colour (0) and a drawable (1) and is set only by the constructor used.
 */
package com.alibaba.wireless.wangwang.uikit.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TagSpan extends ReplacementSpan {
    private int textSize;
    private int foregroundColor;
    private int backgroundHeight;
    private int backgroundColor;

    private Drawable backgroundDrawable;
    /**
     * 0 fills with backgroundColor; 1 draws backgroundDrawable, which only the resource
     * constructor sets.
     */
    private int type = 0;

    static {
        ReportUtil.addClassCallTime(-151403136);
    }

    public TagSpan(int textSize,int backgroundHeight) {
        // Uses fixed default background and white text colours, and treats both sizes as dp.
        this(Color.parseColor("#bfbfbf"),Color.parseColor("#ffffff"),textSize,backgroundHeight,true);
    }

    public TagSpan(int backgroundColor, int foregroundColor, int textSize, int backgroundHeight, boolean convertToPixel) {
        this.backgroundColor = backgroundColor;
        this.foregroundColor = foregroundColor;
        // When true, textSize and backgroundHeight are taken as dp and converted; when false they
        // are used as pixels.
        if (convertToPixel) {
            this.textSize = DisplayUtil.dipToPixel(textSize);
            this.backgroundHeight = DisplayUtil.dipToPixel(backgroundHeight);
        }else {
            this.textSize = textSize;
            this.backgroundHeight = backgroundHeight;
        }
    }

    public TagSpan(int textSize, int foregroundColor, int backgroundResId,int backgroundHeight) {
        this.textSize = DisplayUtil.dipToPixel(textSize);
        this.backgroundHeight = DisplayUtil.dipToPixel(backgroundHeight);
        this.foregroundColor = foregroundColor;
        // Loaded from the application's resources at construction; type 1 makes draw use it in
        // place of backgroundColor.
        this.backgroundDrawable = AppUtil.getApplication().getResources().getDrawable(backgroundResId);
        this.type = 1;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        paint.setTextSize(textSize);
        // fm is left unchanged, so the line height comes from the surrounding text and not from
        // backgroundHeight.
        return Math.round(paint.measureText(text, start, end));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int viewHeight = bottom - top;
        // For a line with top 0 and bottom 60 and a backgroundHeight of 40, marginHeight is 10 and
        // the background spans 10 to 50; a backgroundHeight larger than the line makes
        // marginHeight negative and the background extends past the line.
        int marginHeight = (viewHeight - backgroundHeight)/2;
        Rect rect = new Rect((int) x, top + marginHeight, (int) paint.measureText(text, start, end) + (int) x, bottom - marginHeight);

        if (type == 0) {
            paint.setColor(backgroundColor);
            canvas.drawRect(rect,paint);
        }else {
            backgroundDrawable.setBounds(rect);
            backgroundDrawable.draw(canvas);
        }

        // The text colour is set only after the background is drawn, because the same paint filled
        // the rectangle in type 0.
        paint.setColor(foregroundColor);
        // The baseline is centred in the line using font metrics, measured from top.
        canvas.drawText(text,start,end,x,(int)(top + viewHeight/2 - (paint.descent() + paint.ascent())/2),paint);
    }
}
