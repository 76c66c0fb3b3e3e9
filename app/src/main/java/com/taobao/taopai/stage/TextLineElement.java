/*
 * Shows a single line of text as a texture: the setters only store text and style, which are
 * rasterized into a bitmap when the element attaches to a stage.
 */
package com.taobao.taopai.stage;

import android.graphics.Bitmap;

import com.taobao.taopai.stage.text.TextRasterizer;

public class TextLineElement extends TextureElement {

    private final TextRasterizer rasterizer;

    private String text;
    private float textSize;
    private int textColor;
    private int typeface;

    public TextLineElement(TextRasterizer rasterizer) {
        this.rasterizer = rasterizer;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextStyle(float textSize, int textColor, int typeface) {
        this.textColor = textColor;
        this.textSize = textSize;
        this.typeface = typeface;
    }

    @Override
    protected void onAttachStage() {
        super.onAttachStage();

        final Bitmap bitmap = this.rasterizer.getTextLine(text, textSize, textColor, typeface);
        this.setBitmap(bitmap);
        // Recycled right after upload, so setBitmap must be done with its pixels when it returns.
        bitmap.recycle();
    }

    public void setLayout(float left, float top, float right, float bottom) {
        this.setPosition(left, top);
        // Edges become a size: for example, left 10 and right 50 give a width of 40.
        this.setSize(right - left, bottom - top);
    }
}
