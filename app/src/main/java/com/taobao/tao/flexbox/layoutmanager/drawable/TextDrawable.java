/*
 * Draws the text layout held by a TextLayoutHelper inside the drawable's bounds, after subtracting
 * padding and shifting the text by the chosen alignment. onBoundsChange keeps a copy of the
 * bounds, and that copy also serves as the intrinsic size. draw translates the canvas to the text
 * origin, clips to the text size and lets the helper's layout draw itself, while alpha, opacity
 * and line count are delegated to the helper.
 */
package com.taobao.tao.flexbox.layoutmanager.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

/**
 * 文本
 */
public class TextDrawable extends Drawable {

    /**
     * Source of the text, its measured size and its layout; until it is set, draw does nothing and
     * getOpacity reports TRANSPARENT.
     */
    private TextLayoutHelper mTextLayout;
    private int mTextAlignment = Gravity.LEFT;
    /**
     * Copy of the last bounds, used only for the intrinsic size.
     */
    private Rect mTextBounds = new Rect();

    private int paddingBottom;
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;


    public void setTextLayout(TextLayoutHelper textLayout) {
        mTextLayout = textLayout;
        invalidateSelf();
    }

    public void setText(CharSequence text) {
        if (mTextLayout != null) {
            mTextLayout.setText(text);
            invalidateSelf();
        }
    }

    /**
     * Stores the alignment without invalidating, so it shows at the next draw.
     */
    public void setTextAlign(int align) {
        if (mTextAlignment != align) {
            mTextAlignment = align;
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        mTextBounds.set(bounds);
    }

    @Override
    public int getIntrinsicHeight() {
        // Empty bounds give -1, the Drawable value for no intrinsic size.
        if (mTextBounds.isEmpty()) {
            return -1;
        }
        return mTextBounds.bottom - mTextBounds.top;
    }

    @Override
    public int getIntrinsicWidth() {
        if (mTextBounds.isEmpty()) {
            return -1;
        }
        return mTextBounds.right - mTextBounds.left;
    }

    @Override
    public void draw(Canvas canvas) {
        if (mTextLayout == null || mTextLayout.getTextLayout() == null) {
            return;
        }
        // save and restore confine the translate and clip below to this draw.
        canvas.save();
        int textWidth = mTextLayout.getWidth();
        int textHeight = mTextLayout.getHeight();
        int boundsWidth = com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.width(getBounds()) - paddingLeft - paddingRight;
        int boundsHeight = com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.height(getBounds()) - paddingTop - paddingBottom;
        int dx = 0;
        int dy = 0;
        // Only these four exact values move the text; any other value, including LEFT, RIGHT or
        // TOP, keeps it at the padded top-left. Example: bounds 200 wide, padding 10 on each side
        // and text 100 wide with CENTER_HORIZONTAL give dx = (180 - 100) / 2 = 40; text wider than
        // the area gives a negative offset.
        switch (mTextAlignment) {
            case Gravity.CENTER_VERTICAL:
                dy = (boundsHeight - textHeight) / 2;
                break;
            case Gravity.END:
                dx = boundsWidth - textWidth;
                break;
            case Gravity.CENTER_HORIZONTAL:
                dx = (boundsWidth - textWidth) / 2;
                break;
            case Gravity.CENTER:
                dx = (boundsWidth - textWidth) / 2;
                dy = (boundsHeight - textHeight) / 2;
                break;
        }
        canvas.translate(getBounds().left + paddingLeft + dx, getBounds().top + paddingTop + dy);
        // The clip is in translated coordinates, so anything the layout draws past its reported
        // width and height is cut off.
        canvas.clipRect(0, 0, textWidth, textHeight);
        mTextLayout.getTextLayout().draw(canvas);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        if (mTextLayout != null) {
            mTextLayout.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        if (mTextLayout == null) {
            // Reported transparent when there is no layout, since nothing is drawn.
            return PixelFormat.TRANSPARENT;
        }
        return mTextLayout.getOpacity();
    }

    /**
     * Stored without invalidating; the padding is read at the next draw.
     */
    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    public int getLineCount() {
        if (mTextLayout != null) {
            return mTextLayout.getLineCount();
        }
        // Reports one line when no layout is set.
        return 1;
    }
}
