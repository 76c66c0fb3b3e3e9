/*
 * Text shape that holds the content and typography settings (weight, size, font families, style,
 * alignment, transform, editability) on top of AbstractShape. Values arrive in two ways. Fastjson
 * calls the annotated setters when a document is read. The keyed setObjectProperty,
 * setIntegerProperty and setFloatProperty overrides update a subset of the fields and pass unknown
 * keys to the superclass. The copy constructor copies every field, but the font family array
 * reference is shared rather than cloned.
 */
package com.taobao.tixel.dom.impl.shape;

import android.graphics.Paint;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.nle.impl.canvas.AbstractShape;
import com.taobao.tixel.dom.shape.Text2D;
import com.taobao.tixel.dom.text.FontStyle;
import com.taobao.tixel.dom.text.TextTransform;

@JSONType(
serialzeFeatures= {
        SerializerFeature.WriteClassName
},
typeName= DefaultText2D.TYPE
)
public class DefaultText2D extends
        AbstractShape implements Text2D {
    public static final String TYPE = "text";

    private String textContent;
    // Defaults are weight 400, centered alignment, no transform, normal style and not editable.
    // Font size starts as 0 and content as null.
    private int fontWeight = 400;
    private float fontSize;
    // One shared empty array keeps fontFamily non-null when it is set through setFontFamily or key
    // 26, since a null input is replaced by it.
    private final static String[] EMPTY_STRING_ARRAY = {};
    private String[] fontFamily = EMPTY_STRING_ARRAY;
    private FontStyle fontStyle = FontStyle.normal;
    private boolean editable = false;
    private Paint.Align textAlign = Paint.Align.CENTER;
    private TextTransform textTransform = TextTransform.NONE;

    public DefaultText2D() {
        super(2);
    }

    // The fontFamily array reference is shared with copyFrom, so changing its elements in one
    // shape changes the other as well.
    public DefaultText2D(DefaultText2D copyFrom) {
        super(copyFrom);
        this.textContent = copyFrom.textContent;
        this.fontWeight = copyFrom.fontWeight;
        this.fontSize = copyFrom.fontSize;
        this.fontFamily = copyFrom.fontFamily;
        this.fontStyle = copyFrom.fontStyle;
        this.editable = copyFrom.editable;
        this.textAlign = copyFrom.textAlign;
        this.textTransform = copyFrom.textTransform;
    }

    @Override
    public final String getTextContent() {
        return this.textContent;
    }

    @Override
    public final int getFontWeight() {
        return this.fontWeight;
    }

    @Override
    public float getFontSize() {
        return this.fontSize;
    }

    @Override
    public final String[] getFontFamily() {
        return this.fontFamily;
    }

    @Override
    public FontStyle getFontStyle() {
        return this.fontStyle;
    }

    @Override
    public boolean editable() {
        return this.editable;
    }

    @Override
    public final Paint.Align getTextAlign() {
        return this.textAlign;
    }

    public TextTransform getTextTransform() {
        return this.textTransform;
    }

    @Override
    public boolean setObjectProperty(int key, Object value) {
        switch (key) {
            case 5: // textContent
                this.textContent = (String) value;
                return true;
            case 23: // textAlign
                this.textAlign = (Paint.Align) value;
                return true;
            case 26: // fontFamily
                this.fontFamily = (null != value) ? (String[]) value : EMPTY_STRING_ARRAY;
                return true;
        }
        return super.setObjectProperty(key, value);
    }

    @Override
    public boolean setIntegerProperty(int key, int value) {
        switch (key) {
            case 22: // fontWeight
                this.fontWeight = value;
                return true;
        }
        return super.setIntegerProperty(key, value);
    }

    @Override
    public boolean setFloatProperty(int key, float value) {
        switch (key) {
            case 24: // fontSize
                this.fontSize = value;
                return true;
        }
        return super.setFloatProperty(key, value);
    }

    public final void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    @JSONField(name = "fontWeight")
    public final void setFontWeight(int fontWeight) {
        this.fontWeight = fontWeight;
    }

    @JSONField(name = "fontSize")
    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    @JSONField(name = "fontFamily")
    public void setFontFamily(String[] fontFamily) {
        this.fontFamily = (null != fontFamily) ? fontFamily : EMPTY_STRING_ARRAY;
    }

    @JSONField(name = "fontStyle")
    public void setFontStyle(FontStyle fontStyle) {
        this.fontStyle = fontStyle;
    }

    @JSONField(name = "editable")
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @JSONField(name = "textAlign")
    public final void setTextAlign(Paint.Align textAlign) {
        this.textAlign = textAlign;
    }

    @JSONField(name = "textTransform")
    public void setTextTransform(TextTransform textTransform) {
        this.textTransform = textTransform;
    }
}
