/*
 * Producer that points at one media resource with an in and out point, read under the type name
 * "producer". Missing property data falls back to null or unknown.
 */
package com.taobao.taopai.business.template.mlt;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.wireless.belrevia.Dog;

@JSONType(typeName = MLTBasicProducerElement.TYPE)
public class MLTBasicProducerElement extends MLTProducer {
    public static final String TYPE = "producer";
    public float in = 0;
    public float out = 0;
    public Property property;

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }

    /**
     * Length of the clip in the same units as in and out, for example in 1.5 and out 4 give 2.5.
     * With both defaults left at 0 it gives 0.
     */
    public float getDuration() {
        return out - in;
    }

    /**
     * Gives MLTMediaType.unknown when either the property or its type is absent, so callers never
     * get null.
     */
    public MLTMediaType getMediaType() {
        if (null != property && property.type != null) {
            return property.type;
        }
        return MLTMediaType.unknown;
    }

    public String getResource() {
        return property != null ? property.resource : null;
    }

    @Override
    public void accept(MLTProducerVisitor visitor) {
        visitor.visit(this);
    }

    @Keep
    public static class Property {
        public MLTMediaType type;
        public String resource;

        static {
            Dog.watch(144, "com.taobao.android:taopai_lab");
        }
    }

}
