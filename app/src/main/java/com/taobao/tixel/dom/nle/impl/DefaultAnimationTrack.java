/*
 * Drawing track that also records a source URI and an indexed parameter array. The array must be
 * sized with setParameterCount before getParameter or setParameter is used with a key. It starts
 * empty, so any index throws ArrayIndexOutOfBoundsException until then.
 */
package com.taobao.tixel.dom.nle.impl;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.nle.AnimationTrack;

import java.util.Arrays;

@JSONType(
        serialzeFeatures= {
                SerializerFeature.WriteClassName
        },
        typeName= DefaultAnimationTrack.TYPE_NAME
)
public class DefaultAnimationTrack extends
        DefaultDrawingTrack implements AnimationTrack {
    static final String TYPE_NAME = "animation";

    private final static Object[] EMPTY_PARAMETER_ARRAY = {};

    private String sourceUri;
    private Object[] parameterArray = EMPTY_PARAMETER_ARRAY;

    public DefaultAnimationTrack() {
    }

    @Override
    public void setSourceUri(final String sourceUri) {
        this.sourceUri = sourceUri;
    }

    @Override
    public String getSourceUri() {
        return this.sourceUri;
    }

    @Override
    public Object getParameter(int key) {
        return parameterArray[key];
    }

    @Override
    public void setParameter(int key, Object value) {
        parameterArray[key] = value;
    }

    @Override
    public void setParameterCount(int n) {
        if (parameterArray.length != n) {
            parameterArray = Arrays.copyOf(parameterArray, n);
        }
    }

    public Object[] getParameters() {
        // Returns null for an empty array, and setParameters turns a null input back into the
        // empty array.
        return (0 == parameterArray.length) ? null : parameterArray;
    }

    public void setParameters(Object[] parameters) {
        this.parameterArray = (null != parameters) ? parameters : EMPTY_PARAMETER_ARRAY;
    }
}
