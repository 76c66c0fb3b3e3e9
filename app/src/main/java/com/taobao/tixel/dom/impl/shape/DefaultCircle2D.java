/*
 * Circle shape that adds a single radius to the state held by AbstractShape; fastjson writes it
 * with its class name, under the type name held in TYPE.
 */
package com.taobao.tixel.dom.impl.shape;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.nle.impl.canvas.AbstractShape;
import com.taobao.tixel.dom.shape.Circle2D;

@JSONType(
serialzeFeatures= {
        SerializerFeature.WriteClassName
},
typeName= DefaultCircle2D.TYPE
)
public class DefaultCircle2D extends
        AbstractShape implements Circle2D {
    static final String TYPE="circle";

    private float radius;

    public DefaultCircle2D() {
        super(5);
    }

    // Copy constructor: the superclass copies the shared shape state first, then the radius is
    // copied here.
    public DefaultCircle2D(DefaultCircle2D copyFrom) {
        super(copyFrom);
        this.radius = copyFrom.radius;
    }

    @Override
    public final float getRadius() {
        return this.radius;
    }

    @JSONField(name="radius")
    public final void setRadius(float radius) {
        this.radius = radius;
    }
}
