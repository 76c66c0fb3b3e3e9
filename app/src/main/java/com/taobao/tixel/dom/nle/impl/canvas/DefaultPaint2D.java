/*
 * A canvas paint that holds a single Factor. fastjson writes it with its class name under the type
 * name "default_paint", and the no-argument constructor lets it be built when read back.
 */
package com.taobao.tixel.dom.nle.impl.canvas;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.v1.canvas.Factor;
import com.taobao.tixel.dom.v1.canvas.Paint2D;

@JSONType(serialzeFeatures = SerializerFeature.WriteClassName, typeName = DefaultPaint2D.TYPE_NAME)
public class DefaultPaint2D extends AbstractCanvas implements Paint2D {


    final static String TYPE_NAME = "default_paint";

    private Factor factor;

    public DefaultPaint2D() {
    }

    @Override
    public void setFactor(Factor factor) {
        this.factor = factor;
    }

    @Override
    public Factor getFactor() {
        return factor;
    }
}
