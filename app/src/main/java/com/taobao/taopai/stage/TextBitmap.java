package com.taobao.taopai.stage;

import android.graphics.Bitmap;

import com.taobao.taopai.stage.text.TextRasterizer;

/**
 * One line of text drawn into a bitmap the size of its layout box, for engines that take text as
 * images.
 */
public class TextBitmap {
    private final TextRasterizer rasterizer;
    private String text = "";
    private float fontSize;
    private int textColor;
    private int typeface;
    private float left;
    private float top;
    private float right;
    private float bottom;

    public TextBitmap(TextRasterizer rasterizer) {
        this.rasterizer = rasterizer;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public void setTextStyle(float fontSize, int textColor, int typeface) {
        this.fontSize = fontSize;
        this.textColor = textColor;
        this.typeface = typeface;
    }

    /** The box the text fills, in the same pixels as the surface it is shown on. */
    public void setLayout(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * A new bitmap owned by the caller: the rasterized line, stretched to the layout box when one
     * is set. Empty text (a zero-wide line) gives a 1 x 1 transparent bitmap.
     */
    public Bitmap getBitmap() {
        if (text.isEmpty()) {
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        Bitmap line = rasterizer.getTextLine(text, fontSize, textColor, typeface);
        int width = Math.round(right - left);
        int height = Math.round(bottom - top);
        if (width <= 0 || height <= 0 || (width == line.getWidth() && height == line.getHeight())) {
            return line;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(line, width, height, true);
        line.recycle();
        return scaled;
    }
}
