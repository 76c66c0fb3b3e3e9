// Stand-in for the TNode layout SDK (com.taobao.tao.flexbox.layoutmanager) class TextLayoutHelper: the text layout
// that TextDrawable draws. It lays its text out on one StaticLayout as wide as the text wants, with its own paint.
package com.taobao.tao.flexbox.layoutmanager.drawable;

import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class TextLayoutHelper {
    private final TextPaint mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private CharSequence mText;
    private Layout mLayout;

    public void setText(CharSequence text) {
        mText = text;
        mLayout = null;
    }

    /** The laid-out text, or null while there is none. */
    public Layout getTextLayout() {
        if (mLayout == null && mText != null) {
            int width = (int) Math.ceil(Layout.getDesiredWidth(mText, mPaint));
            mLayout = new StaticLayout(mText, mPaint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        }
        return mLayout;
    }

    public int getWidth() {
        Layout layout = getTextLayout();
        return layout == null ? 0 : layout.getWidth();
    }

    public int getHeight() {
        Layout layout = getTextLayout();
        return layout == null ? 0 : layout.getHeight();
    }

    public int getLineCount() {
        Layout layout = getTextLayout();
        return layout == null ? 0 : layout.getLineCount();
    }

    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    /** Text leaves the space between its glyphs uncovered, so it is never opaque. */
    public int getOpacity() {
        return mPaint.getAlpha() == 0 ? PixelFormat.TRANSPARENT : PixelFormat.TRANSLUCENT;
    }
}
