/*
 * Draws a fixed text string as a StaticLayout placed near the bottom of its bounds. The layout is
 * rebuilt whenever the bounds change, so the wrap width follows the drawable's width.
 */
package com.taobao.android.muise_sdk.devtool;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.belrevia.Dog;

/**
 * Easy Drawable, just do some text draw.
 * A self-managed StaticLayout.
 */

public class TagDrawable extends Drawable {

    private TextPaint mTextPaint;
    private int mHeight;
    private StaticLayout mStaticLayout;
    private String text;

    static {
        Dog.watch(290, "com.taobao.android:muise_sdk");
    }

    public TagDrawable(String text, int textColor, int textSize) {
        this.text = text;
        mTextPaint = new TextPaint();
        mTextPaint.setColor(textColor);
        mTextPaint.setTextSize(textSize);
        mTextPaint.setAntiAlias(true);
        // A new Drawable's bounds are empty, so this first layout has width 0 until onBoundsChange
        // rebuilds it.
        makeLayout(text);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Stored for draw, which sees a height of 0 until bounds are set.
        mHeight = bounds.height();
        makeLayout(text);
    }

    private void makeLayout(String text) {
        mStaticLayout = new StaticLayout(text, mTextPaint, getBounds().width(), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.save();
        // place the text line at the bottom of the bounds
        canvas.translate(0, mHeight - mTextPaint.getTextSize() * 1.2f);
        mStaticLayout.draw(canvas);
        canvas.restore();
    }

    /**
     * Reports TRANSLUCENT and ignores alpha and color filters.
     */
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }
}
