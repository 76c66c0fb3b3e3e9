package com.taobao.tixel.dom.nle.impl.canvas;

import com.alibaba.fastjson.annotation.JSONType;
import com.taobao.tixel.dom.v1.canvas.Canvas;

import java.io.Serializable;

/**
 * Subclasses listed in seeAlso are the ones fastjson can pick from the "type" key when reading a
 * Canvas back; a new subclass must be added here to be readable.
 */
@JSONType(seeAlso = {
    BackdropMosaic.class,
    DefaultPaint2D.class,
    DefaultSolidColor.class,
    TimedPath2D.class,
}, typeKey = AbstractCanvas.TYPE_KEY
)
public abstract class AbstractCanvas
    implements Canvas, Serializable
{
    static final String TYPE_KEY = "type";

    /**
     * Accepts the type key during JSON deserialization; the value is ignored.
     */
    public final void setType(String type) {
    }

}
