/*
 * Draws one text string as a StaticLayout that wraps to the current bounds width. The layout is
 * rebuilt whenever the bounds or the text change. Drawing shifts the layout so its first line sits
 * at the bottom of the bounds.
 */
package com.taobao.android.weex_framework.devtool;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TagDrawable extends Drawable {
    private StaticLayout mStaticLayout;

    private String mText;
    private int mHeight;

    private TextPaint mTextPaint;

    public TagDrawable(String text, int textColor, int textSize) {
        mText = text;
        mTextPaint = new TextPaint();
        mTextPaint.setColor(textColor);
        mTextPaint.setTextSize(textSize);
        mTextPaint.setAntiAlias(true);
        makeLayout(text);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.save();
        // The offset is the bounds height minus 1.2 times the text size. For example, height 100
        // and size 20 translate by 76, placing one line at the bottom. Extra wrapped lines extend
        // below the bounds.
        canvas.translate(0, mHeight - mTextPaint.getTextSize() * 1.2f);
        mStaticLayout.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getOpacity() {
        // Only the text pixels are painted, so the rest is see-through.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Alpha and color filters are ignored. The paint color set in the constructor is always used.
     */
    @Override
    public void setAlpha(int i) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        // The height is stored before rebuilding, because draw reads it for the vertical offset.
        mHeight = bounds.height();
        makeLayout(mText);
    }

    public void setMsg(String msg) {
        // TextUtils.equals treats two nulls as equal, so an unchanged message skips the rebuild
        // and the redraw.
        if (TextUtils.equals(msg, mText)) {
            return;
        }
        mText = msg;
        makeLayout(msg);
        invalidateSelf();
    }

    private void makeLayout(String msg) {
        // A null message becomes empty text. During construction the bounds width is still 0, so
        // onBoundsChange rebuilds the layout at the real width.
        mStaticLayout = new StaticLayout(msg == null ? "" : msg, mTextPaint, getBounds().width(), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
    }
}
