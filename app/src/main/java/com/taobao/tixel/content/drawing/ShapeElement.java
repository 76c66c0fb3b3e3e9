/*
 * Wraps a canvas shape and exposes its fill color, stroke color and stroke width as element
 * properties. Color setters write a solid color into the shape under property ids 2 and 1 and
 * remember any named color variable. acceptVariableVisitor later reports those variables under the
 * same ids for substitution.
 */
package com.taobao.tixel.content.drawing;

import com.alibaba.fastjson.annotation.JSONType;
import com.taobao.tixel.dom.impl.DocumentSupport;
import com.taobao.tixel.dom.nle.impl.canvas.AbstractShape;
import com.taobao.tixel.dom.nle.impl.canvas.DefaultSolidColor;
import com.taobao.tixel.dom.variable.ColorVariable;
import com.taobao.tixel.dom.variable.Variable;

@JSONType(
    typeKey = ShapeElement.TYPE_KEY
)
public abstract class ShapeElement<T extends AbstractShape> extends DrawingElement<T> {
    /**
     * Named variable from the last setFill call, or null; acceptVariableVisitor reports it under
     * id 2.
     */
    private ColorVariable fillColorVariable;
    private ColorVariable strokeColorVariable;

    protected ShapeElement(T shape) {
        super(shape);
    }

    /**
     * Reads the shape's current fill paint, so the result reflects the last color written, not the
     * variable's name.
     */
    public String getFill() {
        return DocumentSupport.toColorString(DocumentSupport.getSolidColor(target.getFillPaint()));
    }

    public void setFill(ColorVariable value) {
        // Null leaves the current paint but still clears the remembered variable.
        if (null != value) {
            int color = value.getColor();
            target.setObjectProperty(2, new DefaultSolidColor(color));
        }
        // Kept only when the variable is named; that name is what substitution looks up.
        this.fillColorVariable = Variable.getNamed(value);
    }

    public String getStroke() {
        return DocumentSupport.toColorString(DocumentSupport.getSolidColor(target.getStrokePaint()));
    }

    /**
     * Mirrors setFill but uses property id 1; a null value keeps the stroke paint and drops the
     * variable.
     */
    public void setStroke(ColorVariable value) {
        if (null != value) {
            int color = value.getColor();
            target.setObjectProperty(1, new DefaultSolidColor(color));
        }
        this.strokeColorVariable = Variable.getNamed(value);
    }

    public float getStrokeWidth() {
        return target.getStrokeWidth();
    }

    /**
     * Stroke width is never bound to a variable, so visitors do not see it.
     */
    public void setStrokeWidth(float value) {
        target.setFloatProperty(4, value);
    }

    @Override
    public void acceptVariableVisitor(VariableVisitor visitor) {
        // Property ids 2 and 1 match those written by setFill and setStroke.
        if (null != this.fillColorVariable) {
            visitor.visitColorVariable(this, 2, fillColorVariable);
        }
        if (null != this.strokeColorVariable) {
            visitor.visitColorVariable(this, 1, strokeColorVariable);
        }
    }
}
