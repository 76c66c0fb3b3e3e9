// Stand-in for the LWP (long-link IM protocol) SDK interface Cast: turns a model into bytes for the wire and bytes back into a model of the given type.
package com.selrovel.pack.common;

import java.lang.reflect.Type;

public interface Cast {
    byte[] cast(Object model, boolean compress) throws Exception;
    Object cast(byte[] data, Type type) throws Exception;
}
