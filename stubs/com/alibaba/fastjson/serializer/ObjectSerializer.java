// Stand-in for fastjson's com.alibaba.fastjson.serializer.ObjectSerializer: a custom writer for one type,
// writing the object to the serializer's SerializeWriter.
package com.alibaba.fastjson.serializer;

import java.io.IOException;
import java.lang.reflect.Type;

public interface ObjectSerializer {
    void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType) throws IOException;
}
