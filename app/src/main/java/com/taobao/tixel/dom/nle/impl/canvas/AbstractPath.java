/*
 * Acts as the base for path objects. fastjson reads the "type" key to pick the concrete class from
 * seeAlso, here TimedPointPath2D. setType accepts that key on read without storing it, and
 * getObjectProperty returns null for every property id.
 */
package com.taobao.tixel.dom.nle.impl.canvas;

import com.alibaba.fastjson.annotation.JSONType;
import com.taobao.tixel.dom.v1.canvas.Path2D;

import java.io.Serializable;

@JSONType(
        seeAlso = {
                TimedPointPath2D.class /** timePointPath */
        },

        /** node type. */
        typeKey = "type"
)
public abstract class AbstractPath implements Serializable, Path2D {
    protected static final String TYPE_KEY = "type";

    public final void setType(String type) {
        /** noop here */
    }

    @Override
    public <T> T getObjectProperty(int property) {
        return null;
    }
}
