/*
 * Circle element that fastjson writes and reads under the type name "circle", wrapping a
 * DefaultCircle2D. It adds nothing beyond the ShapeElement properties and sends visitors to
 * visitCircleElement.
 */
package com.taobao.tixel.content.drawing;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.impl.shape.DefaultCircle2D;

@JSONType(
    serialzeFeatures = {
        SerializerFeature.WriteClassName
    }
   ,typeName = CircleElement.TYPE
)
public class CircleElement extends ShapeElement<DefaultCircle2D> {

    static final String TYPE = "circle";

    // The no-argument constructor gives fastjson a fresh circle to fill while parsing.
    public CircleElement() {
        super(new DefaultCircle2D());
    }

    public CircleElement(DefaultCircle2D shape) {
        super(shape);
    }

    @Override
    public void acceptElementVisitor(ElementVisitor visitor) {
        visitor.visitCircleElement(this);
    }
}
