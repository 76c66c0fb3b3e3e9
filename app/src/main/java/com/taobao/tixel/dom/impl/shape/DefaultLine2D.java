/*
 * Line shape that stores the line's end point as two floats, each paired with a unit code. The end
 * point is exposed both through fastjson setters and through the keyed property protocol of
 * AbstractShape. Keys not handled here are passed on to the superclass.
 */
package com.taobao.tixel.dom.impl.shape;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.nle.impl.canvas.AbstractShape;
import com.taobao.tixel.dom.shape.Line2D;
import com.taobao.tixel.dom.value.UnitFloat;

@JSONType(
serialzeFeatures= {
        SerializerFeature.WriteClassName
},
typeName= DefaultLine2D.TYPE
)
public class DefaultLine2D extends
        AbstractShape implements Line2D {
    static final String TYPE="line";

    private float toX; // x2
    // Unit code reported with toX by getProperty. setFloatProperty and setToX change only the
    // value, so the unit keeps the value it was constructed or copied with.
    private int toXUnit = 1;

    private float toY; // y2
    private int toYUnit = 1;

    public DefaultLine2D() {
        super(6);
    }

    public DefaultLine2D(DefaultLine2D copyFrom) {
        super(copyFrom);
        this.toX = copyFrom.toX;
        this.toXUnit = copyFrom.toXUnit;
        this.toY = copyFrom.toY;
        this.toYUnit = copyFrom.toYUnit;
    }

    @Override
    public final float getToX() {
        return this.toX;
    }

    @Override
    public final float getToY() {
        return this.toY;
    }

    @Override
    public boolean getProperty(int key, UnitFloat value) {
        switch (key) {
            case 17: // toX
                value.value = this.toX;
                value.type = this.toXUnit;
                return true;
            case 18: // toY
                value.value = this.toY;
                value.type = this.toYUnit;
                return true;
        }
        return super.getProperty(key, value);
    }

    @Override
    public boolean setFloatProperty(int key, float value) {
        switch (key) {
            case 17: // toX
                this.toX = value;
                return true;
            case 18: // toY
                this.toY = value;
                return true;
        }
        return super.setFloatProperty(key, value);
    }


    @JSONField(name="toX")
    public final void setToX(float toX) {
        this.toX = toX;
    }

    @JSONField(name="toY")
    public final void setToY(float toY) {
        this.toY = toY;
    }
}
