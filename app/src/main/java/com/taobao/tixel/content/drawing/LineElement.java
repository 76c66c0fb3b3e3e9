/*
 * Line element registered with fastjson as "line", wrapping a DefaultLine2D. Besides the inherited
 * position and size, it maps an end point: getToX and getToY read the line's end coordinates, and
 * the setters write them through the target's float properties.
 */
package com.taobao.tixel.content.drawing;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.impl.shape.DefaultLine2D;

@JSONType(
    serialzeFeatures = {
        SerializerFeature.WriteClassName
    }
   ,typeName = LineElement.TYPE
)
public class LineElement extends ShapeElement<DefaultLine2D> {

    static final String TYPE = "line";

    public LineElement() {
        this(new DefaultLine2D());
    }

    public LineElement(DefaultLine2D shape) {
        super(shape);
    }

    public float getToX() {
        return target.getToX();
    }

    public void setToX(float value) {
        target.setFloatProperty(17, value);
    }

    public float getToY() {
        return target.getToY();
    }

    public void setToY(float value) {
        target.setFloatProperty(18, value);
    }

    @Override
    public void acceptElementVisitor(ElementVisitor visitor) {
        visitor.visitLineElement(this);
    }
}
