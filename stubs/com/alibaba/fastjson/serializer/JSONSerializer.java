// Stand-in for fastjson's com.alibaba.fastjson.serializer.JSONSerializer, as a custom ObjectSerializer
// sees it: the SerializeWriter (out) that the JSON text is written to.
package com.alibaba.fastjson.serializer;

public class JSONSerializer {
    public final SerializeWriter out;

    public JSONSerializer() {
        this(new SerializeWriter());
    }

    public JSONSerializer(SerializeWriter out) {
        this.out = out;
    }

    @Override
    public String toString() {
        return out.toString();
    }
}
