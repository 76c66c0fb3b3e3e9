/*
 * Defines a path built from a timed point array, which is kept exactly as given. The array is
 * exposed both as the JSON property "timedPointArray", which fastjson also feeds back through the
 * constructor, and as object property 256. The class is written under the type name
 * "timePointPath".
 */
package com.taobao.tixel.dom.nle.impl.canvas;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.v1.canvas.Path2D;

/**
 * <li>把有时延的点转为 path2D</li>
 */
@JSONType(
        serialzeFeatures = SerializerFeature.WriteClassName,

        /** node type. */
        typeName = TimedPointPath2D.TYPE_NAME
)
public class TimedPointPath2D extends AbstractPath implements Path2D {
    static final String TYPE_NAME = "timePointPath";

    private final float[] points;

    @JSONCreator
    public TimedPointPath2D(final @JSONField(name = "timedPointArray") float[] points) {
        // Stores the caller's array without copying, so later changes to it show in the path; null
        // is accepted as is.
        this.points = points;
    }

    public float[] getTimedPointArray() {
        return points;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getObjectProperty(int property) {
        switch (property) {
        // Id 256 returns the point array; every other id goes to AbstractPath, which returns null.
        case 256:
            return (T)getTimedPointArray();
        default:
            return super.getObjectProperty(property);
        }
    }
}
