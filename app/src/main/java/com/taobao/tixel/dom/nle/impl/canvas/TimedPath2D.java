/*
 * A path stored as a flat float array of points, which fastjson writes with its class name under
 * the type name "timePath".
 */
package com.taobao.tixel.dom.nle.impl.canvas;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.v1.canvas.Path2D;

import java.io.Serializable;

@JSONType(serialzeFeatures = SerializerFeature.WriteClassName, typeName = TimedPath2D.TYPE_NAME)
public class TimedPath2D extends AbstractPath implements Path2D, Serializable {

    final static String TYPE_NAME = "timePath";

    private float[] points;

    public TimedPath2D() {

    }

    /**
     * Keeps the given array itself without copying it, so later edits by the caller show up in
     * this path.
     */
    public TimedPath2D(float[] pointArray) {
        this.points = pointArray;
    }

    /**
     * Like the constructor, this stores the reference, and getPoints hands out that same array.
     */
    public void setPoints(float[] points) {
        this.points = points;
    }

    public float[] getPoints() {
        return points;
    }


}
