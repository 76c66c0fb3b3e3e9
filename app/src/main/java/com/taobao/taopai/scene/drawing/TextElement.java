/*
 * Drawing element for text with font size, style, weight and alignment, named "text" in JSON.
 */
package com.taobao.taopai.scene.drawing;

import android.graphics.Paint;
import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONType;
import com.taobao.tixel.dom.text.FontStyle;

/**
 * 文字图形
 */
@JSONType(typeName = "text")
public class TextElement extends Drawing {
    /** 字体大小 */
    public float fontSize;

    /** 文字内容 */
    @NonNull
    public String value;

    /** 字体样式以及权重 */
    public FontStyle fontStyle = FontStyle.normal;
    /**
     * Zero is the default weight when JSON gives none.
     */
    public int fontWeight = 0;

    /**
     * Centered alignment is the default, so text sits centred on its x unless set otherwise.
     */
    @NonNull
    public Paint.Align align = Paint.Align.CENTER;

    @Override
    public <R> R accept(DrawingVisitor<R> visitor) {
        return visitor.visit(this);
    }

}
