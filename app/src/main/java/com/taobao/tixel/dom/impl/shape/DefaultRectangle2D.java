/*
 * Rectangle shape that adds a corner radius to the AbstractShape state; fastjson writes it with
 * its class name, under the type name in TYPE.
 */
package com.taobao.tixel.dom.impl.shape;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.nle.impl.canvas.AbstractShape;
import com.taobao.tixel.dom.shape.Rectangle2D;

@JSONType(
        serialzeFeatures= {
                SerializerFeature.WriteClassName
        },
        typeName= DefaultRectangle2D.TYPE
)
public class DefaultRectangle2D extends
        AbstractShape implements Rectangle2D {
    static final String TYPE="rect";

    private float cornerRadius;

    public DefaultRectangle2D() {
        super(4);
    }

    // Copy constructor: the superclass copies the shared shape state before the corner radius is
    // copied.
    public DefaultRectangle2D(DefaultRectangle2D copyFrom) {
        super(copyFrom);
        this.cornerRadius = copyFrom.cornerRadius;
    }

    public void setCornerRadius(float radius) {
        this.cornerRadius = radius;
    }

    public float getCornerRadius() {
        return this.cornerRadius;
    }
}
