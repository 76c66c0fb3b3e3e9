/*
 * Rectangle element registered with fastjson as "rect" over a DefaultRectangle2D. It adds a corner
 * radius to the inherited shape properties and sends visitors to visitRectangleElement.
 */
package com.taobao.tixel.content.drawing;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.impl.shape.DefaultRectangle2D;

@JSONType(
    serialzeFeatures = {
        SerializerFeature.WriteClassName
    }
   ,typeName = RectangleElement.TYPE
)
public class RectangleElement extends ShapeElement<DefaultRectangle2D> {

    static final String TYPE = "rect";

    public RectangleElement(DefaultRectangle2D shape) {
        super(shape);
    }

    public RectangleElement() {
        this(new DefaultRectangle2D());
    }


    public float getCornerRadius() {
        return target.getCornerRadius();
    }

    // Unlike most setters here, this one uses the target's named setter rather than a numbered
    // property key.
    public void setCornerRadius(float value) {
        target.setCornerRadius(value);
    }

    @Override
    public void acceptElementVisitor(ElementVisitor visitor) {
        visitor.visitRectangleElement(this);
    }
}
