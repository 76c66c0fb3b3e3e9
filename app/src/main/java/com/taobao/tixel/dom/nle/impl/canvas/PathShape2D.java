/*
 * Holds a shape described by a path, with an optional fill paint and an optional stroke paint.
 * Every field starts null unless set through the constructor or a setter, and nothing here checks
 * for null. Fastjson writes the class name under the type name "pathShape".
 */
package com.taobao.tixel.dom.nle.impl.canvas;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.v1.canvas.Paint2D;
import com.taobao.tixel.dom.v1.canvas.Shape2D;

/**
 * WriteClassName makes fastjson emit the type name "pathShape", so a reader can rebuild this
 * subclass rather than the base type.
 */
@JSONType(serialzeFeatures = {
    SerializerFeature.WriteClassName,
}, typeName = PathShape2D.TYPE_NAME
)
public class PathShape2D
    extends AbstractShape
    implements Shape2D
{
    static final String TYPE_NAME = "pathShape";

    private Paint2D fillPaint;
    private Paint2D strokePaint;

    private AbstractPath path;

    // Leaves the path null until setPath is called, so JSON reading can fill the fields through
    // the setters.
    public PathShape2D() {
        super(3);
    }

    public PathShape2D(final AbstractPath path) {
        super(3);
        this.path = path;
    }

    @Override
    public Paint2D getStrokePaint() {
        return strokePaint;
    }

    @Override
    public void setStrokePaint(Paint2D strokePaint) {
        this.strokePaint = strokePaint;
    }

    @Override
    public Paint2D getFillPaint() {
        return fillPaint;
    }

    @Override
    public void setFillPaint(final Paint2D paint) {
        this.fillPaint = paint;
    }

    public AbstractPath getPath() {
        return path;
    }

    public void setPath(final AbstractPath path) {
        this.path = path;
    }

}
