// Stand-in for the lite RPC SDK interface com.alipay.literpc.jsoncodec.codec.ObjectSerializer (not served): a codec
// that turns an object into its JSON value, for the classes it matches (the tree's SimpleClassCodec implements it).
package com.alipay.literpc.jsoncodec.codec;

public interface ObjectSerializer {
    Object serialize(Object object) throws Exception;

    boolean match(Class<?> clazz);
}
