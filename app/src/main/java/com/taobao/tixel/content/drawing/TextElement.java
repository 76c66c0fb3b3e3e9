/*
 * Text element registered with fastjson as "text", wrapping a DefaultText2D. Setters turn JSON
 * values into target properties: DocumentSupport parses the font weight and alignment strings. The
 * text value may arrive as a variable, whose current value is written at once while the variable
 * itself is kept. acceptVariableVisitor later reports that variable so a substitutor can replace
 * the text.
 */
package com.taobao.tixel.content.drawing;

import android.graphics.Paint;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.impl.DocumentSupport;
import com.taobao.tixel.dom.impl.shape.DefaultText2D;
import com.taobao.tixel.dom.variable.ObjectVariable;
import com.taobao.tixel.dom.variable.Variable;

import java.util.Locale;

@JSONType(
    serialzeFeatures = {
        SerializerFeature.WriteClassName
    }
   ,typeName = TextElement.TYPE
)
public class TextElement extends ShapeElement<DefaultText2D> {

    static final String TYPE = "text";

    // Whatever Variable.getNamed returned for the last value passed to setValue; null means there
    // is nothing to substitute.
    private ObjectVariable textContentVariable;

    public TextElement() {
        this(new DefaultText2D());
    }

    public TextElement(DefaultText2D shape) {
        super(shape);
    }

    public String getValue() {
        return this.target.getTextContent();
    }

    public void setValue(ObjectVariable<String> value) {
        if (null != value) {
            // The variable's current value becomes the initial text, under the same property key
            // that acceptVariableVisitor later reports.
            target.setObjectProperty(5, value.getValue());
        }
        this.textContentVariable = Variable.getNamed(value);
    }

    public float getFontSize() {
        return target.getFontSize();
    }

    public void setFontSize(float value) {
        target.setFloatProperty(24, value);
    }

    public int getFontWeight() {
        return this.target.getFontWeight();
    }

    // The string is parsed into an integer weight before it is stored, so getFontWeight returns
    // that integer, not the string.
    public void setFontWeight(String fontWeight) {
        this.target.setIntegerProperty(22, DocumentSupport.parseFontWeight(fontWeight));
    }

    public String[] getFontFamily() {
        String[] fontFamily = this.target.getFontFamily();
        // An empty array is reported as null, the same as having no family.
        if (null != fontFamily && 0 != fontFamily.length) {
            return fontFamily;
        }
        return null;
    }

    public void setFontFamily(String[] fontFamily) {
        this.target.setFontFamily(fontFamily);
    }

    public void setEditable(boolean isEditable) {
        this.target.setEditable(isEditable);
    }

    // Gives the Paint.Align name in lower case, for example CENTER becomes "center". Locale.ROOT
    // keeps the lowercasing independent of the device language.
    public String getAlign() {
        return this.target.getTextAlign().toString().toLowerCase(Locale.ROOT);
    }

    public void setAlign(String value) {
        Paint.Align align = DocumentSupport.parseTextAlign(value);
        this.target.setObjectProperty(23, align);
    }

    @Override
    public void acceptVariableVisitor(VariableVisitor visitor) {
        // Runs the parent's variable visits first, then adds the text variable under key 5.
        super.acceptVariableVisitor(visitor);
        if (null != this.textContentVariable) {
            visitor.visitStringVariable(this, 5, textContentVariable);
        }
    }

    @Override
    public void acceptElementVisitor(ElementVisitor visitor) {
        visitor.visitTextElement(this);
    }
}
