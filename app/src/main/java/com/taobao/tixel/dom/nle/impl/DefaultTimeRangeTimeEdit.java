/*
 * Describes a time edit by a start value and an end value. Both are floats that default to zero,
 * and no ordering is enforced between them.
 */
package com.taobao.tixel.dom.nle.impl;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.v1.TimeRangeTimeEdit;

@JSONType(typeName = DefaultTimeRangeTimeEdit.TYPE_NAME
    , serialzeFeatures = SerializerFeature.WriteClassName
)
public class DefaultTimeRangeTimeEdit extends AbstractTimeEdit implements TimeRangeTimeEdit {

    static final String TYPE_NAME = "time-range";

    private float rangeStart;

    private float rangeEnd;

    @Override
    public float getRangeStart() {
        return rangeStart;
    }

    @Override
    public void setRangeStart(float rangeStart) {
        this.rangeStart = rangeStart;
    }

    @Override
    public float getRangeEnd() {
        return rangeEnd;
    }

    @Override
    public void setRangeEnd(float rangeEnd) {
        this.rangeEnd = rangeEnd;
    }

    /**
     * The body is empty, so any type string passed in has no effect on this object.
     */
    @Override
    public void setType(String type) {
    }

}
