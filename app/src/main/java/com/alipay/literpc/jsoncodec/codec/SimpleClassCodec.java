/*
 * Passes values of simple types through unchanged in both directions, with ClassUtil.isSimpleType
 * deciding which classes this codec handles.
 */
package com.alipay.literpc.jsoncodec.codec;

import com.alipay.literpc.jsoncodec.util.ClassUtil;

import java.lang.reflect.Type;

public class SimpleClassCodec implements ObjectDeserializer, ObjectSerializer {

    @Override
    public Object serialize(Object object) throws Exception {
        return object;
    }

    @Override
    public Object deserialize(Object json, Type targetType) throws Exception {
        return json;
    }

    @Override
    public boolean match(Class<?> clazz) {
        return ClassUtil.isSimpleType(clazz);
    }
}
