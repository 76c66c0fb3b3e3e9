package com.alibaba.wireless.wangwang.util.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DensityUtil2;

/**
 * 类似标签的样式
 */
public class TagSpanConversationsTags extends ReplacementSpan {
    // 文字大小
    private int textSize;
    // 背景颜色
    private int backgroundColor;
    // 背景高度
    private int backgroundHeight;
    // 前景色(也就是文字颜色)
    private int foregroundColor;

    /**
     * 0 fills a plain colour rectangle; 1 draws backgroundDrawable, set only by the drawable
     * constructors.
     */
    private int type = 0;
    private Drawable backgroundDrawable;
    private int leftPadding;

    public TagSpanConversationsTags(int backgroundColor, int foregroundColor,
                                    int textSize, int backgroundHeight, boolean isDpSize) {
        super();
        this.backgroundColor = backgroundColor;
        this.foregroundColor = foregroundColor;

        if (isDpSize) {
            this.textSize = DensityUtil2.dipToPx(textSize);
            this.backgroundHeight = DensityUtil2.dipToPx(backgroundHeight);
        } else {
            this.textSize = textSize;
            this.backgroundHeight = backgroundHeight;
        }
    }

    public TagSpanConversationsTags(int textSize, int backgroundHeight) {
        this(Color.parseColor("#bfbfbf"), Color.parseColor("#ffffff"),
                textSize, backgroundHeight, true);
    }

    public TagSpanConversationsTags(int textSize, int foregroundColor, int drawableId, int backgroundHeight) {
        this.textSize = DensityUtil2.dipToPx(textSize);
        this.backgroundHeight = DensityUtil2.dipToPx(backgroundHeight);
        this.foregroundColor = foregroundColor;
        backgroundDrawable = AppUtil.getApplication().getResources().getDrawable(drawableId);
        leftPadding = DensityUtil2.dipToPx(4.0F);
        type = 1;
    }

    /**
     * Like the drawable constructor but takes leftPadding directly in pixels, with no dp
     * conversion.
     */
    public TagSpanConversationsTags(int textSize, int foregroundColor, int drawableId, int backgroundHeight, int leftPadding) {
        this.textSize = DensityUtil2.dipToPx(textSize);
        this.backgroundHeight = DensityUtil2.dipToPx(backgroundHeight);
        this.foregroundColor = foregroundColor;
        backgroundDrawable = AppUtil.getApplication().getResources().getDrawable(drawableId);
        this.leftPadding = leftPadding;
        type = 1;
    }

    /**
     * Returns the text width plus leftPadding on both sides, matching the drawn background.
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        paint.setTextSize(textSize);
        return Math.round(paint.measureText(text, start, end)) + leftPadding * 2;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        paint.setTextSize(textSize);
        // Vertical margin that centres the background in the line, e.g. line 60px, background 40px
        // gives 10px above and below.
        int newHeight = (bottom - top - backgroundHeight) / 2;
        int left = (int) x;
        int textWidth = (int) paint.measureText(text, start, end);
        int newRight = left + textWidth + leftPadding * 2;
        Rect rect = new Rect(left, top + newHeight, newRight, bottom - newHeight);
        // 绘制背景色
        if (type == 0) {
            paint.setColor(backgroundColor);
            canvas.drawRect(rect, paint);
        } else {
            backgroundDrawable.setBounds(rect);
            backgroundDrawable.draw(canvas);
        }
        // 在rect内基于居中绘制文字
        Paint.FontMetrics fm = paint.getFontMetrics();
        float centerY = rect.exactCenterY();
        // Subtracting (ascent+descent)/2, which is negative, moves the baseline below the rect
        // centre so the glyphs are vertically centred in the rect.
        float baseline = centerY - (fm.ascent + fm.descent) / 2.0F;
        paint.setColor(foregroundColor);
        canvas.drawText(text, start, end, x + leftPadding, baseline, paint);
    }
}
