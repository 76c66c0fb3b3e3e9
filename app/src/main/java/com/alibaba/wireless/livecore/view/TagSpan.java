/*
 * Draws a span of text as a tag: a rounded rectangle of a fixed height is centred vertically in
 * the line, and the text is drawn over it, centred too, at the tag's own text size and colour.
 * getSize reports the span's width as the text measured at that size, and draw fills the
 * background, adds an optional one-pixel border, then draws the glyphs. Sizes are fixed in pixels
 * by the constructors, and both getSize and draw set the text size on the paint they are given.
 */
package com.alibaba.wireless.livecore.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

import com.alibaba.wireless.util.DisplayUtil;

/**
 * Description: 在EditText中使用SpannableString插入一个带背景颜色的Span
 */
public class TagSpan extends ReplacementSpan {

    /**
     * 背景颜色
     */
    private int backgroundColor;
    /**
     * 文字颜色
     */
    private int foregroundColor;
    /**
     * 字体大小
     */
    private int textSize;
    /**
     * span背景高度
     */
    private int backgroundHeight;
    /**
     * 圆角半径
     */
    private int radius;
    /**
     * 背景类型
     * 0 - 颜色背景
     * 1 - 图片背景
     */
    private int type = 0;

    private Drawable backgroundDrawable;

    /**
     * 边框颜色; 0 draws no border.
     */
    private int borderColor;

    /**
     * Uses a corner radius of 2, and all three sizes are taken as dp.
     */
    public TagSpan(int backgroundColor, int foregroundColor, int textSize, int backgroundHeight){
        this(backgroundColor, foregroundColor, textSize, backgroundHeight, 2, true);
    }

    /**
     * Colours are stored as given; only textSize, backgroundHeight and radius go through
     * DisplayUtil.dipToPixel, and only when isDp is true.
     */
    public TagSpan(int backgroundColor, int foregroundColor, int textSize, int backgroundHeight, int radius, boolean isDp){
        this.backgroundColor = backgroundColor;
        this.foregroundColor = foregroundColor;
        if (isDp) {
            this.textSize = DisplayUtil.dipToPixel(textSize);
            this.backgroundHeight = DisplayUtil.dipToPixel(backgroundHeight);
            this.radius = DisplayUtil.dipToPixel(radius);
        } else {
            this.textSize = textSize;
            this.backgroundHeight = backgroundHeight;
            this.radius = radius;
        }
    }

    /**
     * As the six-argument form, with a one-pixel border of borderColor around the background.
     */
    public TagSpan(int backgroundColor, int foregroundColor, int textSize, int backgroundHeight, int borderColor, int radius, boolean isDp){
        this(backgroundColor, foregroundColor, textSize, backgroundHeight, radius, isDp);
        this.borderColor = borderColor;
    }

    /**
     * Uses a translucent white background, white text and a radius of 2 dp.
     */
    public TagSpan(int textSize, int backgroundHeight){
        this(Color.parseColor("#4Dffffff"), Color.parseColor("#ffffff"), textSize, backgroundHeight, 2, true);
    }

    public TagSpan(int textSize, int backgroundHeight, int radius){
        this(Color.parseColor("#4Dffffff"), Color.parseColor("#ffffff"), textSize, backgroundHeight, radius, true);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        //    设置字体大小，用于测量span的宽度
        paint.setTextSize(textSize);
        // The width is the text measured at the tag's size and rounded, so a smaller or larger tag
        // font changes the space the span takes in the line.
        return Math.round(paint.measureText(text, start, end));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int oldHeight = bottom - top;
        int spaceHeight = (oldHeight - backgroundHeight) / 2;
        paint.setTextSize(textSize);
        // The right edge uses the unrounded measured width, so it can differ by under a pixel from
        // getSize.
        RectF oval = new RectF(x, top + spaceHeight, paint.measureText(text, start, end) + x, bottom - spaceHeight);

        if (type == 0){
            //    绘制背景
            paint.setColor(backgroundColor);

            canvas.drawRoundRect(oval, radius, radius, paint);
            // The border is a second pass over the same rectangle with STROKE style; style and
            // stroke width are put back afterwards, and the colour is reset below for the text.
            if (borderColor != 0) {
                Paint.Style oldStyle = paint.getStyle();
                float oldStrokeWidth = paint.getStrokeWidth();
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(1);
                paint.setColor(borderColor);
                canvas.drawRoundRect(oval, radius, radius, paint);
                paint.setStyle(oldStyle);
                paint.setStrokeWidth(oldStrokeWidth);
            }
        } else {
            Rect rect = new Rect((int)oval.left, (int)oval.top, (int)oval.right, (int)oval.bottom);
            backgroundDrawable.setBounds(rect);
            backgroundDrawable.draw(canvas);
        }


        //    绘制文字
        paint.setColor(foregroundColor);

        // The baseline sits at the line's vertical centre minus half of (descent + ascent), which
        // centres the glyphs at the tag's text size, set on the paint above.
        canvas.drawText(text, start, end, x, (int)(top + oldHeight / 2 - (paint.descent() + paint.ascent()) / 2), paint);
    }
}
