/*
 * Stores face-shaping values as a float array indexed by attribute id. The array is created on the
 * first write and padded to at least 21 slots when assigned whole. Reading an id past the array,
 * or reading before any data exists, returns zero.
 */
package com.taobao.tixel.dom.nle.impl;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.v1.FaceShaperTrack;

import java.util.Arrays;

@JSONType(typeName = DefaultFaceShaperTrack.TYPE_NAME
    , serialzeFeatures = SerializerFeature.WriteClassName
)
public class DefaultFaceShaperTrack extends AbstractTrack implements FaceShaperTrack {

    private static final int ATTRIBUTE_COUNT = 21;

    static final String TYPE_NAME = "face";

    private float[] shapeData;

    @Override
    public float getAttribute(int id)  {
        final float[] array = this.shapeData;
        if ((array != null) && (id < array.length)) {
            return array[id];
        }

        return 0;
    }

    @Override
    public void setAttribute(int id, float value)  {
        float[] array = this.shapeData;

        if (array == null) {
            array = new float[ATTRIBUTE_COUNT];
            this.shapeData = array;
        }

        // Ids at or past the length are dropped: on a fresh 21-slot array, id 21 stores nothing.
        if (id < array.length) {
            array[id] = value;
        }
    }

    public float[] getShapeData() {
        return shapeData;
    }

    public void setShapeData(float[] shapeData) {
        // A shorter array is copied and zero-padded, so a 5-element input becomes 21 elements with
        // slots 5 to 20 set to 0. A longer array is kept as given, and null clears the data.
        if ((shapeData != null) && (shapeData.length < ATTRIBUTE_COUNT)) {
            shapeData = Arrays.copyOf(shapeData, ATTRIBUTE_COUNT);
        }

        this.shapeData = shapeData;
    }
}
