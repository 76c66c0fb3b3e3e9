/*
 * Holds a text overlay's string, colour, font size, typeface id and the four edges of its box.
 * Each edge setter takes a value-type flag but stores only the number. The flag is therefore not
 * kept, and the getters return the raw value whatever kind of value the caller meant.
 */
package com.taobao.tixel.dom.nle.impl;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.ValueType;
import com.taobao.tixel.dom.v1.TextTrack;

@JSONType(typeName = DefaultTextTrack.TYPE_NAME
    , serialzeFeatures = SerializerFeature.WriteClassName
)
public class DefaultTextTrack extends AbstractTrack implements TextTrack {

    static final String TYPE_NAME = "text";

    /**
     * The edge positions carry no record of their unit; only the float passed to the setter is
     * stored.
     */
    private float left;
    private float right;
    private float top;
    private float bottom;
    private float fontSize;
    /**
     * The colour is an integer stored exactly as passed in, and no channel layout is checked here.
     */
    private int textColor;
    private int typeface;
    private String text;

    @Override
    public String getText() {
        return text;
    }

    @Override
    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int getTextColor() {
        return textColor;
    }

    @Override
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    @Override
    public float getFontSize() {
        return this.fontSize;
    }

    @Override
    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    @Override
    public float getLeftValue() {
        return left;
    }

    /**
     * valueType plays no part in what is stored: setLeft(0.5f, t) makes getLeftValue() return 0.5
     * for any t.
     */
    @Override
    public void setLeft(float left, @ValueType int valueType) {
        this.left = left;
    }

    @Override
    public float getRightValue() {
        return right;
    }

    @Override
    public void setRight(float right, @ValueType int valueType) {
        this.right = right;
    }

    @Override
    public float getTopValue() {
        return top;
    }

    @Override
    public void setTop(float top, @ValueType int valueType) {
        this.top = top;
    }

    @Override
    public float getBottomValue() {
        return bottom;
    }

    @Override
    public void setBottom(float bottom, @ValueType int valueType) {
        this.bottom = bottom;
    }

    @Override
    public int getTypeface() {
        return typeface;
    }

    @Override
    public void setTypeface(int typeface) {
        this.typeface = typeface;
    }
}
