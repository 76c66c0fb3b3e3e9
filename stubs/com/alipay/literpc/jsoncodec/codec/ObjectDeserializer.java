// Stand-in for the lite RPC SDK interface com.alipay.literpc.jsoncodec.codec.ObjectDeserializer (not served): a codec
// that turns a JSON value into the target type, for the classes it matches (the tree's SimpleClassCodec implements it).
package com.alipay.literpc.jsoncodec.codec;

public interface ObjectDeserializer {
    Object deserialize(Object json, java.lang.reflect.Type targetType) throws Exception;

    boolean match(Class<?> clazz);
}
